/*
 * Writes ContactDetailRecord rows through Room's insertion adapter. createQuery supplies the
 * statement, and bind copies one record's fields into its eight placeholders. The ContactDaoImpl
 * converters held in dao turn origin, type, severity and blockingState into strings.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.privatia.shield.core.data.database.StmlDatabase;
import com.privatia.shield.core.data.database.model.ContactDetailRecord;

import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class ContactDetailInsertOrReplaceAdapter extends EntityInsertionAdapter {
    public final ContactDaoImpl dao;

    public ContactDetailInsertOrReplaceAdapter(ContactDaoImpl dao, StmlDatabase stmlDatabase) {
        super(stmlDatabase);
        this.dao = dao;
    }

    @Override
    @NonNull
    public final String createQuery() {
        // With INSERT OR REPLACE, a row that collides with an existing key or unique constraint
        // replaces the old row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `ContactDetailRecord` (`contactId`,`origin`,`type`,`severity`,`additionalInfo`,`isPremiumLookup`,`isUserDefined`,`blockingState`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object o) {
        // The cast throws ClassCastException if anything other than a ContactDetailRecord is
        // passed in.
        ContactDetailRecord contactDetailRecord = (ContactDetailRecord) o;
        statement.bindLong(1, contactDetailRecord.contactId);
        ContactDaoImpl dao = this.dao;
        Origin origin = contactDetailRecord.origin;
        // Columns two to five take SQL NULL when the field is null, so their converters only ever
        // receive non-null values.
        if (origin == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, ContactDaoImpl.originToString(dao, origin));
        }
        Type type = contactDetailRecord.type;
        if (type == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, ContactDaoImpl.typeToString(dao, type));
        }
        Severity severity = contactDetailRecord.severity;
        if (severity == null) {
            statement.bindNull(4);
        }
        else {
            statement.bindString(4, ContactDaoImpl.severityToString(dao, severity));
        }
        String additionalInfo = contactDetailRecord.additionalInfo;
        if (additionalInfo == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, additionalInfo);
        }
        // Booleans are stored as 1 or 0 because SQLite has no boolean column type.
        statement.bindLong(6, (long) (contactDetailRecord.isPremiumLookup ? 1 : 0));
        statement.bindLong(7, (long) (contactDetailRecord.isUserDefined ? 1 : 0));
        // Unlike columns two to five, blockingState has no null branch and goes straight through
        // the converter.
        statement.bindString(8, ContactDaoImpl.blockingStateToString(dao, contactDetailRecord.blockingState));
    }
}
