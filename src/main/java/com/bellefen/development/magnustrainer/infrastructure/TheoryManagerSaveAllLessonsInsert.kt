/*
 * Writes a list of TheoryResult rows to SQLite inside one transaction. Each row is inserted or
 * replaced according to the table metadata that dbUtils holds for TheoryResult.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.sqlite.SQLiteDatabase

class TheoryManagerSaveAllLessonsInsert(private val trainerDatabase: TrainerDatabase,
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
