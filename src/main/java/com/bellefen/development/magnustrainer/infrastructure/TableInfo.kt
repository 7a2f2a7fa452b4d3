/*
 * Turns an array of reflected fields into a SQL column list and a matching placeholder tuple. It
 * also converts each field's value to and from its SQL storage type by index. The constructor
 * builds one pair of converters per field. setValue and getValue then use them to write or read
 * that field on a given object.
 */
package com.bellefen.development.magnustrainer.infrastructure

import org.joda.time.DateTime
import java.lang.reflect.Field
import java.util.Date

class TableInfo(val name: String, val fields: Array<Field>) {
    /**
     * For fields a and b: attributeString becomes "a,b" and valueString becomes "(?,?)".
     */
    var attributeString="";
    var valueString = "(";

    private var kotlinToSql = mutableListOf<(Any)->Any>()
    private var sqlToKotlin = mutableListOf<(Any)->Any>()
    init {
        for(i in (0 .. fields.count()-1)) {
            val field: Field = fields[i]
            if (i>0) {
                attributeString+=","
                valueString+=","
            }
            attributeString+=field.name
            valueString+="?";
            kotlinToSql.add({
                when(field.type){
                    // Int::class.java is the primitive int, so boxed Integer fields fall through
                    // unchanged.
                    Int::class.java -> (it as Int).toLong()
                    // Booleans are stored as 1L or 0L; on reading, only 1L counts as true.
                    Boolean::class.java -> if (it as Boolean) 1L else 0L
                    Float::class.javaPrimitiveType -> (it as Float).toDouble()
                    // Dates are stored as Joda ISO-8601 strings and parsed back on read.
                    Date::class.java -> DateTime(it as Date).toString()
                    else -> it
                }
            })
            sqlToKotlin.add({
                when(field.type){
                    Boolean::class.javaPrimitiveType -> (it as Long) == 1L
                    Float::class.javaPrimitiveType -> (it as Double).toFloat()
                    Date::class.java -> DateTime(it as String).toDate()
                    Int::class.java -> (it as Long).toInt()
                    else -> it
                }
            })
        }
        valueString+=")";
    }

    @Throws(IllegalAccessException::class)
    fun setValue(index:Int, value : Any, obj : Any) {
        val f: Field = fields[index];
        // The value must already have the SQL type the converter expects, such as Long for an Int
        // field, or the cast throws ClassCastException.
        f.set(obj, sqlToKotlin[index](value));
    }

    fun getValue(index: Int, obj : Any) : Any? {
        val f : Field = fields[index]
        val fieldValue = f.get(obj)
        return kotlinToSql[index](fieldValue)
    }
}
