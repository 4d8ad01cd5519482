package app.dialog

/* The recents pager asks its current page for the options menu under this name. */
typealias MenuVisibilityHost = CallsHost
