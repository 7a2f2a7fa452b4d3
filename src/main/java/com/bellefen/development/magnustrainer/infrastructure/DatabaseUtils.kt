/*
 * Maps Kotlin classes to SQLite tables by reflection: it builds per-class field lists, creates
 * tables from the supported property types and their annotations, reads cursor rows back into new
 * instances, and deletes rows by primary key. getTableData and createTableData fill a cache keyed
 * by simple class name, and createTables, select and parseCursor all read from it, so field order
 * stays the same between writing and reading. The tracker is injected in init, and parseCursor
 * uses it to report parse failures.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp

import java.util.Date

import javax.inject.Inject
import javax.inject.Named

import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaType

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.REAL
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.select

class DatabaseUtils {
    /**
     * Filled by TrainerApp.graph.inject in init; parseCursor logs SQLite parse exceptions through
     * it.
     */
    @Inject @field:Named("tracker") lateinit var tracker: Tracker

    val tag: String
        get() = "DatabaseUtils"

    // Automatically generate (from data classes) the table name and field identifiers required
    // to use reflection to create table and to [de]serialize bean objects

    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * Cache of TableInfo keyed by Java simple class name; it lives as long as this instance and is
     * overwritten by createTableData.
     */
    private val hashedTables = HashMap<String, TableInfo>()
    /**
     * Logs at error level only when doPrint is true, which is not the default.
     */
    private fun print(msg: String, doPrint: Boolean = false) {
        if (doPrint) Ln.e(tag, msg)
    }

    fun getTableDataOrNull(name: String): TableInfo? {
        return hashedTables[name]
    }

    /**
     * Returns the cached TableInfo when present; otherwise builds it and caches it.
     */
    fun getTableData(kc: KClass<*>): TableInfo {
        val name = kc.java.simpleName
        val existingTable = hashedTables[name]
        if (existingTable != null) return existingTable
        else return createTableData(name, kc)
    }

    /**
     * Each pair is a class and whether to drop its table first. A null db makes the call a no-op.
     * Dropping passes ifExists so a missing table does not fail. Tables are then created only if
     * absent, so without the reset flag an existing table keeps its old columns.
     */
    fun createTables(db: SQLiteDatabase?, vararg classes: Pair<KClass<*>, Boolean>) {
        if (db == null) return
        for ((kc, isResetTable) in classes) {
            val tableName = kc.simpleName
            if (isResetTable && tableName != null) {
                db.dropTable(tableName, true)
            }
            getTableData(kc)
            createSqlTableByClass(db, kc)
        }
    }

    /**
     * Field order follows memberProperties, and parseCursor addresses TableInfo.setValue by that
     * index. Every property needs a backing field declared directly in kc, or getDeclaredField
     * throws.
     */
    fun createTableData(tableName: String, kc: KClass<*>): TableInfo {
        // Fetch reflected fields
        val tableInfo = kc.memberProperties
                .map { kc.java.getDeclaredField(it.name).apply { this.isAccessible = true } }

        val value = TableInfo(tableName, tableInfo.toTypedArray())
        hashedTables[tableName] = value
        return value
    }

    /// Convert java classes to sqlite type
    private fun javaClassToSqlType(c: String): SqlType? {
        // Matching uses the string form of the Java type. For example, a non-null Int property
        // renders as "int" and maps to INTEGER, while an Int? property renders as "class
        // java.lang.Integer" and returns null. Dates are stored as TEXT.
        val v: SqlType? = when (c) {
            Int::class.java.toString() -> INTEGER
            Double::class.java.toString() -> REAL
            String::class.java.toString() -> TEXT
            Float::class.java.toString() -> REAL
            Date::class.java.toString() -> TEXT
            Boolean::class.java.toString() -> INTEGER
            else -> null
        }
        return v
    }

    /// Creates an SQLite table using the properties inside the class passed
    private fun createSqlTableByClass(db: SQLiteDatabase, c: KClass<*>, ifNotExists: Boolean = true) {
        val tableName = c.simpleName
        if (tableName != null) {
            print("--- Create table(if not exists) '$tableName' ---")
            // Each property becomes ((name, Java type string), annotations). Properties whose type
            // has no SQL mapping return null from mapNotNull and get no column.
            val columns = c.memberProperties.map { it.name to it.returnType.javaType.toString() to it.annotations }
                    .mapNotNull { (nameToType, annotations) ->
                        val (columnName, javaType) = nameToType
                        val sqlType = javaClassToSqlType(javaType)
                        if (sqlType != null) {
                            // Annotations are folded onto the base type in order. For example, an
                            // Int with PrimaryKey then AutoIncrement renders as INTEGER PRIMARY
                            // KEY AUTOINCREMENT.
                            return@mapNotNull Pair(
                                    columnName,
                                    annotations.fold(sqlType) { sqlType, annotation ->
                                        when (annotation) {
                                            is PrimaryKey -> sqlType + PRIMARY_KEY
                                            is UniqueKey -> sqlType + UNIQUE
                                            is NotNull -> sqlType + NOT_NULL
                                            is AutoIncrement -> sqlType + AUTOINCREMENT
                                            else -> sqlType
                                        }
                                    }
                            )
                        }
                        return@mapNotNull null
                    }
                    .map {
                        print("Adding property $tableName.${it.first}:${it.second.render()}")
                        Pair(it.first, it.second)
                    }

            db.createTable(tableName, ifNotExists = ifNotExists, columns = *columns.toTypedArray())
        }
    }

    /**
     * Each row map is copied into a fresh T from newInstance, so T needs a no-argument
     * constructor. Only columns present in the row are set. A null column value fails on !!, and
     * any exception logs, reports to the tracker and yields null. The cursor is closed in every
     * case.
     */
    inline fun <reified T: Any> parseCursor(cursor: Cursor, tableInfo: TableInfo): List<T>? {
        return try {
            cursor.asMapSequence()
                    .map {
                        val obj = T::class.java.newInstance()
                        tableInfo.fields.forEachIndexed { idx, field -> if (it.containsKey(field.name)) tableInfo.setValue(idx, it[field.name]!!, obj) }
                        obj
                    }
                    .toList()
        }
        catch(e: Exception) {
            val msg = "Failed to parse data from SQLite (class=${T::class.simpleName}). Message: ${e.message}"
            Ln.e(tag, msg)
            tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(msg))
            null
        }
        finally {
            cursor.close()
        }
    }

    /**
     * offset only takes effect when limit is given. whereArgs pairs a where template with its
     * named arguments.
     */
    inline fun <reified T: Any> select(db: SQLiteDatabase, offset: Int? = null, limit: Int? = null, whereArgs: Pair<String, Array<Pair<String, Any>>>? = null): List<T>? {
        return T::class.java.simpleName?.let { tableName ->
            val tableInfo = getTableDataOrNull(tableName) ?: createTableData(tableName, T::class)
            var selectBuilder = db.select(tableName)
            limit?.let {
                selectBuilder = if (offset != null) selectBuilder.limit(offset, it) else selectBuilder.limit(it)
            }
            whereArgs?.let {
                selectBuilder = selectBuilder.whereArgs(it.first, *it.second)
            }
            selectBuilder
                    .exec { parseCursor<T>(this, tableInfo) }
        }
    }

    /**
     * The key is the last property annotated PrimaryKey. value, when given, wins over obj's field.
     * The result is -1 when there is no table name, no key property or no key value; otherwise it
     * is the count from delete, with {pk} bound to the key.
     */
    inline fun <reified T : Any> deleteRow(db: SQLiteDatabase, obj: T? = null, value: Any? = null): Int {
        val tableName = T::class.simpleName
        if (tableName != null) {
            val prop = T::class.memberProperties.lastOrNull { it.annotations.any { it is PrimaryKey } }
            val propName = prop?.name
            if (propName != null) {
                val field = T::class.java.getDeclaredField(propName).apply { this.isAccessible = true }
                val pk = value ?: field.get(obj)
                if (pk != null) {
                    return db.delete(tableName, "$propName = {pk}", "pk" to pk)
                }
            }
        }
        return -1
    }

    /**
     * Deletes using obj's own primary key value, with the receiver as the database.
     */
    inline fun <reified T : Any> SQLiteDatabase.deleteRowByPrimaryKey(obj: T): Int = deleteRow(this, obj)

    /**
     * kc only fixes T; the row whose primary key equals value is deleted.
     */
    inline fun <reified T : Any> SQLiteDatabase.deleteRowByPrimaryKeyValue(kc: KClass<T>, value: Any): Int = deleteRow<T>(this, value = value)

}
