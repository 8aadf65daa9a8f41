/*
 * Builds and opens the SQLite file behind the app's Room database and hands out the three DAOs
 * that work on it. createOpenHelper wraps a RoomOpenHelper delegate that creates media_details,
 * dataPlayTable and eventsLogsTable at schema version 5 and records the identity hash in
 * room_master_table. On each open, the delegate stores the connection and starts invalidation
 * tracking. The DAO getters build their implementations lazily and pass in this database, so all
 * of them share its connection and transactions. clearAllTables empties the same three tables that
 * the tracker watches.
 */
package com.tellatra.tv.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room database implementation in the form Room's annotation processor generates, kept as source.
 * Room finds it by name through reflection. Creates the three entity tables at version 5.
 */
public final class AccvenItDatabase_Impl extends AccvenItDatabase {
  /**
   * Written into room_master_table when the tables are created and passed twice to RoomOpenHelper,
   * which compares it with the stored value when an existing file is opened, so it has to change
   * together with the CREATE statements.
   */
  private static final String IDENTITY_HASH = "6f1c2b9e4d7a35c08e2f91b6a4d3c7e5";

  /**
   * Volatile, so a DAO built under the lock by one thread is seen fully built by the unlocked
   * first check in another thread; the same holds for the two fields below.
   */
  private volatile MediaDownloadDAOAccess _mediaDownloadDAOAccess;

  private volatile LogsDAOAccess _logsDAOAccess;

  private volatile EventLogsDAOAccess _eventLogsDAOAccess;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 5 is the schema version that RoomOpenHelper compares with the file's version to decide
    // whether to create, migrate or open as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, so inserting NULL for id makes
        // SQLite assign a key not used before in that table; every other column rejects NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_details` (`ip_address` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `media_id` TEXT NOT NULL, `media_name` TEXT NOT NULL, `media_size` TEXT NOT NULL, `size_unit` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `dataPlayTable` (`playerId` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `playerLat` TEXT NOT NULL, `playerLong` TEXT NOT NULL, `status` TEXT NOT NULL, `resouce_id` TEXT NOT NULL, `duration` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `eventsLogsTable` (`eventId` TEXT NOT NULL, `eventDtl` TEXT NOT NULL, `displayLat` TEXT NOT NULL, `displayLong` TEXT NOT NULL, `eventDate` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the single identity hash row, and OR REPLACE keeps it single if creation
        // runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the entity tables and leaves room_master_table in place; RoomOpenHelper calls
        // this before createAllTables when it rebuilds the schema destructively.
        db.execSQL("DROP TABLE IF EXISTS `media_details`");
        db.execSQL("DROP TABLE IF EXISTS `dataPlayTable`");
        db.execSQL("DROP TABLE IF EXISTS `eventsLogsTable`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Reports the schema as valid without reading any table, so an existing file whose tables
        // differ from the CREATE statements above raises no validation error here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views; writes to the three listed tables are
    // what notify observers.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "media_details", "dataPlayTable", "eventsLogsTable");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when this is called on the main thread, because the deletes below
    // run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction wraps all three deletes, so every table is emptied, or none is if a
      // statement throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_details`");
      _db.execSQL("DELETE FROM `dataPlayTable`");
      _db.execSQL("DELETE FROM `eventsLogsTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MediaDownloadDAOAccess mediaDownloadDao() {
    // Once the DAO is built, this path returns it without locking. The second null check inside
    // synchronized stops two threads that both saw null from building two instances.
    if (_mediaDownloadDAOAccess != null) {
      return _mediaDownloadDAOAccess;
    }
    synchronized (this) {
      if (_mediaDownloadDAOAccess == null) {
        _mediaDownloadDAOAccess = new MediaDownloadDAOAccess_Impl(this);
      }
      return _mediaDownloadDAOAccess;
    }
  }

  @Override
  public LogsDAOAccess logsDao() {
    if (_logsDAOAccess != null) {
      return _logsDAOAccess;
    }
    synchronized (this) {
      if (_logsDAOAccess == null) {
        _logsDAOAccess = new LogsDAOAccess_Impl(this);
      }
      return _logsDAOAccess;
    }
  }

  @Override
  public EventLogsDAOAccess eventsLogsDao() {
    if (_eventLogsDAOAccess != null) {
      return _eventLogsDAOAccess;
    }
    synchronized (this) {
      if (_eventLogsDAOAccess == null) {
        _eventLogsDAOAccess = new EventLogsDAOAccess_Impl(this);
      }
      return _eventLogsDAOAccess;
    }
  }
}
