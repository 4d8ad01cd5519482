/*
 * Shows a caller-identification overlay over other apps and the lock screen, filled from a
 * PhoneInfo passed in the "user" extra. onCreate sets window flags, inflates the layout and,
 * depending on whether the caller has a name, fills number, name, tags, avatar and background;
 * showAvatar and applyBackgroundColor both read the same CallSeverityMapper result. An intent with
 * a "dismiss" extra, or a touch outside the window, closes it. Ad visibility follows the account
 * state for as long as the activity lives.
 */
package com.privatia.shield.core.service.caller_id

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O_MR1
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager.LayoutParams
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.asLiveData
import com.privatia.shield.R
import javax.inject.Inject
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.domain.service.FeatureController
import app.databinding.ActivityOverlayBinding
import app.domain.UserRepositoryHolder
import app.callerid.AdsVisibilityHandler
import callerid.CallerIdWindowHelper
import app.callerid.FreemiumFlow
import com.privatia.shield.contacts.ui.model.CallSeverity
import androidx.appcompat.content.res.AppCompatResources
import ads.NativeAdTemplate
import yh.AvatarDrawableBuilder

class OverlayActivity : Hilt_OverlayActivity() {

    lateinit var binding: ActivityOverlayBinding
    @Inject lateinit var oracle: NativeAdTemplate
    @Inject lateinit var getAccountInfo: UserRepositoryHolder
    @Inject lateinit var featureController: FeatureController

    /**
     * Picks the avatar in priority order: the severity's own icon when it has one, a generic
     * unknown-caller icon when the name is empty, and otherwise a light letter avatar built from
     * the trimmed name.
     */
    fun showAvatar(
        callerPhoneNumber: String,
        callerDisplayName: String,
        severity: Severity?,
        context: Context,
    ) {
        val severityResources = CallSeverity.CallSeverityMapper.map(severity)
        val avatar = with(severityResources) {
            when {
                iconRes != 0 -> AppCompatResources.getDrawable(context, iconRes)
                callerDisplayName.isEmpty() -> AppCompatResources.getDrawable(
                    context,
                    R.drawable.ic_block_unknown_with_padding
                )
                else -> AvatarDrawableBuilder.Builder()
                    .context(context)
                    .setText(callerDisplayName.trim())
                    .mode(AvatarDrawableBuilder.AvatarMode.LIGHT)
                    .apply {
                        // The colour index comes from the last two characters of the number, so
                        // "5551234" gives 34. Numbers shorter than two characters, or not
                        // ending in two digits, keep the builder's default colour.
                        if (callerPhoneNumber.length >= 2) {
                            val mod = callerPhoneNumber.substring(callerPhoneNumber.length - 2).toIntOrNull()
                            if (mod != null) setSeed(mod)
                        }
                    }
                    .build()
            }
        }

        binding.ActivityOverlayAvatar.setImageDrawable(avatar)
    }

    private fun applyBackgroundColor(
        callerDisplayName: String,
        severity: Severity?,
        context: Context,
    ) {
        val severityResources = CallSeverity.CallSeverityMapper.map(severity)
        // Uses the same order as showAvatar: a severity colour wins, an empty name falls back to
        // the not-urgent colour, and any other case yields null.
        val bgColor = with(severityResources) {
            when {
                backgroundColorRes != 0 -> context.getColor(backgroundColorRes)
                callerDisplayName.isEmpty() -> context.getColor(R.color.recentCallNotUrgentColor)
                else -> null
            }
        }

        // Null becomes 0, a fully transparent colour, so a named caller without a severity colour
        // shows no background.
        binding.ActivityOverlayAvatar.setBackgroundColor(bgColor ?: 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // A launch carrying dismiss only closes the activity and skips the whole setup below.
        if (intent.hasExtra("dismiss")) {
            finish()
            return;
        }

        // These flags let the overlay appear over the lock screen, dismiss the keyguard, turn the
        // screen on and keep it on.
        window.addFlags(
            LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        window.addFlags(
            LayoutParams.FLAG_TURN_SCREEN_ON or
            LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Not being touch-modal lets touches outside the window reach the apps behind, and
        // watching outside touches still reports them as ACTION_OUTSIDE to onTouchEvent.
        window.addFlags(LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window.addFlags(LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (SDK_INT >= O_MR1) {
            CallerIdWindowHelper.applyOverlayFlags(this)
        }

        binding = ActivityOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intentParams = intent.getParcelableExtra<PhoneInfo>("user")

        when {
            // With no PhoneInfo extra, the layout stays as inflated.
            intentParams == null -> {}
            // A caller without a name is shown as unidentified, with the unidentified label as the
            // avatar text and Severity.UNKNOWN driving the icon and colours.
            intentParams.name == null -> {
                binding.apply {
                    overlayTextViewNumber.text = intentParams.number
                    overlayTextViewName.setText(R.string.caller_id_unidentified_desc)

                    val label = getString(R.string.caller_id_unidentified)
                    val defaultSeverity = Severity.UNKNOWN;
                    this@OverlayActivity.showAvatar(intentParams.number, label, defaultSeverity, this@OverlayActivity)
                    applyBackgroundColor(label, defaultSeverity, this@OverlayActivity);
                }
            }
            else -> {
                binding.apply {
                    overlayTextViewNumber.text = intentParams.number
                    this.overlayTextViewName.text = intentParams.name
                    // Tags appear one per line, coloured with the text colour mapped from the
                    // caller's severity.
                    this.overlayTags.text = intentParams.tags.joinToString(separator = "\n")

                    overlayTags.setTextColor(getColor(CallSeverity.CallSeverityMapper.map(intentParams.severity).textColorRes))

                    this@OverlayActivity.showAvatar(
                        intentParams.number,
                        intentParams.name,
                        intentParams.severity,
                        this@OverlayActivity,
                    )

                    applyBackgroundColor(intentParams.name, intentParams.severity, this@OverlayActivity);
                }
            }
        }

        // Account changes feed FreemiumFlow, and the resulting LiveData is observed with this
        // activity as lifecycle owner, so AdsVisibilityHandler gets updates only while the
        // activity is active.
        val premiumAware = getAccountInfo.userRepository.observeAccountChanges()
        val entitlementState = FreemiumFlow(premiumAware).asLiveData()

        val processAdsVisibility = AdsVisibilityHandler(this)
        entitlementState.observe(this, processAdsVisibility)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val targetIntent: Intent = intent ?: this.intent
        // A later intent with dismiss closes an overlay that is already showing.
        if (targetIntent.hasExtra("dismiss")) {
            finish()
        }
    }


    /**
     * WindowManager does not handle outside touches by itself,
     * so if we want to dismiss overlay by touching outside of it,
     * we must do it ourselves
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_OUTSIDE)
            finish()
        // Returning false leaves the event unconsumed, even after an outside touch has finished
        // the activity.
        return false;
    }

}
