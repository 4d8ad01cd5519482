/*
 * Carries an email sender's screening data (type, origin, severity, blocking state, contact and
 * spam flags) through Android Parcels and exposes it as EmailInfo. writeToParcel and
 * createFromParcel must touch fields in exactly the same order, since a Parcel holds no field
 * names. Each nullable non-string field is preceded by an int marker, 0 for null and 1 for
 * present, and enums travel as their name strings.
 */
package com.privatia.shield.blocked.domain.model

import android.os.Parcel
import android.os.Parcelable
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.domain.model.EmailInfo

data class EmailStmlInfo(
    override val serverUid: String,
    override val type: Type?,
    override val origin: Origin?,
    override val severity: Severity?,
    override val blockingState: BlockingState,
    override val avatar: String?,
    override val contactId: Long?,
    override var displayName: String?,
    override var firstName: String?,
    override val lastName: String?,
    override val topSpammer: Boolean,
    override var shouldBeBlocked: Boolean?,
): Parcelable, EmailInfo{

    class EmailStmlInfoCreator : Parcelable.Creator<EmailStmlInfo> {
        override fun createFromParcel(parcel: Parcel): EmailStmlInfo =
            with(parcel) {
                // Arguments are read in write order, and each marker decides whether a value
                // follows: a null type was written as a lone 0, so the reader takes no string and
                // moves on to origin's marker.
                EmailStmlInfo(
                    readString()!!,
                    if (readInt() == 0) null else
                        Type.valueOf(
                            readString()!!

                        ),
                    if (readInt() == 0) null else
                        Origin.valueOf(
                            readString()!!
                        ),
                    if (readInt() == 0) null else
                        Severity.valueOf(
                            readString()!!
                        ),
                    BlockingState.valueOf(readString()!!),
                    readString(),
                    if (readInt() == 0) null else
                        readLong(),
                    readString(),
                    readString(),
                    readString(),
                    readInt() != 0,
                    if (readInt() == 0) null else
                        readInt() != 0
                )
            }

        override fun newArray(size: Int): Array<EmailStmlInfo?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    /**
     * Any change to the order or encoding here must be mirrored in createFromParcel, or later
     * fields are read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        with(parcel) {
            writeString(serverUid)
            type.let{
                if( it == null){
                    writeInt( 0)
                }else{
                    writeInt(1)
                    writeString( it.name)
                }
            }
            origin.let{
                if( it == null){
                    writeInt( 0)
                }else{
                    writeInt(1)
                    writeString( it.name)
                }
            }
            severity.let{
                if( it == null){
                    writeInt( 0)
                }else{
                    writeInt(1)
                    writeString( it.name)
                }
            }
            // blockingState is non-null, so it is written without a marker; valueOf on read throws
            // if the name matches no constant.
            writeString(blockingState.name)
            // Nullable strings skip the marker because writeString and readString carry null
            // themselves.
            writeString(avatar)
            contactId.let{
                if( it == null){
                    writeInt( 0)
                }else{
                    writeInt(1)
                    writeLong( it)
                }
            }
            writeString(displayName)
            writeString(firstName)
            writeString(lastName)
            writeInt(if(topSpammer) 1 else 0)
            // Two ints encode the three states: null is (0), false is (1, 0) and true is (1, 1).
            shouldBeBlocked.let{
                if( it == null){
                    writeInt( 0)
                }else{
                    writeInt(1)
                    writeInt( if( it) 1 else 0)
                }
            }
        }
    /**
     * Android locates the creator through the static field named CREATOR, which this companion
     * supplies by delegating to EmailStmlInfoCreator.
     */
    companion object CREATOR : Parcelable.Creator<EmailStmlInfo> by EmailStmlInfoCreator()
}
