/*
 * Pairs a Bundle with the time it was created and prints them as the time followed by the bundle's
 * contents.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import java.text.SimpleDateFormat
import java.util.Date

data class DataHistory(val data : Bundle = Bundle(), val timestamp : Date = Date()){
    fun removeBundleCheese(txt: String) : String{
        // Strips the wrapper from Bundle.toString(), leaving only the key-value pairs.
        return txt.replace("Bundle[{", "").replace("}]", "")
    }

    override fun toString(): String {
        // Uses a 24-hour clock with no date part.
        val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
        return "${simpleDateFormat.format(timestamp)}: ${removeBundleCheese(data.toString())}"
    }
}
