/*
 * Room insertion adapter for ContactDetailRecord rows: createQuery supplies an eight-placeholder
 * INSERT statement, and bind fills those placeholders from one record. Enum fields become strings
 * through ContactDaoImpl's static converters, which take the dao held here.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;

import com.privatia.shield.core.data.database.StmlDatabase;
import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import androidx.sqlite.db.SupportSQLiteStatement;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class ContactDetailInsertAdapter extends EntityInsertionAdapter {

    public final ContactDaoImpl dao;

    public ContactDetailInsertAdapter(ContactDaoImpl contactDaoImpl, StmlDatabase stmlDatabase) {
        super(stmlDatabase);
        this.dao = contactDaoImpl;
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR IGNORE skips, without error, a row that breaks a table constraint and leaves the
        // existing row untouched; the column order here fixes the indexes 1 to 8 used in bind.
        return "INSERT OR IGNORE INTO `ContactDetailRecord` (`contactId`,`origin`,`type`,`severity`,`additionalInfo`,`isPremiumLookup`,`isUserDefined`,`blockingState`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object obj) {
        ContactDetailRecord contactDetailRecord = (ContactDetailRecord) obj;
        statement.bindLong(1, contactDetailRecord.contactId);
        ContactDaoImpl contactDaoImpl = this.dao;
        Origin origin = contactDetailRecord.origin;
        // Nullable origin, type, severity and additionalInfo each bind SQL NULL instead of
        // reaching a converter.
        if (origin == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, ContactDaoImpl.originToString(contactDaoImpl, origin));
        }
        Type type = contactDetailRecord.type;
        if (type == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, ContactDaoImpl.typeToString(contactDaoImpl, type));
        }
        Severity severity = contactDetailRecord.severity;
        if (severity == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, ContactDaoImpl.severityToString(contactDaoImpl, severity));
        }
        String additionalInfo = contactDetailRecord.additionalInfo;
        if (additionalInfo == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, additionalInfo);
        }
        // Booleans are stored as integers, true as 1 and false as 0.
        statement.bindLong(6, contactDetailRecord.isPremiumLookup ? 1L : 0L);
        statement.bindLong(7, contactDetailRecord.isUserDefined ? 1L : 0L);
        // blockingState has no null branch: its value always goes through blockingStateToString.
        statement.bindString(8, ContactDaoImpl.blockingStateToString(contactDaoImpl, contactDetailRecord.blockingState));
    }
}
