/*
 * Stores and reads play log rows in dataPlayTable through the given database, and every write runs
 * in its own transaction on that database. Inserts go through an adapter that binds the nine
 * columns in INSERT-list order. deleteAllData reuses one shared DELETE statement, and deleteData
 * builds an IN list sized to the ids it receives. Reads take pooled RoomSQLiteQuery objects and
 * release them and their cursors in finally blocks. Nullable string arguments are bound through
 * the static stmtBind of EventLogsDAOAccess_Impl.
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
 * Room DAO over the dataPlayTable table (play logs), in the form Room generates. All queries run
 * synchronously on the calling thread.
 */
public final class LogsDAOAccess_Impl implements LogsDAOAccess {
  private final RoomDatabase __db;

  /**
   * Keeps the compiled INSERT for dataPlayTable, reused on every insertData call.
   */
  private final EntityInsertionAdapter<LogsTableModel> __insertionAdapterOfLogsTableModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllData;

  public LogsDAOAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogsTableModel = new EntityInsertionAdapter<LogsTableModel>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row whose id already exists, or that breaks a NOT NULL column, is
        // skipped without an error.
        return "INSERT OR IGNORE INTO `dataPlayTable` (`playerId`,`startTime`,`endTime`,`playerLat`,`playerLong`,`status`,`resouce_id`,`duration`,`id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogsTableModel value) {
        stmt.bindString(1, value.getPlayerId());
        stmt.bindString(2, value.getStartTime());
        stmt.bindString(3, value.getEndTime());
        stmt.bindString(4, value.getPlayerLat());
        stmt.bindString(5, value.getPlayerLong());
        stmt.bindString(6, value.getStatus());
        stmt.bindString(7, value.getResouce_id());
        stmt.bindString(8, value.getDuration());
        // Position 9 is id. A null id binds NULL and lets SQLite assign the next AUTOINCREMENT
        // key, while a present id is stored as given.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id column aliases the rowid and is never NULL, so id=id matches every row and the
        // statement clears the whole table.
        return "DELETE from dataPlayTable WHERE id=id";
      }
    };
  }

  @Override
  public void insertData(final LogsTableModel logsTableModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, and endTransaction in the finally block
      // then rolls back.
      __insertionAdapterOfLogsTableModel.insert(logsTableModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllData() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins and returned in finally only
    // after endTransaction, so it is never handed out while still running.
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
    _stringBuilder.append("DELETE from dataPlayTable WHERE id in (");
    // The number of placeholders follows the list: five ids give id in (?,?,?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, uniqueIDs.size());
    _stringBuilder.append(")");
    // Compiled for each call, because a statement with a different placeholder count cannot be
    // shared between calls.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (String _item : uniqueIDs) {
      // Binds each string id at its own index; the integer affinity of id converts text such as 7
      // to the integer 7 so it matches the stored keys.
      EventLogsDAOAccess_Impl.stmtBind(_stmt, _argIndex++, _item);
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
  public List<LogsTableModel> getLogDetails(final String rowCount) {
    // The limit is bound as a string, so a value of 50 caps the result at 50 rows. Without ORDER
    // BY, which rows are returned is up to SQLite's scan order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dataPlayTable limit ?", 1);
    EventLogsDAOAccess_Impl.stmtBind(_statement, 1, rowCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfPlayerLat = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLat");
      final int _cursorIndexOfPlayerLong = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLong");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfResouceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resouce_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Pre-sized to the cursor's row count, so filling the list causes no regrowth.
      final List<LogsTableModel> _result = new ArrayList<LogsTableModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogsTableModel _item = new LogsTableModel(_cursor.getString(_cursorIndexOfPlayerId),
            _cursor.getString(_cursorIndexOfStartTime), _cursor.getString(_cursorIndexOfEndTime),
            _cursor.getString(_cursorIndexOfPlayerLat), _cursor.getString(_cursorIndexOfPlayerLong),
            _cursor.getString(_cursorIndexOfStatus), _cursor.getString(_cursorIndexOfResouceId),
            _cursor.getString(_cursorIndexOfDuration));
        // id is not a constructor argument, so it is assigned after construction; a NULL cell
        // leaves Id null.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLogCountDetails() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT Count(*) FROM dataPlayTable", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always returns one row, so an empty dataPlayTable gives 0 from the query itself,
      // and the 0 fallback is reached only for a cursor with no rows.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
