/*
 * Runs against a given SQLiteDatabase and returns stored TheoryResult rows. It fetches the
 * TheoryResult table metadata from trainerDatabase.dbUtils and creates it if none is returned. It
 * then selects from the table named after the class, with optional limit, offset and where filter.
 * One reflected TheoryResult is filled per row from the columns that match the field names. On any
 * exception it logs, reports to the tracker and returns null.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.sqlite.SQLiteDatabase

import com.bellefen.development.magnustrainer.Ln

import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.select

/**
 * A class to get a list of theory results
 *
 * @property trainerDatabase : TrainerDatabase
 * @property offset Int?
 * @property limit Int?
 * @property whereArgs Pair<String, Array<Pair<String, Any>>>?
 */
class TheoryManagerLoadLessonSelect(private val trainerDatabase: TrainerDatabase,
                                    private val offset: Int?,
                                    private val limit: Int?,
                                    @Suppress("SpellCheckingInspection") private val whereArgs: Pair<String, Array<Pair<String, Any>>>?)
            :  (SQLiteDatabase) -> List<TheoryResult>?{
    
    override fun invoke(sqDb: SQLiteDatabase): List<TheoryResult>? {
        val dbUtils = trainerDatabase.dbUtils
        val theResultName = TheoryResult::class.java.simpleName ?: return null
        val tableData = dbUtils.getTableDataOrNull(theResultName)
            ?: dbUtils.createTableData(theResultName, TheoryResult::class)
        
        var query = sqDb.select(theResultName)
        
        if (limit != null) {
            query = if (offset != null) {
                // Offset applies only when a limit is set; with offset 5 and limit 3 the query
                // skips five rows and yields up to three.
                query.limit(offset, limit)
            } else {
                query.limit(limit)
            }
        }
        
        if (whereArgs != null) {
            // The first element is the where template, and the pairs fill its named placeholders.
            query = query.whereArgs(whereArgs.first, *whereArgs.second)
        }
        
        return query.exec {
            try {
                // Build one TheoryResult per row, filling each table field from the column of the same name
                asMapSequence().map { row ->
                    val instance = TheoryResult::class.java.newInstance()
                    val fields = tableData.fields
                    for (index in fields.indices) {
                        // A column absent from the row or holding null throws on !!, which sends
                        // the whole read to the catch.
                        tableData.setValue(index, row[fields[index].name]!!, instance)
                    }
                    instance
                }.toList()
            } catch (ex: Exception) {
                val message = "Failed to parse data from SQLite (class=" + TheoryResult::class.simpleName + "). Message: " + ex.message
                Ln.e(dbUtils.tag, message)
                dbUtils.tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
                null
            } finally {
                // The cursor is closed only after toList has forced the lazy sequence.
                close()
            }
        }
    }
}
