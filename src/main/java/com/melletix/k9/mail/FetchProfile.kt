package com.melletix.k9.mail

/**
 * What a fetch should bring: a set of [Item]s.
 */
class FetchProfile : ArrayList<FetchProfile.Item>() {
    enum class Item {
        FLAGS,
        ENVELOPE,
        STRUCTURE,
        BODY_SANE,
        BODY
    }
}
