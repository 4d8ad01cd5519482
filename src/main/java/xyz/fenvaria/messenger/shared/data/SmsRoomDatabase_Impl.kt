/*
 * Builds and checks the SQLite schema behind SmsRoomDatabase, and hands out one DAO object per
 * data type. createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and validates
 * ten tables at schema version 1, then asks the configured factory for the helper that opens the
 * file. When the database opens, the delegate stores it in mDatabase and starts the invalidation
 * tracker, whose table list in createInvalidationTracker names the same ten tables. The DDL
 * strings in createAllTables and the TableInfo objects in onValidateSchema describe one schema
 * twice, so a column, nullability or index change must be made in both.
 */
package xyz.fenvaria.messenger.shared.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import xyz.fenvaria.messenger.shared.data.dao.AutoReplyDao
import xyz.fenvaria.messenger.shared.data.dao.AutoReplyDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.BlacklistDao
import xyz.fenvaria.messenger.shared.data.dao.BlacklistDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.ContactDao
import xyz.fenvaria.messenger.shared.data.dao.ContactDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.ConversationDao
import xyz.fenvaria.messenger.shared.data.dao.ConversationDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.DraftDao
import xyz.fenvaria.messenger.shared.data.dao.DraftDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.FolderDao
import xyz.fenvaria.messenger.shared.data.dao.FolderDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.MessageDao
import xyz.fenvaria.messenger.shared.data.dao.MessageDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.RetryableRequestDao
import xyz.fenvaria.messenger.shared.data.dao.RetryableRequestDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.ScheduledMessageDao
import xyz.fenvaria.messenger.shared.data.dao.ScheduledMessageDao_Impl
import xyz.fenvaria.messenger.shared.data.dao.TemplateDao
import xyz.fenvaria.messenger.shared.data.dao.TemplateDao_Impl


/**
 * Supplies the hooks the SmsRoomDatabase base class calls: the open helper, the invalidation
 * tracker, table clearing, the converter and auto-migration lookups, and the ten DAO accessors at
 * the end.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SmsRoomDatabase_Impl : SmsRoomDatabase() {
  /**
   * Each DAO is built on the first call to its accessor and then reused. Kotlin's default lazy is
   * synchronized, so two threads asking at once still share one instance. Passing this lets the
   * DAO run its queries through this database.
   */
  private val _contactDao: Lazy<ContactDao> = lazy {
    ContactDao_Impl(this)
  }

  private val _conversationDao: Lazy<ConversationDao> = lazy {
    ConversationDao_Impl(this)
  }

  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _draftDao: Lazy<DraftDao> = lazy {
    DraftDao_Impl(this)
  }

  private val _blacklistDao: Lazy<BlacklistDao> = lazy {
    BlacklistDao_Impl(this)
  }

  private val _scheduledMessageDao: Lazy<ScheduledMessageDao> = lazy {
    ScheduledMessageDao_Impl(this)
  }

  private val _templateDao: Lazy<TemplateDao> = lazy {
    TemplateDao_Impl(this)
  }

  private val _autoReplyDao: Lazy<AutoReplyDao> = lazy {
    AutoReplyDao_Impl(this)
  }

  private val _folderDao: Lazy<FolderDao> = lazy {
    FolderDao_Impl(this)
  }

  private val _retryableRequestDao: Lazy<RetryableRequestDao> = lazy {
    RetryableRequestDao_Impl(this)
  }

  /**
   * The base class calls this to get the helper that opens the file. The schema work happens in
   * the delegate's callbacks, and the helper that is returned comes from
   * config.sqliteOpenHelperFactory rather than being built here.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 is the schema version given to the delegate. The two strings after the delegate are
    // the identity hash and the legacy identity hash that RoomOpenHelper compares with the value
    // stored in room_master_table when it opens an existing file.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      // Runs when a new file is created. Every statement uses IF NOT EXISTS, so tables that
      // already exist are left alone along with their rows.
      public override fun createAllTables(db: SupportSQLiteDatabase): Unit {
        db.execSQL("CREATE TABLE IF NOT EXISTS `auto_reply` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `pattern` TEXT, `response` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `blacklist` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone_number` TEXT, `phrase` TEXT)")
        // In contact only the four color columns are NOT NULL; type is a nullable INTEGER, and the
        // validation map below must show the same split.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `phone_number` TEXT, `id_matcher` TEXT, `name` TEXT, `type` INTEGER, `color` INTEGER NOT NULL, `color_dark` INTEGER NOT NULL, `color_light` INTEGER NOT NULL, `color_accent` INTEGER NOT NULL)")
        // conversation has 22 columns. Besides _id, sim_subscription_id and folder_id are its only
        // nullable INTEGER columns, which matches notNull false for them in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `color` INTEGER NOT NULL, `color_dark` INTEGER NOT NULL, `color_light` INTEGER NOT NULL, `color_accent` INTEGER NOT NULL, `led_color` INTEGER NOT NULL, `pinned` INTEGER NOT NULL, `read` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT, `phone_numbers` TEXT, `national_numbers` TEXT, `snippet` TEXT, `ringtone` TEXT, `image_uri` TEXT, `id_matcher` TEXT, `mute` INTEGER NOT NULL, `archive` INTEGER NOT NULL, `private_notifications` INTEGER NOT NULL, `sim_subscription_id` INTEGER, `folder_id` INTEGER, `contains_spam` INTEGER NOT NULL)")
        // draft, message and scheduled_message declare PRIMARY KEY(`_id`) without AUTOINCREMENT.
        // The INTEGER key still aliases the rowid, and SQLite fills it when it is null, but it may
        // reuse the id of a deleted highest row. The AUTOINCREMENT tables never reuse ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`_id` INTEGER, `conversation_id` INTEGER NOT NULL, `data` TEXT, `mime_type` TEXT, PRIMARY KEY(`_id`))")
        // This index's name, single column and non-unique form must match the TableInfo.Index
        // built for draft in onValidateSchema, because index differences also fail validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_draft_conversation_id` ON `draft` (`conversation_id`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `color` INTEGER NOT NULL, `color_dark` INTEGER NOT NULL, `color_light` INTEGER NOT NULL, `color_accent` INTEGER NOT NULL)")
        // message has 14 columns. Besides _id, color is its only nullable INTEGER, while read,
        // seen, sent_device and message_blocked are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`_id` INTEGER, `conversation_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `data` TEXT, `timestamp` INTEGER NOT NULL, `mime_type` TEXT, `read` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `message_from` TEXT, `color` INTEGER, `sim_phone_number` TEXT, `sent_device` INTEGER NOT NULL, `message_blocked` INTEGER NOT NULL, `message_system_uri` TEXT, PRIMARY KEY(`_id`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_conversation_id` ON `message` (`conversation_id`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `retryable_request` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER NOT NULL, `data_id` INTEGER NOT NULL, `error_timestamp` INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_message` (`_id` INTEGER, `title` TEXT, `phone_number` TEXT, `data` TEXT, `mime_type` TEXT, `timestamp` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, PRIMARY KEY(`_id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` TEXT)")
        // room_master_table holds the identity hash that RoomOpenHelper checks on later opens. It
        // is created here with the app tables, but dropAllTables does not drop it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // id is the primary key and is always 42, so INSERT OR REPLACE keeps a single row and
        // overwrites its hash on every run. The hash literal is the same as the first string
        // passed to RoomOpenHelper below, and the two are kept identical.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6749b772009770ee2dc3b5f3780b0721')")
      }

      // Drops only the ten app tables and leaves room_master_table in place. IF EXISTS lets this
      // run on a file where some of the tables were never created.
      public override fun dropAllTables(db: SupportSQLiteDatabase): Unit {
        db.execSQL("DROP TABLE IF EXISTS `auto_reply`")
        db.execSQL("DROP TABLE IF EXISTS `blacklist`")
        db.execSQL("DROP TABLE IF EXISTS `contact`")
        db.execSQL("DROP TABLE IF EXISTS `conversation`")
        db.execSQL("DROP TABLE IF EXISTS `draft`")
        db.execSQL("DROP TABLE IF EXISTS `folder`")
        db.execSQL("DROP TABLE IF EXISTS `message`")
        db.execSQL("DROP TABLE IF EXISTS `retryable_request`")
        db.execSQL("DROP TABLE IF EXISTS `scheduled_message`")
        db.execSQL("DROP TABLE IF EXISTS `template`")
        if (mCallbacks != null) {
          for (_i in mCallbacks) {
            // callbacks take no action when the tables are dropped
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase): Unit {
        if (mCallbacks != null) {
          for (_i in mCallbacks) {
            // callbacks take no action when the database is created
          }
        }
      }

      // Runs on each open, after RoomOpenHelper has checked the stored identity hash.
      public override fun onOpen(db: SupportSQLiteDatabase): Unit {
        // Stores the open handle in the base class field first, so the tracker setup and the
        // callbacks below work with this same connection.
        mDatabase = db
        // Prepares change tracking on this connection for the tables named in
        // createInvalidationTracker. This happens before any callback runs.
        internalInitInvalidationTracker(db)
        // The base class's callback list may be null, and then nothing is called. Otherwise each
        // callback gets onOpen in list order with the same db.
        if (mCallbacks != null) {
          for (_i in mCallbacks) {
            _i.onOpen(db)
          }
        }
      }

      // Called before migration steps run on an existing file. It removes any FTS content-sync
      // triggers that the Room library created, so migration statements run without them firing.
      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      // Compares each table on disk with the shape this class expects. The order is auto_reply,
      // blacklist, contact, conversation, draft, folder, message, retryable_request,
      // scheduled_message, template. It returns at the first mismatch, so a failure report names
      // one table even when several differ.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Column maps are keyed by column name, with capacity equal to the column count (4 here).
        // Each TableInfo.Column gives the name, declared type, notNull, primary key position (1
        // for _id, 0 otherwise), default value (none) and the source of the definition.
        val _columnsAutoReply: HashMap<String, TableInfo.Column> = HashMap(4)
        // _id has notNull false even though it is the primary key. This matches the DDL, which
        // declares INTEGER PRIMARY KEY without NOT NULL.
        _columnsAutoReply.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsAutoReply.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
        _columnsAutoReply.put("pattern", TableInfo.Column("pattern", "TEXT", false, 0, null, 1))
        _columnsAutoReply.put("response", TableInfo.Column("response", "TEXT", false, 0, null, 1))
        // No table here has foreign keys, and only draft and message have an index, so both sets
        // are empty for auto_reply.
        val _foreignKeysAutoReply: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesAutoReply: HashSet<TableInfo.Index> = HashSet(0)
        val _infoAutoReply: TableInfo = TableInfo("auto_reply", _columnsAutoReply, _foreignKeysAutoReply,
            _indicesAutoReply)
        // TableInfo.read builds the same structure from the live file's schema. equals therefore
        // compares names, columns, foreign keys and indices, not the raw SQL text.
        val _existingAutoReply: TableInfo = TableInfo.read(db, "auto_reply")
        if (!_infoAutoReply.equals(_existingAutoReply)) {
          // A false result carries the expected and found descriptions side by side.
          // RoomOpenHelper treats it as a failure and does not go on with a schema that does not
          // match.
          return RoomOpenHelper.ValidationResult(false,
              "auto_reply(xyz.fenvaria.messenger.shared.data.model.AutoReply).\n Expected:\n${_infoAutoReply}\n Found:\n${_existingAutoReply}")
        }
        val _columnsBlacklist: HashMap<String, TableInfo.Column> = HashMap(3)
        _columnsBlacklist.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsBlacklist.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0, null, 1))
        _columnsBlacklist.put("phrase", TableInfo.Column("phrase", "TEXT", false, 0, null, 1))
        val _foreignKeysBlacklist: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesBlacklist: HashSet<TableInfo.Index> = HashSet(0)
        val _infoBlacklist: TableInfo = TableInfo("blacklist", _columnsBlacklist, _foreignKeysBlacklist,
            _indicesBlacklist)
        val _existingBlacklist: TableInfo = TableInfo.read(db, "blacklist")
        if (!_infoBlacklist.equals(_existingBlacklist)) {
          return RoomOpenHelper.ValidationResult(false,
              "blacklist(xyz.fenvaria.messenger.shared.data.model.Blacklist).\n Expected:\n${_infoBlacklist}\n Found:\n${_existingBlacklist}")
        }
        val _columnsContact: HashMap<String, TableInfo.Column> = HashMap(9)
        _columnsContact.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsContact.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0, null, 1))
        _columnsContact.put("id_matcher", TableInfo.Column("id_matcher", "TEXT", false, 0, null, 1))
        _columnsContact.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsContact.put("type", TableInfo.Column("type", "INTEGER", false, 0, null, 1))
        // The four color columns have notNull true, matching NOT NULL in the contact DDL; type
        // stays nullable. A change on either side must be copied to the other.
        _columnsContact.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, 1))
        _columnsContact.put("color_dark", TableInfo.Column("color_dark", "INTEGER", true, 0, null, 1))
        _columnsContact.put("color_light", TableInfo.Column("color_light", "INTEGER", true, 0, null, 1))
        _columnsContact.put("color_accent", TableInfo.Column("color_accent", "INTEGER", true, 0, null, 1))
        val _foreignKeysContact: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesContact: HashSet<TableInfo.Index> = HashSet(0)
        val _infoContact: TableInfo = TableInfo("contact", _columnsContact, _foreignKeysContact,
            _indicesContact)
        val _existingContact: TableInfo = TableInfo.read(db, "contact")
        if (!_infoContact.equals(_existingContact)) {
          return RoomOpenHelper.ValidationResult(false,
              "contact(xyz.fenvaria.messenger.shared.data.model.Contact).\n Expected:\n${_infoContact}\n Found:\n${_existingContact}")
        }
        // conversation is the widest table, with 22 entries, one per column in its CREATE TABLE.
        // Leaving one out here would make equals fail against a file built from that DDL.
        val _columnsConversation: HashMap<String, TableInfo.Column> = HashMap(22)
        _columnsConversation.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsConversation.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("color_dark", TableInfo.Column("color_dark", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("color_light", TableInfo.Column("color_light", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("color_accent", TableInfo.Column("color_accent", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("led_color", TableInfo.Column("led_color", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("pinned", TableInfo.Column("pinned", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("read", TableInfo.Column("read", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsConversation.put("phone_numbers", TableInfo.Column("phone_numbers", "TEXT", false, 0, null, 1))
        _columnsConversation.put("national_numbers", TableInfo.Column("national_numbers", "TEXT", false, 0, null, 1))
        _columnsConversation.put("snippet", TableInfo.Column("snippet", "TEXT", false, 0, null, 1))
        _columnsConversation.put("ringtone", TableInfo.Column("ringtone", "TEXT", false, 0, null, 1))
        _columnsConversation.put("image_uri", TableInfo.Column("image_uri", "TEXT", false, 0, null, 1))
        _columnsConversation.put("id_matcher", TableInfo.Column("id_matcher", "TEXT", false, 0, null, 1))
        _columnsConversation.put("mute", TableInfo.Column("mute", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("archive", TableInfo.Column("archive", "INTEGER", true, 0, null, 1))
        _columnsConversation.put("private_notifications", TableInfo.Column("private_notifications", "INTEGER", true, 0, null, 1))
        // sim_subscription_id and folder_id are the only nullable INTEGER entries in this table
        // apart from _id. Their notNull false must stay in step with the missing NOT NULL in the
        // DDL.
        _columnsConversation.put("sim_subscription_id", TableInfo.Column("sim_subscription_id", "INTEGER", false, 0, null, 1))
        _columnsConversation.put("folder_id", TableInfo.Column("folder_id", "INTEGER", false, 0, null, 1))
        _columnsConversation.put("contains_spam", TableInfo.Column("contains_spam", "INTEGER", true, 0, null, 1))
        val _foreignKeysConversation: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesConversation: HashSet<TableInfo.Index> = HashSet(0)
        val _infoConversation: TableInfo = TableInfo("conversation", _columnsConversation,
            _foreignKeysConversation, _indicesConversation)
        val _existingConversation: TableInfo = TableInfo.read(db, "conversation")
        if (!_infoConversation.equals(_existingConversation)) {
          return RoomOpenHelper.ValidationResult(false,
              "conversation(xyz.fenvaria.messenger.shared.data.model.Conversation).\n Expected:\n${_infoConversation}\n Found:\n${_existingConversation}")
        }
        val _columnsDraft: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsDraft.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsDraft.put("conversation_id", TableInfo.Column("conversation_id", "INTEGER", true, 0, null, 1))
        _columnsDraft.put("data", TableInfo.Column("data", "TEXT", false, 0, null, 1))
        _columnsDraft.put("mime_type", TableInfo.Column("mime_type", "TEXT", false, 0, null, 1))
        val _foreignKeysDraft: HashSet<TableInfo.ForeignKey> = HashSet(0)
        // draft's one index uses unique false, the single column conversation_id and ASC order.
        // This is the form in which TableInfo.read reports the plain CREATE INDEX from
        // createAllTables.
        val _indicesDraft: HashSet<TableInfo.Index> = HashSet(1)
        _indicesDraft.add(TableInfo.Index("index_draft_conversation_id", false,
            listOf("conversation_id"), listOf("ASC")))
        val _infoDraft: TableInfo = TableInfo("draft", _columnsDraft, _foreignKeysDraft, _indicesDraft)
        val _existingDraft: TableInfo = TableInfo.read(db, "draft")
        if (!_infoDraft.equals(_existingDraft)) {
          return RoomOpenHelper.ValidationResult(false,
              "draft(xyz.fenvaria.messenger.shared.data.model.Draft).\n Expected:\n${_infoDraft}\n Found:\n${_existingDraft}")
        }
        val _columnsFolder: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsFolder.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsFolder.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsFolder.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, 1))
        _columnsFolder.put("color_dark", TableInfo.Column("color_dark", "INTEGER", true, 0, null, 1))
        _columnsFolder.put("color_light", TableInfo.Column("color_light", "INTEGER", true, 0, null, 1))
        _columnsFolder.put("color_accent", TableInfo.Column("color_accent", "INTEGER", true, 0, null, 1))
        val _foreignKeysFolder: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesFolder: HashSet<TableInfo.Index> = HashSet(0)
        val _infoFolder: TableInfo = TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder)
        val _existingFolder: TableInfo = TableInfo.read(db, "folder")
        if (!_infoFolder.equals(_existingFolder)) {
          return RoomOpenHelper.ValidationResult(false,
              "folder(xyz.fenvaria.messenger.shared.data.model.Folder).\n Expected:\n${_infoFolder}\n Found:\n${_existingFolder}")
        }
        // message follows the same pattern as draft: 14 columns, with conversation_id NOT NULL and
        // a non-unique ascending index on it named index_message_conversation_id.
        val _columnsMessage: HashMap<String, TableInfo.Column> = HashMap(14)
        _columnsMessage.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsMessage.put("conversation_id", TableInfo.Column("conversation_id", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("data", TableInfo.Column("data", "TEXT", false, 0, null, 1))
        _columnsMessage.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("mime_type", TableInfo.Column("mime_type", "TEXT", false, 0, null, 1))
        _columnsMessage.put("read", TableInfo.Column("read", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("seen", TableInfo.Column("seen", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("message_from", TableInfo.Column("message_from", "TEXT", false, 0, null, 1))
        _columnsMessage.put("color", TableInfo.Column("color", "INTEGER", false, 0, null, 1))
        _columnsMessage.put("sim_phone_number", TableInfo.Column("sim_phone_number", "TEXT", false, 0, null, 1))
        _columnsMessage.put("sent_device", TableInfo.Column("sent_device", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("message_blocked", TableInfo.Column("message_blocked", "INTEGER", true, 0, null, 1))
        _columnsMessage.put("message_system_uri", TableInfo.Column("message_system_uri", "TEXT", false, 0, null, 1))
        val _foreignKeysMessage: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesMessage: HashSet<TableInfo.Index> = HashSet(1)
        _indicesMessage.add(TableInfo.Index("index_message_conversation_id", false,
            listOf("conversation_id"), listOf("ASC")))
        val _infoMessage: TableInfo = TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage)
        val _existingMessage: TableInfo = TableInfo.read(db, "message")
        if (!_infoMessage.equals(_existingMessage)) {
          return RoomOpenHelper.ValidationResult(false,
              "message(xyz.fenvaria.messenger.shared.data.model.Message).\n Expected:\n${_infoMessage}\n Found:\n${_existingMessage}")
        }
        // Every retryable_request column except _id is NOT NULL. Inserts must give non-null type,
        // data_id and error_timestamp values, or SQLite rejects the row.
        val _columnsRetryableRequest: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsRetryableRequest.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsRetryableRequest.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
        _columnsRetryableRequest.put("data_id", TableInfo.Column("data_id", "INTEGER", true, 0, null, 1))
        _columnsRetryableRequest.put("error_timestamp", TableInfo.Column("error_timestamp", "INTEGER", true, 0, null, 1))
        val _foreignKeysRetryableRequest: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRetryableRequest: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRetryableRequest: TableInfo = TableInfo("retryable_request", _columnsRetryableRequest,
            _foreignKeysRetryableRequest, _indicesRetryableRequest)
        val _existingRetryableRequest: TableInfo = TableInfo.read(db, "retryable_request")
        if (!_infoRetryableRequest.equals(_existingRetryableRequest)) {
          return RoomOpenHelper.ValidationResult(false,
              "retryable_request(xyz.fenvaria.messenger.shared.data.model.RetryableRequest).\n Expected:\n${_infoRetryableRequest}\n Found:\n${_existingRetryableRequest}")
        }
        // In scheduled_message only timestamp and repeat are NOT NULL. title, phone_number, data
        // and mime_type may all be null.
        val _columnsScheduledMessage: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsScheduledMessage.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsScheduledMessage.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsScheduledMessage.put("phone_number", TableInfo.Column("phone_number", "TEXT", false, 0, null, 1))
        _columnsScheduledMessage.put("data", TableInfo.Column("data", "TEXT", false, 0, null, 1))
        _columnsScheduledMessage.put("mime_type", TableInfo.Column("mime_type", "TEXT", false, 0, null, 1))
        _columnsScheduledMessage.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsScheduledMessage.put("repeat", TableInfo.Column("repeat", "INTEGER", true, 0, null, 1))
        val _foreignKeysScheduledMessage: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesScheduledMessage: HashSet<TableInfo.Index> = HashSet(0)
        val _infoScheduledMessage: TableInfo = TableInfo("scheduled_message", _columnsScheduledMessage,
            _foreignKeysScheduledMessage, _indicesScheduledMessage)
        val _existingScheduledMessage: TableInfo = TableInfo.read(db, "scheduled_message")
        if (!_infoScheduledMessage.equals(_existingScheduledMessage)) {
          return RoomOpenHelper.ValidationResult(false,
              "scheduled_message(xyz.fenvaria.messenger.shared.data.model.ScheduledMessage).\n Expected:\n${_infoScheduledMessage}\n Found:\n${_existingScheduledMessage}")
        }
        // template is the smallest table: an autoincrement _id and one nullable text column.
        val _columnsTemplate: HashMap<String, TableInfo.Column> = HashMap(2)
        _columnsTemplate.put("_id", TableInfo.Column("_id", "INTEGER", false, 1, null, 1))
        _columnsTemplate.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
        val _foreignKeysTemplate: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTemplate: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTemplate: TableInfo = TableInfo("template", _columnsTemplate, _foreignKeysTemplate,
            _indicesTemplate)
        val _existingTemplate: TableInfo = TableInfo.read(db, "template")
        if (!_infoTemplate.equals(_existingTemplate)) {
          return RoomOpenHelper.ValidationResult(false,
              "template(xyz.fenvaria.messenger.shared.data.model.Template).\n Expected:\n${_infoTemplate}\n Found:\n${_existingTemplate}")
        }
        // Reached only when all ten tables matched their expected TableInfo.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "6749b772009770ee2dc3b5f3780b0721", "70d933984ad6a1aaf3cd5803a5f8846f")
    // config.name may be null, which gives an in-memory database. The two false flags turn off
    // useNoBackupDirectory and allowDataLossOnRecovery, so the file stays in the normal databases
    // location and is not wiped to recover from open errors.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // The factory comes from the builder's configuration, so the SQLite implementation is chosen
    // outside this class. RoomOpenHelper is only the callback that the factory's helper drives.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Lists the ten tables whose writes notify observers through the tracker. A table left out would
   * change without notice. There are no shadow tables or views, so both maps are empty.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "auto_reply", "blacklist", "contact",
        "conversation", "draft", "folder", "message", "retryable_request", "scheduled_message",
        "template")
  }

  /**
   * Deletes every row from the ten tables in one transaction, then checkpoints and compacts the
   * file.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, before any database work starts.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // all the deletions. The tables are therefore cleared together or not at all.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `auto_reply`")
      _db.execSQL("DELETE FROM `blacklist`")
      _db.execSQL("DELETE FROM `contact`")
      _db.execSQL("DELETE FROM `conversation`")
      _db.execSQL("DELETE FROM `draft`")
      _db.execSQL("DELETE FROM `folder`")
      _db.execSQL("DELETE FROM `message`")
      _db.execSQL("DELETE FROM `retryable_request`")
      _db.execSQL("DELETE FROM `scheduled_message`")
      _db.execSQL("DELETE FROM `template`")
      super.setTransactionSuccessful()
    } finally {
      // Closes the transaction opened above whether the deletes succeeded or failed, before the
      // cleanup steps run.
      super.endTransaction()
      // A FULL WAL checkpoint copies logged changes into the main file. The cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, the connection is still in one here, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, ten
   * entries in all. The base class reads this map while it is being set up.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ContactDao::class.java, ContactDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ConversationDao::class.java, ConversationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MessageDao::class.java, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DraftDao::class.java, DraftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BlacklistDao::class.java, BlacklistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ScheduledMessageDao::class.java,
        ScheduledMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TemplateDao::class.java, TemplateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AutoReplyDao::class.java, AutoReplyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FolderDao::class.java, FolderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RetryableRequestDao::class.java,
        RetryableRequestDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are needed, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migration steps are supplied from here for this version
   * 1 schema.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: ArrayList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Each accessor reads its lazy field, so the first call builds the DAO and later calls return
   * that same object.
   */
  public override fun contactDao(): ContactDao = _contactDao.value

  public override fun conversationDao(): ConversationDao = _conversationDao.value

  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun draftDao(): DraftDao = _draftDao.value

  public override fun blacklistDao(): BlacklistDao = _blacklistDao.value

  public override fun scheduledMessageDao(): ScheduledMessageDao = _scheduledMessageDao.value

  public override fun templateDao(): TemplateDao = _templateDao.value

  public override fun autoReplyDao(): AutoReplyDao = _autoReplyDao.value

  public override fun folderDao(): FolderDao = _folderDao.value

  public override fun retryableRequestDao(): RetryableRequestDao = _retryableRequestDao.value
}
