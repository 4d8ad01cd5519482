package letters

/** A list that hands out its contacts in display order (written from ContactListAdapter, its only implementer). */
interface ContactsProvider<T> {
    fun getContacts(): ArrayList<T>
}
