package calllog

/** A call's type as the recents list shows it. */
enum class CallType { SCAM, SALES, SURVEY, OTHER }
