/*
 * Shared helpers for files, version strings, ids and random numbers. A JSON file is looked up
 * first in the app's private files directory and, if it is missing or empty, is copied there from
 * the bundled asset of the same name. The copy runs getJsonFile, then failSafeJsonFile, then
 * writeAndReturnJsonFile, then writeJsonFile, so later reads find the stored copy.
 * parseGameLevelData reads straight from assets and accepts either one level per line or a JSON
 * array. The object keeps a counter and a lazily made Random, both shared by every caller.
 */
package com.bellefen.development.magnustrainer

import android.content.Context
import android.os.Build
import android.util.Patterns
import android.webkit.WebView
import com.github.salomonbrys.kotson.get
import com.google.gson.JsonParser
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Random

object Utils {
    const val languageKey = "DefaultLanguage"
    private val languagesCodes = BuildConfig.TRANSLATION_ARRAY
    const val shouldSeeBannerKey = "shouldSeeBannerKey"
    const val totalPuzzlesAttemptsKey = "TotalPuzzlesAttemptsKey"

    private val emailPattern = Patterns.EMAIL_ADDRESS

    /**
     * matches() needs the whole text to fit the pattern, so leading or trailing spaces make this
     * false.
     */
    fun isEmail(text: String): Boolean {
        return emailPattern.matcher(text).matches()
    }

    /**
     * A null stream gives "", and use closes the reader even when reading fails.
     */
    private fun jsonString(jsonFile: InputStream?): String = jsonFile?.bufferedReader()?.use { it.readText() } ?: ""

    /**
     * A stored file wins over the asset. If neither exists, assets.open throws IOException to the
     * caller.
     */
    fun getStringFromFileOrAsset(ctx: Context, filename: String): String {
        val file = File(ctx.filesDir, filename)
        val reader = if (file.exists()) {
            file.inputStream().bufferedReader()
        } else {
            ctx.assets.open(filename).bufferedReader()
        }
        return reader.use { it.readText() }
    }

    /**
     * MODE_PRIVATE replaces any existing content, so even an empty string truncates the file. Any
     * exception makes the result false.
     */
    fun writeJson(ctx: Context, filename: String, jsonString: String): Boolean {
        return try {
            val outputStream: FileOutputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE)
            outputStream.write(jsonString.toByteArray())
            outputStream.close()
            return true
        } catch (e: Exception) {
            false
        }
    }


    /**
     * An empty string is skipped, so a failed or empty asset read never wipes a good stored file.
     * Errors are only printed.
     */
    fun writeJsonFile(ctx: Context, filename: String, jsonString: String) {
        if (jsonString.isNotEmpty()) {
            try {
                val outputStream: FileOutputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE)
                outputStream.write(jsonString.toByteArray())
                outputStream.close()
                Ln.e("FILE WRITING", "$filename written to!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Success is judged by file length after the write. If the write fails but an older non-empty
     * copy exists, that older file is still returned.
     */
    fun writeAndReturnJsonFile(ctx: Context, filename: String, jsonString: String): File? =
            File(ctx.filesDir, filename).apply {
                writeJsonFile(ctx, filename, jsonString)
                Ln.e("FILE WRITING", "Trying to fetch updated $filename...")
                return if (length() > 0) {
                    Ln.i("FILE WRITING", "$filename read from internal storage!")
                    this
                } else {
                    Ln.e("FILE WRITING", "Could not update $filename :(")
                    null
                }
            }

    /**
     * length() is 0 for a missing file, so a missing file and an empty file both fall through to
     * the asset copy when failSafe is true.
     */
    fun getJsonFile(ctx: Context, filename: String, failSafe: Boolean = true): File? =
            File(ctx.filesDir, filename).run {
                when {
                    length() > 0 -> {
                        Ln.i("FILE MANAGEMENT", "$filename read from internal storage!")
                        this
                    }
                    failSafe -> {
                        failSafeJsonFile(ctx, filename)
                    }
                    else -> null
                }
            }

    /**
     * A missing asset ends in the catch and gives null. An empty asset gives "", which
     * writeJsonFile skips, so the length check also gives null.
     */
    fun failSafeJsonFile(ctx: Context, filename: String): File? {
        try {
            ctx.assets.open(filename).let { jsonFile ->
                Ln.i("FAILSAFE FILE", "Writing $filename from asset to internal storage ...")
                return writeAndReturnJsonFile(ctx, filename, jsonString(jsonFile))
            }
        } catch (e: IOException) {
            Ln.e("FAILSAFE FILE", "Failed on error: ${e.message}")
            return null
        }
    }

    /**
     * Unlike failSafeJsonFile, this returns the text without writing anything to internal storage.
     */
    fun getJsonFileFromAssets(ctx: Context, filename: String): String? {
        try {
            ctx.assets.open(filename).let { jsonFile ->
                Ln.i("JSON ASSET FILE", "Reading $filename from assets ...")
                return jsonString(jsonFile)
            }
        } catch (e: IOException) {
            Ln.e("JSON ASSET FILE", "Failed on error: ${e.message}")
            return null
        }
    }

    /**
     * Equal values give null, so the elvis chain in versionCompare goes on to the next part of the
     * version.
     */
    private fun cmp(v1: Int, v2: Int): Int? = when {
        v1 < v2 -> -1
        v1 > v2 -> 1
        else -> null
    }

    /**
     * Example: "1.10.0" against "1.9.3" gives null for major, then 1 because minor 10 > 9. find
     * matches anywhere, so "v2.0.1-beta" works. If either string lacks an x.y.z pattern, the
     * result is null.
     */
    fun versionCompare(s1: String?, s2: String?): Int? {
        val r = Regex("(\\d+)\\.(\\d+)\\.(\\d+)")
        val m1 = r.find(s1 ?: "") ?: return null
        val m2 = r.find(s2 ?: "") ?: return null
        return cmp((m1.groupValues.getOrNull(1) ?: "0").toInt(), (m2.groupValues.getOrNull(1) ?: "0").toInt())
                ?: cmp((m1.groupValues.getOrNull(2) ?: "0").toInt(), (m2.groupValues.getOrNull(2) ?: "0").toInt())
                ?: cmp((m1.groupValues.getOrNull(3) ?: "0").toInt(), (m2.groupValues.getOrNull(3) ?: "0").toInt())
                ?: 0
    }

    /**
     * The result lies in from..to-1, so rand(3, 6) gives 3, 4 or 5. to must be greater than from,
     * or nextInt throws IllegalArgumentException.
     */
    fun rand(from: Int, to: Int) = random.nextInt(to - from) + from

    /**
     * On API 24 (N) and later this builds a WebView and throws it away at once; on earlier
     * versions it does nothing.
     */
    fun prepareWebView(ctx: Context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                WebView(ctx)
        }
    }

    /**
     * Example for the line format: with more than two lines and a first line other than "[", level
     * 3 gives line index 2. Otherwise the text is parsed as an array and the element whose "level"
     * equals level is returned as JSON. No match makes find return null; toString turns that into
     * "null", which becomes "".
     */
    fun parseGameLevelData(ctx: Context, filename: String, level: Int): String {
        val levelString = getJsonFileFromAssets(ctx, filename)
        return levelString
                ?.split("\n")
                .let { assetsSplittedByLine ->
                    val sizeOfAsset = assetsSplittedByLine?.size ?: 0
                    if (sizeOfAsset > 2 && assetsSplittedByLine?.get(0) != "[") {
                        //Parse level by line
                        assetsSplittedByLine?.get(level - 1) ?: ""
                    } else {
                        try {
                            //Parse level with json array
                            val jsonAssets = JsonParser().parse(levelString)
                            return@let jsonAssets
                                    .asJsonArray
                                    .find { it["level"].asInt == level }
                                    .toString().takeIf { it != "null" }
                                    ?: ""
                        } catch (e: Exception) {
                            Ln.e("ERROR", "Error while parsing JSON for $filename level $level, $e")
                            Ln.e("ERROR", "$filename level $level could not be parsed !!!")
                            return@let ""
                        }
                    }
                }
    }

    /**
     * Only the low 32 bits of the millisecond clock are kept, so the value wraps and may be
     * negative.
     */
    fun uniqueSessionId(): Int = System.currentTimeMillis().toInt()

    private var buffer: Int = 0

    /**
     * The counter starts at 0, so the first id is 1. It lives as long as the process.
     */
    fun incrementId(): Int = ++buffer

    /**
     * The Random is created on the first rand call and then reused.
     */
    private val random: Random by lazy { Random() }
}
