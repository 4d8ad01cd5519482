package app.dialog

/** A recents page whose options menu is a popup window (the recent SMS page); it names no member. */
interface PopupHost
