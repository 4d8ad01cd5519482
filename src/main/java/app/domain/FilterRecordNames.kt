package app.domain

import app.contact.filter.FilterRecord

class FilterRecordNames {
    object FilterRecordFormatter {
        /** Holder's full name if it is not blank, else the owner's full name. */
        fun displayName(filterRecord: FilterRecord): String {
            // Null parts are dropped, so a holder with only a last name yields just that name.
            val holder = listOfNotNull(filterRecord.holderFirstName, filterRecord.holderLastName)
                .joinToString(" ")
            if (holder.isNotBlank()) return holder

            // Gives an empty string when neither holder nor owner has any name part.
            return listOfNotNull(filterRecord.ownerFirstName, filterRecord.ownerLastName)
                .joinToString(" ")
        }

        /** Holder's first name, or the owner's first name when the holder has no name at all. */
        fun primaryLabel(filterRecord: FilterRecord): String? =
            if (filterRecord.holderFirstName.isNullOrBlank() && filterRecord.holderLastName.isNullOrBlank()) filterRecord.ownerFirstName
            else filterRecord.holderFirstName
    }
}
