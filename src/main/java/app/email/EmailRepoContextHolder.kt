/*
 * Pairs an Android Context with an EmailPayloadProcessor, visible only inside the module.
 */
package app.email

import android.content.Context
import repository.EmailPayloadProcessor

internal class EmailRepoContextHolder(val context: Context, val emailRepo: EmailPayloadProcessor)
