package app.mail.helpers

/** The links named in a message's text or HTML, in the order they stand (duplicates kept). */
object EmailContentParser {
    @JvmStatic
    fun extractUrls(content: String): List<String> = EmailUtils.extractWebUrls(content)
}
