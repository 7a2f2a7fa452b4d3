package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context

import com.bellefen.development.magnustrainer.Ln
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.select

/**
 * SQLiteOpenHelper that extracts the theorydocuments database stored in the app APK file,
 * and uses it to read documents from it
 */
class TheoryDocumentDatabase(context: Context) : SQLiteAssetHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    private val dbUtils by lazy { DatabaseUtils() }

    fun select(id: Int, lang: String): TheoryDocument? {
        val whereArgs = "document_id = {id} AND language_id = {lang}" to arrayOf<Pair<String, Any>>("id" to id, "lang" to lang)
        // The table is named after the class, so renaming TheoryDocument changes which table is
        // queried.
        val tableName = TheoryDocument::class.java.simpleName ?: return null
        val tableInfo = dbUtils.getTableDataOrNull(tableName) // Existing table info, if any
                ?: dbUtils.createTableData(tableName, TheoryDocument::class) // Otherwise create the reflection metadata
        val list = readableDatabase
                .select(tableName)
                .whereArgs(whereArgs.first, *whereArgs.second)
                .exec {

                    try {
                        // Parse the returned rows (each row is a map from column name to value)
                        asMapSequence().mapTo(ArrayList<TheoryDocument>()) { row ->
                            TheoryDocument::class.java
                                    .newInstance()
                                    .apply {
                                        for (index in tableInfo.fields.indices) {
                                            // Each field is filled from the column of the same
                                            // name; a missing or null column throws here and is
                                            // handled by the catch below.
                                            tableInfo.setValue(index, row[tableInfo.fields[index].name]!!, this)
                                        }
                                    }
                        }
                    } catch (e: Exception) {
                        // Any parse failure is logged and tracked, and the whole result becomes
                        // null instead of throwing.
                        val message = "Failed to parse data from SQLite (class=${TheoryDocument::class.simpleName}). Message: ${e.message}"
                        Ln.e(dbUtils.tag, message)
                        dbUtils.tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
                        null
                    } finally {
                        // Close the cursor
                        close()
                    }

                }
        // If several rows match the id and language, only the first is returned; no match or a
        // parse failure gives null.
        return list?.firstOrNull()
    }

    companion object {
        private const val DATABASE_NAME = "theorydocuments-b444.db"
        private const val DATABASE_VERSION = 3
    }

}
