package email.setup

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The check frequencies offered for a linked mailbox, each shown by its formatter.
 */
class FrequencyAdapter(context: Context, resource: Int, items: Array<FilterFrequencyFormatter>) :
    ArrayAdapter<FilterFrequencyFormatter>(context, resource, items)
