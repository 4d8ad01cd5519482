/*
 * Binds an EmailMessageIdToStmlInfo into an INSERT OR REPLACE on EMAIL_MESSAGE_ID_TO_STML_INFO.
 * The three enums are written as their constant names, and the nullable Boolean becomes 1, 0 or
 * NULL. EmailMessageInfoQuery maps exactly these strings back to enums, so the spellings must stay
 * in step between the two classes.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;

import com.privatia.shield.core.data.database.StmlDatabase;

import app.contact.filter.EmailMessageIdToStmlInfo;
import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

public final class EmailMessageInfoInsertAdapter extends EntityInsertionAdapter {
  public final EmailMessageIdDao converters;
  public EmailMessageInfoInsertAdapter(EmailMessageIdDao emailMessageIdDao, StmlDatabase database) {
    super(database);
    converters = emailMessageIdDao;
  }

  @Override
  @NonNull
  public final String createQuery() {
    // Placeholders 1 to 6 follow this list: messageId, type, origin, severity, displayName,
    // topSpammer.
    return "INSERT OR REPLACE INTO `EMAIL_MESSAGE_ID_TO_STML_INFO` (`messageId`,`type`,`origin`,`severity`,`displayName`,`topSpammer`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void bind(@NonNull androidx.sqlite.db.SupportSQLiteStatement statement, @NonNull Object entity) {
    EmailMessageIdToStmlInfo info = (EmailMessageIdToStmlInfo) entity;
    String str = info.messageId;
    if (str == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, str);
    }
    Type type = info.type;
    if (type == null) {
      statement.bindNull(2);
    } else {
      String str2;
      // Each type constant is stored under its own name. A value not listed here reaches default
      // and throws, which aborts the insert.
      switch (type) {
        case SALES:
          str2 = "SALES";
          break;
        case SURVEY:
          str2 = "SURVEY";
          break;
        case SCAM:
          str2 = "SCAM";
          break;
        case OTHER:
          str2 = "OTHER";
          break;
        default:
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
      }
      statement.bindString(2, str2);
    }
    Origin origin = info.origin;
    if (origin == null) {
      statement.bindNull(3);
    } else {
      // The string starts as "UNKNOWN", so the UNKNOWN case needs no assignment. Severity below
      // works the same way.
      String str3 = "UNKNOWN";
      switch (origin) {
        case COMPANY:
          str3 = "COMPANY";
          break;
        case PERSON:
          str3 = "PERSON";
          break;
        case UNKNOWN:
          break;
        default:
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + origin);
      }
      statement.bindString(3, str3);
    }
    Severity severity = info.severity;
    if (severity == null) {
      statement.bindNull(4);
    } else {
      // DANGEROUS and AVERAGE overwrite the preset text, UNKNOWN keeps it, and any other constant
      // throws.
      String str4 = "UNKNOWN";
      switch (severity) {
        case DANGEROUS:
          str4 = "DANGEROUS";
          break;
        case AVERAGE:
          str4 = "AVERAGE";
          break;
        case UNKNOWN:
          break;
        default:
          throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + severity);
      }
      statement.bindString(4, str4);
    }
    String str5 = info.displayName;
    if (str5 == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, str5);
    }
    // The Boolean goes through an Integer so that three states survive: TRUE becomes 1, FALSE
    // becomes 0 and null becomes NULL. This keeps "not known" apart from false.
    Boolean bool = info.topSpammer;
    Integer num = null;
    if (bool == null) {
      num = null;
    } else {
      num = bool.booleanValue() ? 1 : 0;
    }
    if (num == null) {
      statement.bindNull(6);
    } else {
      statement.bindLong(6, (long) num.intValue());
    }
  }
}
