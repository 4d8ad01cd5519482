/*
 * Action mode callback that refuses every action mode: onCreateActionMode returns false, which
 * makes Android abort entering the mode, and the other callbacks do nothing.
 */
package app.mail.helpers

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class NoOpActionModeCallback: ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {}
}
