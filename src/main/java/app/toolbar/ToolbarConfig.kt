package app.toolbar

/* The recents pager builds the toolbar's model under these argument names. */
fun ToolbarConfig(title: String?, onNavigationClick: (() -> Unit)?, onOptionsClicked: (() -> Unit)?) =
    toolbar.ToolbarConfig(title, onNavigationClick, onOptionsClicked)
