package menu

/** A pager page that shows its options menu at the toolbar's anchor (the spam calls pager's name for it). */
typealias MoreMenuItemClickListener = app.dialog.CallsHost
