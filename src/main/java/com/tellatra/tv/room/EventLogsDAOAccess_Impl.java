/*
 * Reads and writes event log rows in eventsLogsTable through the database passed in, and every
 * write runs in its own transaction on that database. insertData binds a model through an
 * insertion adapter, deleteAllData reuses one shared compiled DELETE, and deleteData compiles a
 * new statement sized to its id list. getEventLogDetails and getLogCountDetails read through
 * pooled RoomSQLiteQuery objects and release them and their cursors in finally blocks. The static
 * stmtBind is the null-aware binder that LogsDAOAccess_Impl also calls.
 */
package com.tellatra.tv.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the eventsLogsTable table, in the form Room generates. All queries run
 * synchronously on the calling thread.
 */
public final class EventLogsDAOAccess_Impl implements EventLogsDAOAccess {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT statement and reuses it on every insert call.
   */
  private final EntityInsertionAdapter<EventLogsTableModel> __insertionAdapterOfEventLogsTableModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public EventLogsDAOAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventLogsTableModel = new EntityInsertionAdapter<EventLogsTableModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns an insert that hits a taken id or a NOT NULL column given NULL into a
        // silent no-op instead of an exception.
        return "INSERT OR IGNORE INTO `eventsLogsTable` (`eventId`,`eventDtl`,`displayLat`,`displayLong`,`eventDate`,`id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventLogsTableModel value) {
        stmt.bindString(1, value.getEventId());
        stmt.bindString(2, value.getEventDtl());
        stmt.bindString(3, value.getDisplayLat());
        stmt.bindString(4, value.getDisplayLong());
        stmt.bindString(5, value.getEventDate());
        // A model without an id binds NULL, so SQLite assigns the next AUTOINCREMENT key. A model
        // with an id inserts that exact key, or nothing if the key is already taken.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // id is the INTEGER PRIMARY KEY and is never NULL, so id=id is true for every row and the
        // statement empties the table.
        return "DELETE from eventsLogsTable WHERE id=id";
      }
    };
  }

  @Override
  public void insertData(final EventLogsTableModel eventLogsTableModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      __insertionAdapterOfEventLogsTableModel.insert(eventLogsTableModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement, or a fresh one if the shared one is in use. release
    // in finally returns it so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllData.release(_stmt);
    }
  }

  @Override
  public void deleteData(final List<String> uniqueIDs) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from eventsLogsTable WHERE id in (");
    // Adds one placeholder per id, so a list of three ids yields id in (?,?,?), bound below from
    // index 1 in list order.
    StringUtil.appendPlaceholders(_stringBuilder, uniqueIDs.size());
    _stringBuilder.append(")");
    // Compiled on every call because the placeholder count follows the list size, so one shared
    // statement cannot serve all calls.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : uniqueIDs) {
      // The ids arrive as strings. The integer affinity of the id column turns text such as 12
      // into the integer 12 before comparing, so the ids match the stored keys.
      stmtBind(_stmt, _argIndex++, _item);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventLogsTableModel> getEventLogDetails(final String rowCount) {
    // The row count is bound as text, so 50 returns at most 50 rows. There is no ORDER BY, so
    // which rows come back follows SQLite's scan order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM eventsLogsTable limit ?", 1);
    stmtBind(_statement, 1, rowCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfEventDtl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDtl");
      final int _cursorIndexOfDisplayLat = CursorUtil.getColumnIndexOrThrow(_cursor, "displayLat");
      final int _cursorIndexOfDisplayLong = CursorUtil.getColumnIndexOrThrow(_cursor, "displayLong");
      final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventDate");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the cursor's row count so the list does not need to grow while it fills.
      final List<EventLogsTableModel> _result = new ArrayList<EventLogsTableModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventLogsTableModel _item = new EventLogsTableModel(_cursor.getString(_cursorIndexOfEventId),
            _cursor.getString(_cursorIndexOfEventDtl), _cursor.getString(_cursorIndexOfDisplayLat),
            _cursor.getString(_cursorIndexOfDisplayLong), _cursor.getString(_cursorIndexOfEventDate));
        // The constructor takes no id, so the id is set afterwards; a NULL id cell becomes a null
        // Id.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool, so it must not be used after this line.
      _statement.release();
    }
  }

  @Override
  public int getLogCountDetails() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Count(*) FROM eventsLogsTable", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always yields one row, so an empty table returns 0 from the query itself; the
      // fallback covers only a cursor with no rows.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** Binds a nullable string argument as Room's generated code does. */
  static void stmtBind(final androidx.sqlite.db.SupportSQLiteProgram _stmt, final int _index, final String _value) {
    // A null value binds SQL NULL instead of reaching bindString, for a null row count as much as
    // a null id.
    if (_value == null) {
      _stmt.bindNull(_index);
    } else {
      _stmt.bindString(_index, _value);
    }
  }
}
