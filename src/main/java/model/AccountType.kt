package model

import android.text.InputFilter
import androidx.annotation.StringRes
import com.privatia.shield.R

/**
 * The advanced block lists (written from their callers, which name it model.AccountType,
 * model.BlockType, app.blocking.BlockType and blocklist/app.model.AccountType2): each kind is
 * stored under its filter type and shown with the rules that blocklist holds.
 */
sealed class AccountType<T>(
    private val settingsType: String,
    @JvmField @StringRes val titleRes: Int,
    @StringRes val header: Int,
    @StringRes val desc: Int?,
    val inputType: InputType,
    val androidInputType: Int,
    private val validValue: Regex,
) {
    abstract val blocklist: List<T>

    @StringRes val title: Int = titleRes
    @StringRes val emptyDesc: Int = R.string.advanced_block_empty_list
    @StringRes val errorMessageResId: Int? = R.string.advanced_block_invalid_value

    fun settingsType(): String = settingsType
    fun settingsKey(): String = settingsType
    fun isValid(value: String): Boolean = validValue.matches(value.trim())
    open fun inputFilter(): InputFilter? = null
    fun items(): List<*> = blocklist

    /** A country on the country list: its name and calling code (the stored value). */
    data class BlockItem(val name: String, val code: String)

    /** Whether the input row searches the list to select from, or adds what is typed. */
    enum class InputType { SEARCH, ADD }

    /** A list whose rows can be listed (all of them). */
    interface SelectableAccount
    interface NamedAccount { fun formatName(value: String): String }
    interface AccountWithExtras { fun extras(): List<*> }
    interface WithCode { fun toCode(query: String): String }
    interface CustomLabelBlockType { fun labelFor(query: String): String }

    /** Countries, by calling code: the blocked ones, then those still to select. */
    data class Advanced(override val blocklist: List<BlockItem> = emptyList(), val listToSelect: List<BlockItem> = emptyList()) :
        AccountType<BlockItem>("BlockByCountryCode", R.string.advanced_block_country, R.string.advanced_block_country_header,
            R.string.advanced_block_country_desc, InputType.SEARCH, android.text.InputType.TYPE_CLASS_TEXT, Regex("[0-9]{1,4}")), SelectableAccount,
        AccountWithExtras, WithCode, CustomLabelBlockType {
        override fun extras(): List<*> = listToSelect
        override fun toCode(query: String): String = query.trim().removePrefix("+")
        override fun labelFor(query: String): String = query.trim().removePrefix("+")
        companion object { val DEFAULT = Advanced() }
    }

    /** Message senders' names. */
    data class Sms(override val blocklist: List<String> = emptyList()) :
        AccountType<String>("BlockMessageSenderName", R.string.advanced_block_sender, R.string.advanced_block_add, null,
            InputType.ADD, android.text.InputType.TYPE_CLASS_TEXT, Regex(".*\\S.*")), SelectableAccount {
        companion object { val DEFAULT = Sms() }
    }

    /** Words a message is blocked for. */
    data class Email(override val blocklist: List<String> = emptyList()) :
        AccountType<String>("Keyword", R.string.advanced_block_keyword, R.string.advanced_block_add, null,
            InputType.ADD, android.text.InputType.TYPE_CLASS_TEXT, Regex(".*\\S.*")), SelectableAccount {
        companion object { val DEFAULT = Email() }
    }

    /** Links a message is blocked for. */
    data class SettingsHolder(override val blocklist: List<String> = emptyList()) :
        AccountType<String>("Link", R.string.advanced_block_link, R.string.advanced_block_add, null, InputType.ADD,
            android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_URI, Regex("\\S+\\.\\S+")), SelectableAccount {
        companion object { val DEFAULT = SettingsHolder() }
    }

    /** Single numbers. */
    data class Phone(override val blocklist: List<String> = emptyList()) :
        AccountType<String>("Number", R.string.advanced_block_number, R.string.advanced_block_add, null,
            InputType.ADD, android.text.InputType.TYPE_CLASS_PHONE, Regex("\\+?[0-9]{3,15}")), SelectableAccount {
        companion object { val DEFAULT = Phone() }
    }

    /** Number series, where '#' stands for any digit (stored as '_'). */
    data class Custom(override val blocklist: List<String> = emptyList()) :
        AccountType<String>("NumberSeries", R.string.advanced_block_number_series, R.string.advanced_block_add,
            R.string.advanced_block_number_series_desc, InputType.ADD, android.text.InputType.TYPE_CLASS_PHONE,
            Regex("\\+?[0-9#]*#[0-9#]*")), SelectableAccount, NamedAccount {
        override fun formatName(value: String): String = value.replace('_', '#')
        companion object { val DEFAULT = Custom() }
    }

    /** IP addresses, v4 or v6. */
    data class Other(override val blocklist: List<String> = emptyList()) :
        AccountType<String>("Ip", R.string.advanced_block_ip, R.string.advanced_block_add, null, InputType.ADD,
            android.text.InputType.TYPE_CLASS_TEXT, Regex("((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])|[0-9a-fA-F:]*:[0-9a-fA-F:]*")), SelectableAccount {
        companion object { val DEFAULT = Other() }
    }

    object BlockTypeFactory {
        fun create(settingsType: String): AccountType<*> = fromValue(settingsType)
    }

    companion object {
        /** The list stored under [settingsType]; an unknown type is an error. */
        fun fromValue(settingsType: String): AccountType<*> =
            listOf(Advanced.DEFAULT, Email.DEFAULT, Sms.DEFAULT, SettingsHolder.DEFAULT, Phone.DEFAULT, Custom.DEFAULT, Other.DEFAULT)
                .firstOrNull { it.settingsType() == settingsType } ?: throw IllegalArgumentException("Unknown block list: $settingsType")
    }
}
