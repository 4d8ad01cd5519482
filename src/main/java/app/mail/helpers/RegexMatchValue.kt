/*
 * Singleton function returning a regex match's matched text.
 */
package app.mail.helpers

import kotlin.text.MatchResult

object RegexMatchValue : Function1<MatchResult, String> by { it.value }
