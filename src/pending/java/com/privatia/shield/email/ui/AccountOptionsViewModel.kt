package com.privatia.shield.email.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.k0_2
import androidx.lifecycle.n0
import com.melletix.k9.mail.AuthType
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlin.jvm.internal.FunctionAdapter

internal class AccountOptionsViewModel(
) {
    // Marks the form as changed when the edited value or any other edited field differs from its saved value.
    class DirtyStateOnText(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // One differing pair is enough to make the result true. The form counts as unchanged
            // only when all three pairs are equal.
            result.value = viewModel.displayName.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.frequency.value != viewModel.savedFrequency.value
        }
    }

    class DirtyStateOnSecondText(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            result.value = viewModel.email.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.frequency.value != viewModel.savedFrequency.value
        }
    }

    class DirtyStateOnSavedFrequency(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            result.value = viewModel.savedFrequency.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.email.value != viewModel.displayName.value
        }
    }

    class DirtyStateOnFrequency(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            result.value = viewModel.frequency.value != it ||
                    viewModel.spamFolder.value != viewModel.savedSpamFolder.value ||
                    viewModel.email.value != viewModel.displayName.value
        }
    }

    class DirtyStateOnSpamFolder(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            result.value = viewModel.spamFolder.value != it ||
                    viewModel.frequency.value != viewModel.savedFrequency.value ||
                    viewModel.email.value != viewModel.displayName.value
        }
    }

    class DirtyStateOnSavedSpamFolder(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            result.value = viewModel.savedSpamFolder.value != it ||
                    viewModel.frequency.value != viewModel.savedFrequency.value ||
                    viewModel.email.value != viewModel.displayName.value
        }
    }

    // Adapts a plain function to an Observer; equality follows the wrapped function.
    class ObserverWrapper(
        private val function: (Any?) -> Unit
    ) : Observer<Any?>,
        FunctionAdapter {
        override val functionDelegate: Function<*>
            get() = function

        /**
         * Two wrappers around the same function compare equal. hashCode follows the same function
         * so the equals and hashCode contract holds.
         */
        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter &&
                    function == other.functionDelegate

        override fun hashCode(): Int = function.hashCode()
        override fun onChanged(value: Any?) = function.invoke(value)
    }

    class DefaultStringFallbackSetter(
        private val result: n0<String>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // A non-null defaultName always wins. The incoming text is used only while defaultName
            // is null.
            result.value = viewModel.defaultName.value ?: it
        }
    }

    class NullSafeStringSetter(
        private val result: n0<String>
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // A null input keeps the previous value, so this source can never clear the result.
            result.value = it ?: result.value
        }
    }

    class DefaultFolderSetter(
        private val result: n0<SpamFolderInfo>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            // A non-null defaultSpamFolder always wins. The incoming folder is used only while the
            // default is null.
            result.value = viewModel.defaultSpamFolder.value ?: it
        }
    }

    class NullSafeFolderSetter(
        private val result: n0<SpamFolderInfo>
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(value: SpamFolderInfo?) {
            // A null input keeps the previous folder, so this source can never clear the result.
            result.value = value ?: result.value
        }
    }

    object IdentityFunction : Function1<k0_2<*>, k0_2<*>> {
        /**
         * Returns its argument unchanged.
         */
        override fun invoke(value: k0_2<*>): k0_2<*> = value
    }

    object SpamFolderMapper : Function1<EmailFilteringInfoV2?, SpamFolderInfo?> {
        override fun invoke(v: EmailFilteringInfoV2?): SpamFolderInfo? {
            var d: SpamFolderInfo? = null
            // A folder is built only when the id, the server id and the folder value are all
            // non-null. If any one is missing, the result is null.
            if (v?.spamFolderId != null && v.spamFolderServerId != null) {
                d = v.spamFolder?.let {
                    SpamFolderInfo(v.spamFolderId!!, it, v.spamFolderServerId!!)
                }
            }
            return d
        }
    }

    object SyncFrequencyMapper : Function1<EmailFilteringInfoV2?, Long?> {
        override fun invoke(v: EmailFilteringInfoV2?): Long? {
            // A null info gives a null frequency.
            return v?.syncFrequency
        }
    }

    // A blank email is only acceptable when the incoming server does not use plain authentication.
    class AuthRequirementCheckOnFolder(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (SpamFolderInfo?) -> Unit {
        override fun invoke(it: SpamFolderInfo?) {
            // With no folder chosen, the check fails whatever the email holds. A null account has
            // no PLAIN type, so a blank email then passes.
            val v: Boolean = if (it != null) {
                !viewModel.email.value.isNullOrBlank() ||
                        (viewModel.account?.incomingServerSettings?.authenticationType != AuthType.PLAIN)
            } else {
                false
            }
            result.value = v
        }
    }

    class AuthRequirementCheckOnText(
        private val result: n0<Boolean>,
        private val viewModel: AccountOptionsViewModel
    ) : (String?) -> Unit {
        override fun invoke(it: String?) {
            // This mirrors the folder check. Blank text with PLAIN auth fails, and otherwise the
            // result depends only on a folder being chosen.
            val v: Boolean = if (it.isNullOrBlank() &&
                viewModel.account?.incomingServerSettings?.authenticationType == AuthType.PLAIN
            ) {
                false
            } else {
                viewModel.spamFolder.value != null
            }
            result.value = v
        }
    }

    class SpamIdUpdater(
        private val result: n0<Long>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            // The id is taken only while spamFolderId is still null. Once it is set, later values
            // are ignored.
            if (viewModel.spamFolderId.value == null) {
                result.value = it
            }
        }
    }

    class CopySpamFolderIdOnChange(
        private val result: n0<Long>,
        private val viewModel: AccountOptionsViewModel
    ) : (Long?) -> Unit {
        override fun invoke(it: Long?) {
            // A null change is ignored. A non-null change copies the current spamFolderId, not the
            // incoming value.
            if (it != null) {
                result.value = viewModel.spamFolderId.value
            }
        }
    }
}
