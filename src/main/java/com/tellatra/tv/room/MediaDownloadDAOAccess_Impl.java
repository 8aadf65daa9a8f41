/*
 * Stores and reads rows of the media_details table through a Room database. The constructor builds
 * the insert adapter and the delete statement once, and they are reused on every call. Each write
 * runs in its own transaction on __db. A read walks a cursor and rebuilds each row as a
 * MediaTableModel, then closes the cursor and releases the query in a finally block.
 */
package com.tellatra.tv.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the media_details table. All queries run synchronously on the calling thread, and
 * every method asserts it is not inside a suspending transaction.
 */
public final class MediaDownloadDAOAccess_Impl implements MediaDownloadDAOAccess {
  private final RoomDatabase __db;

  /**
   * Binds the seven properties of a MediaTableModel to the insert placeholders, so the order of
   * the column list must match bind indexes 1 to 7.
   */
  private final EntityInsertionAdapter<MediaTableModel> __insertionAdapterOfMediaTableModel;

  /**
   * A single compiled DELETE that is shared across calls, so each acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMediaData;

  public MediaDownloadDAOAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaTableModel = new EntityInsertionAdapter<MediaTableModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint replaces the existing row
        // instead of failing.
        return "INSERT OR REPLACE INTO `media_details` (`ip_address`,`macAddress`,`media_id`,`media_name`,`media_size`,`size_unit`,`id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaTableModel value) {
        // A null property is bound as SQL NULL because Android's statement binding rejects a null
        // string.
        if (value.getIp_address() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIp_address());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMacAddress());
        }
        if (value.getMedia_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMedia_id());
        }
        if (value.getMedia_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMedia_name());
        }
        if (value.getMedia_size() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMedia_size());
        }
        if (value.getSize_unit() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSize_unit());
        }
        // The Integer id is widened to a long. For example, id 5 binds as 5L at index 7, and a
        // null id binds NULL.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteMediaData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_details";
        return _query;
      }
    };
  }

  @Override
  public void insertMediaData(final MediaTableModel mediaTableModel) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaTableModel.insert(mediaTableModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMediaData() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, so it returns to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaData.acquire();
    __db.beginTransaction();
    try {
      // Removes every row and ignores the row count, so an empty table still commits with zero
      // rows changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMediaData.release(_stmt);
    }
  }

  @Override
  public List<MediaTableModel> getMediaDownloadDetails() {
    final String _sql = "SELECT * FROM media_details";
    // The query has no placeholders, so it takes zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly, not copied, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_address");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_name");
      final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
      final int _cursorIndexOfSizeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "size_unit");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is sized to the row count. An empty table gives an empty list, not null.
      final List<MediaTableModel> _result = new ArrayList<MediaTableModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaTableModel _item;
        final String _tmpIp_address;
        if (_cursor.isNull(_cursorIndexOfIpAddress)) {
          _tmpIp_address = null;
        } else {
          _tmpIp_address = _cursor.getString(_cursorIndexOfIpAddress);
        }
        final String _tmpMacAddress;
        if (_cursor.isNull(_cursorIndexOfMacAddress)) {
          _tmpMacAddress = null;
        } else {
          _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        }
        final String _tmpMedia_id;
        if (_cursor.isNull(_cursorIndexOfMediaId)) {
          _tmpMedia_id = null;
        } else {
          _tmpMedia_id = _cursor.getString(_cursorIndexOfMediaId);
        }
        final String _tmpMedia_name;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMedia_name = null;
        } else {
          _tmpMedia_name = _cursor.getString(_cursorIndexOfMediaName);
        }
        final String _tmpMedia_size;
        if (_cursor.isNull(_cursorIndexOfMediaSize)) {
          _tmpMedia_size = null;
        } else {
          _tmpMedia_size = _cursor.getString(_cursorIndexOfMediaSize);
        }
        final String _tmpSize_unit;
        if (_cursor.isNull(_cursorIndexOfSizeUnit)) {
          _tmpSize_unit = null;
        } else {
          _tmpSize_unit = _cursor.getString(_cursorIndexOfSizeUnit);
        }
        // The constructor takes only the six text columns, and the id is set afterwards through
        // setId.
        _item = new MediaTableModel(_tmpIp_address,_tmpMacAddress,_tmpMedia_id,_tmpMedia_name,_tmpMedia_size,_tmpSize_unit);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The isNull check keeps a NULL id as null, because getInt alone would return 0.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no column needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
