/*
 * Stands in for the smart reply library's generator component (not served), under the name the
 * app's factory gives it.
 */
package smartreply

class SmartReplyComponent
