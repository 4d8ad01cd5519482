package calllog

/** A caller's origin as the recents list shows it. */
enum class CallOrigin { PERSON, BUSINESS, NOT_KNOWN, ORDINARY }
