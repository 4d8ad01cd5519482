package xyz.fenvaria.messenger.shared.data.pojo

/** The messenger's base theme, stored under its name in the preferences. */
enum class BaseTheme {
    DAY_NIGHT, BLACK;

    companion object {
        fun fromName(name: String?) = entries.firstOrNull { it.name == name } ?: DAY_NIGHT
    }
}
