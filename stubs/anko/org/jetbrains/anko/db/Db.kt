// Stands in for Anko's SQLite part (org.jetbrains.anko.db): a managed open helper, table DDL, select and delete.
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram

/** Hands out one writable database to nested and concurrent [use] calls, closing it when the last one returns. */
abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory? = null, version: Int = 1) :
    SQLiteOpenHelper(ctx, name, factory, version) {
    private var openCount = 0
    private var database: SQLiteDatabase? = null

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        if (openCount++ == 0) database = writableDatabase
        return database!!
    }

    @Synchronized
    private fun closeDatabase() {
        if (--openCount == 0) {
            database?.close()
            database = null
        }
    }
}

interface SqlTypeModifier {
    fun render(): String
}

interface SqlType {
    fun render(): String
    operator fun plus(m: SqlTypeModifier): SqlType
}

private class Modifier(private val sql: String) : SqlTypeModifier {
    override fun render() = sql
}

private class Type(private val sql: String) : SqlType {
    override fun render() = sql
    override fun plus(m: SqlTypeModifier): SqlType = Type(sql + " " + m.render())
}

val TEXT: SqlType = Type("TEXT")
val INTEGER: SqlType = Type("INTEGER")
val REAL: SqlType = Type("REAL")
val PRIMARY_KEY: SqlTypeModifier = Modifier("PRIMARY KEY")
val UNIQUE: SqlTypeModifier = Modifier("UNIQUE")
val NOT_NULL: SqlTypeModifier = Modifier("NOT NULL")
val AUTOINCREMENT: SqlTypeModifier = Modifier("AUTOINCREMENT")

private fun quote(name: String) = "`" + name.replace("`", "``") + "`"

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL("CREATE TABLE $ifNot${quote(tableName)} (" + columns.joinToString(", ") { quote(it.first) + " " + it.second.render() } + ")")
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    execSQL("DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + quote(tableName))
}

/**
 * Turns a where clause with `{name}` placeholders into one with `?` parameters, returning it with
 * the values in parameter order.
 */
private fun bindNamed(whereClause: String, args: Array<out Pair<String, Any>>): Pair<String, List<Any?>> {
    val named = args.toMap()
    val values = ArrayList<Any?>()
    // Each {name} becomes a bound ? parameter here, while Anko's own version writes each value
    // into the SQL text instead, with strings quoted using doubled apostrophes and other values
    // passed through toString.
    val sql = Regex("\\{([^}]+)}").replace(whereClause) {
        val name = it.groupValues[1]
        if (!named.containsKey(name)) throw IllegalStateException("No value given for {$name}")
        values.add(named[name])
        "?"
    }
    return sql to values
}

/** Binds each value with its SQLite type, so numbers compare as numbers. */
private fun SQLiteProgram.bindValues(values: List<Any?>) {
    values.forEachIndexed { i, v ->
        val index = i + 1
        when (v) {
            null -> bindNull(index)
            is Boolean -> bindLong(index, if (v) 1 else 0)
            is Long -> bindLong(index, v)
            is Int -> bindLong(index, v.toLong())
            is Short -> bindLong(index, v.toLong())
            is Byte -> bindLong(index, v.toLong())
            is Double -> bindDouble(index, v)
            is Float -> bindDouble(index, v.toDouble())
            is ByteArray -> bindBlob(index, v)
            else -> bindString(index, v.toString())
        }
    }
}

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val (where, values) = bindNamed(whereClause, args)
    val statement = compileStatement("DELETE FROM " + quote(tableName) + (if (where.isEmpty()) "" else " WHERE $where"))
    return statement.use {
        it.bindValues(values)
        it.executeUpdateDelete()
    }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var where: String? = null
    private var whereValues: List<Any?> = emptyList()
    private var limit: Int? = null
    private var offset: Int? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val (sql, values) = bindNamed(select, args)
        where = sql
        whereValues = values
        return this
    }

    fun limit(count: Int): SelectQueryBuilder {
        limit = count
        return this
    }

    fun limit(offset: Int, count: Int): SelectQueryBuilder {
        this.offset = offset
        limit = count
        return this
    }

    /** Runs the query and gives the cursor to [f]; the cursor is closed afterwards. */
    infix fun <T> exec(f: Cursor.() -> T): T = query().use { it.f() }

    private fun query(): Cursor {
        val values = ArrayList(whereValues)
        var sql = "SELECT * FROM " + quote(tableName)
        where?.let { sql += " WHERE $it" }
        limit?.let {
            // LIMIT and OFFSET are bound as parameters too, while Anko's own builder writes them
            // into the query text.
            sql += " LIMIT ?"
            values.add(it)
            offset?.let { o ->
                sql += " OFFSET ?"
                values.add(o)
            }
        }
        return db.rawQueryWithFactory({ _, driver, editTable, query ->
            query.bindValues(values)
            SQLiteCursor(driver, editTable, query)
        }, sql, null, tableName)
    }
}

/** The rows from the cursor's current position on, each as column name to value (Long, Double, String, ByteArray or null). */
fun Cursor.asMapSequence(): Sequence<Map<String, Any?>> = generateSequence {
    if (!moveToNext()) null
    else (0 until columnCount).associate { i ->
        getColumnName(i) to when (getType(i)) {
            Cursor.FIELD_TYPE_INTEGER -> getLong(i)
            Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
            Cursor.FIELD_TYPE_STRING -> getString(i)
            Cursor.FIELD_TYPE_BLOB -> getBlob(i)
            else -> null
        }
    }
}
