/*
 * Keeps an ordered list of name and type pairs plus a map from name to type, and refuses duplicate
 * names when it is built.
 */
package app.types

import nq.i_2
import sp.f_2
import app.types.d1_2

class MultiFieldValueClassRepresentation<Type : i_2>(
    underlyingPropertyNamesToTypes: ArrayList<Pair<f_2, Type>>
) : d1_2<Type>() {
    val underlyingPropertyNamesToTypes: List<Pair<f_2, Type>> = underlyingPropertyNamesToTypes
    val propertyTypesByName: Map<f_2, Type>

    init {
        val associated = underlyingPropertyNamesToTypes.toMap()
        // toMap keeps one entry per name, so two pairs sharing a name give a map of size 1 against
        // a list of 2, and construction throws.
        if (associated.size != underlyingPropertyNamesToTypes.size) throw IllegalArgumentException("Some properties have the same names")
        propertyTypesByName = associated
    }

    override fun a(): List<Pair<f_2, Type>> = underlyingPropertyNamesToTypes

    override fun toString(): String =
        "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=$underlyingPropertyNamesToTypes)"
}
