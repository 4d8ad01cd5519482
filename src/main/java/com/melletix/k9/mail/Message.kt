/*
 * Base for a message on a server: the uid names it, its flags live in an EnumSet, and its headers
 * sit in a MimeHeader behind the Part methods. subject, from and messageId are read from the
 * headers on every access, so they follow any header change. Two messages are equal only when they
 * are of the same class and have the same uid.
 */
package com.melletix.k9.mail

import com.melletix.k9.mail.internet.MimeHeader
import com.melletix.k9.mail.internet.MimeUtility
import java.util.Date
import java.util.EnumSet

/**
 * A message of a folder, known by its server uid; headers and body are filled in by a fetch.
 */
abstract class Message : Part {
    abstract val uid: String?
    var internalDate: Date? = null
    /**
     * Stays 0 until a fetch fills it in.
     */
    var size: Int = 0
    val flags: MutableSet<Flag> = EnumSet.noneOf(Flag::class.java)
    protected val header = MimeHeader()
    override var body: Body? = null
    override var serverExtra: String? = null

    override fun addHeader(name: String, value: String) = header.addHeader(name, value)
    override fun setHeader(name: String, value: String) = header.setHeader(name, value)
    override fun getHeader(name: String): Array<String> = header.getHeader(name)
    override fun removeHeader(name: String) = header.removeHeader(name)

    open val subject: String?
        get() = getHeader("Subject").firstOrNull()?.let { MimeUtility.unfoldAndDecode(it) }

    /**
     * Each From header is parsed and the results are joined; a header that cannot be parsed adds
     * nothing.
     */
    open val from: Array<Address>
        get() = getHeader("From").flatMap { MimeUtility.parseAddresses(it) }.toTypedArray()

    open val messageId: String?
        get() = getHeader("Message-ID").firstOrNull()?.trim()

    fun isSet(flag: Flag): Boolean = flags.contains(flag)

    open fun setFlag(flag: Flag, set: Boolean) {
        if (set) flags.add(flag) else flags.remove(flag)
    }

    override fun hashCode(): Int = uid.hashCode()

    override fun equals(other: Any?): Boolean =
        other is Message && other.javaClass == javaClass && other.uid == uid
}
