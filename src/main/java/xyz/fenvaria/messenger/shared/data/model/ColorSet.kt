package xyz.fenvaria.messenger.shared.data.model

/** The colours a conversation or folder is drawn in. */
data class ColorSet(val color: Int, val colorDark: Int, val colorLight: Int, val colorAccent: Int)
