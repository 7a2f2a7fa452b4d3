/*
 * Stores the trainer's model classes in an Anko-managed SQLite database, one table per class,
 * named by its simple name, with DatabaseUtils supplying the table metadata. Writes go through
 * insertOrReplace, which opens a transaction and hands the rows to bulkInsertOrReplace, which
 * splits them into multi-row REPLACE statements kept under a bind-parameter cap. Reads go through
 * select, which adds an optional limit and where clause and rebuilds each row as a new object.
 * Parse failures are logged and reported to the injected tracker.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.select

class TrainerDatabase(context: Context) : ManagedSQLiteOpenHelper(context, "MagnusTrainerDatabase", null, 2) {
  @Inject
  @Named("tracker")
  lateinit var tracker: Tracker
  init {
    // Fills tracker from the app's graph at construction; select's error path depends on it.
    TrainerApp.graph.inject(this)
  }
  val tag: String
    get() = "SQLite"
  val dbUtils: DatabaseUtils by lazy {
    DatabaseUtils()
  }
  /**
   * Cap on bound parameters per statement; bulkInsertOrReplace derives its default batch size from
   * it.
   */
  private val MAX_BINDINGS: Int = 999

  inline fun<reified T : Any> flush(): Int {
    // Returns -1 without touching the database when the class has no simple name; otherwise delete
    // returns the number of rows removed.
    val tableName = T::class.simpleName ?: return -1
    return use {
      delete(tableName, null, null)
    }
  }

  inline fun<reified T : Any> deleteRowByValue(value: Any): Int = use {
    with(dbUtils) {
      deleteRowByPrimaryKeyValue(T::class, value)
    }
  }

  inline fun<reified T: Any> deleteRow(obj: T): Int = use {
    with(dbUtils) {
      deleteRowByPrimaryKey(obj)
    }
  }

  /**
   * The default toIndex keeps rows times fields within MAX_BINDINGS: with 5 fields, 999/5-1 = 198,
   * so this call writes rows 0..197 (990 parameters) and the next call covers 198..395.
   */
  fun<T: Any> SQLiteDatabase.bulkInsertOrReplace(cs: List<T>, tableInfo: TableInfo, fromIndex: Int = 0, toIndex: Int = (MAX_BINDINGS / tableInfo.fields.size) - 1) {
    // Rows past this batch go into further batches of the same size, so no statement exceeds MAX_BINDINGS
    if (toIndex < cs.size) {
      // The recursive call runs before this batch executes, so later batches are written first.
      bulkInsertOrReplace(cs, tableInfo, toIndex, toIndex + (toIndex - fromIndex))
    }

    // One valueString group per row, comma-separated; toIndex is exclusive.
    val attrStrings = (fromIndex..(Math.min(cs.count(), toIndex) - 1)).fold(""){ acc, i ->
      acc + ((if (i > fromIndex) "," else "") + tableInfo.valueString)
    }
    val statement = compileStatement("REPLACE INTO ${tableInfo.name} (${tableInfo.attributeString}) VALUES $attrStrings")
    val fieldCount = tableInfo.fields.size
    (fromIndex..(Math.min(cs.count(), toIndex) - 1)).forEach { i ->
      val c = cs[i]
      // Parameters are 1-based and laid out row by row: with 5 fields, the third row of a batch
      // starts at index 11.
      val offset = (i - fromIndex) * fieldCount
      (0..fieldCount-1).forEach { j ->
        val value = tableInfo.getValue(j, c)
        // Only Long, Double and String values are bound; a value of any other type leaves its
        // parameter unbound.
        when (value) {
          is Long -> statement.bindLong(j + offset + 1, value)
          is Double -> statement.bindDouble(j + offset + 1, value)
          is String -> statement.bindString(j + offset + 1, value)
        }
      }
    }

    statement.executeInsert()
    statement.clearBindings()
  }

  inline fun<reified T: Any> insertOrReplace(c: T) {
    insertOrReplace(listOf(c))
  }

  inline fun<reified T : Any> insertOrReplace(cs: List<T>) {
    // An empty list would produce a statement with no VALUES rows.
    if (cs.isEmpty()) return
    use {
      // All batches share one transaction, so they commit together.
      beginTransaction()
      bulkInsertOrReplace(cs, dbUtils.getTableData(T::class))
      setTransactionSuccessful()
      endTransaction()
    }
  }

  inline fun <reified T : Any> select(offset: Int? = null, limit: Int? = null, whereArgs: Pair<String, Array<Pair<String, Any>>>? = null): List<T>? = use {
    with(dbUtils) {
      val tableName = T::class.java.simpleName
      if (tableName != null) {
        // Reuses stored table metadata if present, otherwise builds it from T.
        val tableData = getTableDataOrNull(tableName) ?: createTableData(tableName, T::class)
        select(tableName).apply {
          if (limit != null) {
            if (offset != null) {
              // Anko takes the offset first; an offset given without a limit is ignored.
              limit(offset, limit)
            } else {
              limit(limit)
            }
          }

          if (whereArgs != null) {
            whereArgs(whereArgs.first, *whereArgs.second)
          }
        } exec {
          // A null column (through !!), a missing no-argument constructor or a failed setValue
          // lands in catch, so the whole result becomes null rather than a partial list.
          try {
            asMapSequence().mapTo(mutableListOf()) { row ->
              @Suppress("UNCHECKED_CAST")
              (T::class.java.newInstance() as T).apply {
                tableData.fields.forEachIndexed { i, field ->
                  tableData.setValue(i, row[field.name]!!, this)
                }
              }
            }
          } catch (e: Exception) {
            val message = "Failed to parse data from SQLite (class=${T::class.simpleName}). Message: ${e.message}"
            Ln.e(tag, message)
            tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
            null
          } finally {
            // Closes the cursor on both success and failure.
            close()
          }
        }
      } else {
        null
      }
    }
  }

  private fun seed(db: SQLiteDatabase) {
    with(dbUtils) {
      createTables(db,
          GameLevel::class to false,
          TheoryResult::class to false,
          GameResult::class to false,
          TheoryDocument::class to false,
          PuzzleBatch::class to false,
          WhaleHuntingSessionData::class to false,
          PurchaseEvent::class to false
      )
    }
  }
  override fun onCreate(db: SQLiteDatabase) = seed(db)
  /**
   * An upgrade runs the same table creation as a fresh install.
   */
  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = seed(db)
}
