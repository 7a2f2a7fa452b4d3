/*
 * Persists Membership objects in labrina_table with Room, one column each for id, entitled,
 * membershipType and sku. The constructor builds three statement adapters that bind a Membership's
 * fields to SQL parameters. insert, delete and update each run one adapter inside its own
 * transaction. get() returns LiveData that re-reads the row with id 1 whenever Room reports the
 * table changed.
 */
package com.kotlin.trivialdrive.billingrepo.localdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MembershipDao_Impl implements MembershipDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Membership> __insertionAdapterOfMembership;

  private final EntityDeletionOrUpdateAdapter<Membership> __deletionAdapterOfMembership;

  private final EntityDeletionOrUpdateAdapter<Membership> __updateAdapterOfMembership;

  public MembershipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMembership = new EntityInsertionAdapter<Membership>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique constraint and writes the new
        // values, so insert can overwrite instead of failing.
        return "INSERT OR REPLACE INTO `labrina_table` (`id`,`entitled`,`membershipType`,`sku`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Membership value) {
        stmt.bindLong(1, value.getId());
        // The boolean is stored as an integer: true binds 1 and false binds 0. get() reads any
        // nonzero value back as true.
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMembershipType());
        // A null sku is stored as SQL NULL, and get() reads it back as null.
        if (value.getSku() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSku());
        }
      }
    };
    this.__deletionAdapterOfMembership = new EntityDeletionOrUpdateAdapter<Membership>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the delete matches on id alone and ignores every other field of
        // the passed Membership.
        return "DELETE FROM `labrina_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Membership value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMembership = new EntityDeletionOrUpdateAdapter<Membership>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement with an error rather than
        // replace rows.
        return "UPDATE OR ABORT `labrina_table` SET `id` = ?,`entitled` = ?,`membershipType` = ?,`sku` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Membership value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMembershipType());
        if (value.getSku() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSku());
        }
        // The WHERE id comes from the same object as the SET id, so a Membership with id 1 runs
        // SET id = 1 … WHERE id = 1 and can't move a row to a new id.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(Membership membership) {
    // Room rejects this blocking call inside a suspending transaction. The write commits only if
    // setTransactionSuccessful runs; otherwise endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMembership.insert(membership);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Membership model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the delete; its affected-row count is ignored, so
      // deleting an absent row is silent.
      __deletionAdapterOfMembership.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Membership model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update that matches no row changes nothing and raises no error.
      __updateAdapterOfMembership.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Membership> get() {
    final String _sql = "SELECT * from labrina_table WHERE id = 1";
    // The query takes zero arguments because id 1 is fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query outside a transaction. Room reruns this Callable whenever
    // labrina_table is invalidated and pushes each result to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"labrina_table"}, false, new Callable<Membership>() {
      @Override
      public Membership call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfMembershipType = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipType");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final Membership _result;
          // Only the first row is read; if there is no row with id 1, the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            _tmpEntitled = _tmp != 0;
            final int _tmpMembershipType;
            _tmpMembershipType = _cursor.getInt(_cursorIndexOfMembershipType);
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            _result = new Membership(_tmpId,_tmpEntitled,_tmpMembershipType,_tmpSku);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused by every rerun, so it is released only when this Callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }
}
