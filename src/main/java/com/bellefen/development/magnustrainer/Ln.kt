/*
 * Passes log calls to android.util.Log with null messages logged as empty strings; debug and info
 * appear only in debug builds, warnings and errors in every build.
 */
package com.bellefen.development.magnustrainer

import android.util.Log

/**
 * The app's logger: a thin wrapper over android.util.Log, silent in production builds.
 */
object Ln {
    private val enabled get() = BuildConfig.DEBUG

    fun d(tag: String, msg: String?) { if (enabled) Log.d(tag, msg ?: "") }
    fun e(tag: String, msg: String?) { Log.e(tag, msg ?: "") }
    fun i(tag: String, msg: String?) { if (enabled) Log.i(tag, msg ?: "") }
    fun w(tag: String, msg: String?) { Log.w(tag, msg ?: "") }
}
