/*
 * Stores the given TheoryResult list in a single SQLite transaction, inserting or replacing every
 * row using the TheoryResult table metadata from dbUtils.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.sqlite.SQLiteDatabase

class TheoryManagerSaveLessonInsert(private val trainerDatabase: TrainerDatabase,
                                    private val cs: List<TheoryResult>)
    : (SQLiteDatabase) -> Unit {
    
    override fun invoke(sqDb: SQLiteDatabase) {
        sqDb.beginTransaction()
        with(trainerDatabase) {
            sqDb.bulkInsertOrReplace(cs, dbUtils.getTableData(TheoryResult::class))
        }
        sqDb.setTransactionSuccessful()
        sqDb.endTransaction()
    }
}
