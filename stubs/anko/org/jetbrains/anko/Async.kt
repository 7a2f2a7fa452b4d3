// Stands in for Anko (org.jetbrains.anko): doAsync, uiThread and Context.runOnUiThread.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private val backgroundExecutor: ExecutorService by lazy {
    // This is an unbounded cached pool of daemon threads, while Anko's own executor is a fixed
    // pool of twice the processor count.
    Executors.newCachedThreadPool { r -> Thread(r, "anko-async").apply { isDaemon = true } }
}

private fun onMainThread(f: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else mainHandler.post(f)
}

/** Runs [task] on a background thread; an exception it throws is printed and dropped. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/** Runs [f] with the referent on the main thread; returns false, running nothing, once the referent is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    onMainThread { f(ref) }
    return true
}

fun Context.runOnUiThread(f: Context.() -> Unit) = onMainThread { f() }
