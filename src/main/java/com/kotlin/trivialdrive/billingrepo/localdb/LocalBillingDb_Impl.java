/*
 * Implements LocalBillingDb for Room. createOpenHelper builds the SQLite helper, whose callback
 * creates or drops the single labrina_table. createInvalidationTracker names that table so
 * observers learn of writes to it. membershipDao lazily builds one MembershipDao_Impl that every
 * caller shares. onOpen records the opened database and wires invalidation tracking to it.
 */
package com.kotlin.trivialdrive.billingrepo.localdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalBillingDb_Impl extends LocalBillingDb {
  private volatile MembershipDao _membershipDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper writes the identity hash into room_master_table itself after createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so a row with a null sku or flag can never be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `labrina_table` (`id` INTEGER NOT NULL, `entitled` INTEGER NOT NULL, `membershipType` INTEGER NOT NULL, `sku` TEXT NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `labrina_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Without this, the LiveData from MembershipDao.get() would not see later writes.
        internalInitInvalidationTracker(_db);
      }
    }, "11313692f12cdb0cd3b57e1b10ef5ecc", "11313692f12cdb0cd3b57e1b10ef5ecc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty because the schema has no such tables or views,
    // which leaves labrina_table as the only table watched.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "labrina_table");
  }

  @Override
  public void clearAllTables() {
    // Clearing takes a writable connection and runs in a transaction, so it must be called off the
    // main thread; assertNotMainThread throws if it is not.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `labrina_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so a failing DELETE never reaches setTransactionSuccessful
      // and is rolled back, and the transaction is still closed.
      super.endTransaction();
    }
  }

  @Override
  public MembershipDao membershipDao() {
    // Double-checked locking: once the volatile field is set, the fast path returns without the
    // lock. The second null check inside the lock stops two threads from each building a DAO.
    if (_membershipDao != null) {
      return _membershipDao;
    } else {
      synchronized(this) {
        if(_membershipDao == null) {
          _membershipDao = new MembershipDao_Impl(this);
        }
        return _membershipDao;
      }
    }
  }
}
