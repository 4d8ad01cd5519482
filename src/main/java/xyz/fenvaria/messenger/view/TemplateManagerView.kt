package xyz.fenvaria.messenger.view

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.FrameLayout
import xyz.fenvaria.messenger.shared.data.model.Template
import xyz.fenvaria.messenger.shared.data.onMessengerDatabase

/** The compose screen's message templates, written from their dialogs' listeners: a template is a row of messenger.db. */
class TemplateManagerView(context: Context) : FrameLayout(context) {
    companion object {
        /** The new template's dialog: the typed text is stored and handed to the caller. */
        @JvmStatic fun onTemplateDialogClick(text: EditText, then: (Template) -> Unit, dialog: DialogInterface, which: Int) {
            val template = Template(text = text.text.toString())
            onMessengerDatabase(text.context) { it.templateDao().insert(template) }
            then(template)
        }

        /** A template's delete dialog: the template is deleted. */
        @JvmStatic fun onDeleteTemplateDialogClick(view: TemplateManagerView, template: Template, dialog: DialogInterface, which: Int) {
            val id = template.id ?: return
            onMessengerDatabase(view.context) { it.templateDao().deleteById(id) }
        }
    }
}
