/*
 * Room insertion adapter that writes one FilterRecord into the FILTER_RECORD table. createQuery
 * returns a nineteen-placeholder INSERT OR REPLACE statement, and bind fills placeholders 1 to 19
 * from the record's fields in the same column order. Absent nullable values bind SQL NULL and
 * booleans become 1 or 0. Enums become their constant names through inline switches, except
 * source, which goes through FilterRecordDao.sourceToString. FilterRecordLoader reads these
 * columns back by name.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;

import com.privatia.shield.core.data.database.StmlDatabase;

import app.contact.filter.FilterRecord;
import blocking.BlockingCategory;
import blocking.BlockingSource;
import androidx.sqlite.db.SupportSQLiteStatement;
import stml.shield.stmlsmscommon.data.model.BlockingState;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class FilterRecordInsertAdapter extends EntityInsertionAdapter {

    public final FilterRecordDao converters;

    public FilterRecordInsertAdapter(FilterRecordDao converters, StmlDatabase stmlDatabase) {
        super(stmlDatabase);
        this.converters = converters;
    }

    @Override
    @NonNull
    public final String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing row on a unique constraint
        // delete that row and store this one, so inserting a record again overwrites it;
        // placeholder positions must stay in step with the bind indexes.
        return "INSERT OR REPLACE INTO `FILTER_RECORD` (`id`,`holderFirstName`,`holderLastName`,`ownerFirstName`,`ownerLastName`,`type`,`origin`,`severity`,`category`,`source`,`value`,`normalizedValue`,`nationalNumber`,`updatedAt`,`active`,`nameNormalized`,`topSpammer`,`userDefined`,`blockingState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull Object obj) {
        FilterRecord filterRecord = (FilterRecord) obj;
        // Each nullable text column follows the same pattern: a null field binds SQL NULL, and
        // anything else binds the string unchanged.
        String id = filterRecord.id;
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        String holderFirstName = filterRecord.holderFirstName;
        if (holderFirstName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, holderFirstName);
        }
        String holderLastName = filterRecord.holderLastName;
        if (holderLastName == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, holderLastName);
        }
        String ownerFirstName = filterRecord.ownerFirstName;
        if (ownerFirstName == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, ownerFirstName);
        }
        String ownerLastName = filterRecord.ownerLastName;
        if (ownerLastName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, ownerLastName);
        }
        Type type = filterRecord.type;
        if (type == null) {
            statement.bindNull(6);
        } else {
            String typeValue;
            // Each Type constant is stored under its own name, e.g. SCAM binds the text SCAM. A
            // constant without a case here throws IllegalArgumentException, so a new Type constant
            // needs a new case before such records can be saved.
            switch (type) {
                case SALES:
                    typeValue = "SALES";
                    break;
                case SURVEY:
                    typeValue = "SURVEY";
                    break;
                case SCAM:
                    typeValue = "SCAM";
                    break;
                case OTHER:
                    typeValue = "OTHER";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
            }
            statement.bindString(6, typeValue);
        }
        Origin origin = filterRecord.origin;
        if (origin == null) {
            statement.bindNull(7);
        } else {
            String originValue;
            // Origin uses the same name-for-name mapping, with the same exception for constants
            // not listed.
            switch (origin) {
                case COMPANY:
                    originValue = "COMPANY";
                    break;
                case PERSON:
                    originValue = "PERSON";
                    break;
                case UNKNOWN:
                    originValue = "UNKNOWN";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + origin);
            }
            statement.bindString(7, originValue);
        }
        Severity severity = filterRecord.severity;
        if (severity == null) {
            statement.bindNull(8);
        } else {
            String severityValue;
            // Severity is mapped the same way; UNKNOWN exists in both Origin and Severity and is
            // stored as the same text in different columns.
            switch (severity) {
                case DANGEROUS:
                    severityValue = "DANGEROUS";
                    break;
                case AVERAGE:
                    severityValue = "AVERAGE";
                    break;
                case UNKNOWN:
                    severityValue = "UNKNOWN";
                    break;
                default:
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + severity);
            }
            statement.bindString(8, severityValue);
        }
        BlockingCategory blockingCategory = filterRecord.category;
        if (blockingCategory == null) {
            statement.bindNull(9);
        } else {
            // Category is chosen by ordinal position, not by constant name: ordinal 0 stores CALL,
            // 1 stores SMS, 2 stores EMAIL, and ordinal 3 or higher throws. Reordering or
            // inserting BlockingCategory constants changes which text is stored for a given
            // constant.
            int categoryOrdinal = blockingCategory.ordinal();
            String categoryValue;
            if (categoryOrdinal == 0) {
                categoryValue = "CALL";
            } else if (categoryOrdinal == 1) {
                categoryValue = "SMS";
            } else if (categoryOrdinal == 2) {
                categoryValue = "EMAIL";
            } else {
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + blockingCategory);
            }
            statement.bindString(9, categoryValue);
        }
        BlockingSource blockingSource = filterRecord.source;
        if (blockingSource == null) {
            statement.bindNull(10);
        } else {
            // Only source takes its text from a FilterRecordDao static helper rather than from an
            // inline switch.
            statement.bindString(10, FilterRecordDao.sourceToString(blockingSource));
        }
        String value = filterRecord.value;
        if (value == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value);
        }
        String normalizedValue = filterRecord.normalizedValue;
        if (normalizedValue == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, normalizedValue);
        }
        String nationalNumber = filterRecord.nationalNumber;
        if (nationalNumber == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, nationalNumber);
        }
        // updatedAt and active are primitives, so they have no NULL case; active binds 1 or 0.
        statement.bindLong(14, filterRecord.updatedAt);
        statement.bindLong(15, filterRecord.active ? 1L : 0L);
        String nameNormalized = filterRecord.nameNormalized;
        if (nameNormalized == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, nameNormalized);
        }
        Boolean topSpammer = filterRecord.topSpammer;
        // topSpammer is a nullable Boolean with three stored states: null binds NULL, true binds
        // 1, false binds 0.
        Integer topSpammerValue = topSpammer == null ? null : Integer.valueOf(topSpammer.booleanValue() ? 1 : 0);
        if (topSpammerValue == null) {
            statement.bindNull(17);
        } else {
            statement.bindLong(17, topSpammerValue.intValue());
        }
        Boolean userDefined = filterRecord.userDefined;
        // userDefined uses the same three-state encoding as topSpammer.
        Integer userDefinedValue = userDefined != null ? Integer.valueOf(userDefined.booleanValue() ? 1 : 0) : null;
        if (userDefinedValue == null) {
            statement.bindNull(18);
        } else {
            statement.bindLong(18, userDefinedValue.intValue());
        }
        BlockingState blockingState = filterRecord.blockingState;
        String blockingStateValue;
        // blockingState has no null check, and a switch on a null enum throws
        // NullPointerException, so every record must carry a BlockingState to be saved.
        switch (blockingState) {
            case BLACKLISTED:
                blockingStateValue = "BLACKLISTED";
                break;
            case WHITELISTED:
                blockingStateValue = "WHITELISTED";
                break;
            case NOT_SET:
                blockingStateValue = "NOT_SET";
                break;
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + blockingState);
        }
        statement.bindString(19, blockingStateValue);
    }
}
