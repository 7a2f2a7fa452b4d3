// Stands in for Unity's com.unity3d.player.UnityPlayer (from a Unity export, on no registry): a plain
// FrameLayout that runs no game; it reports the engine's start to the activity (unityCheck) and keeps
// the messages the app sends to the game (UnitySendMessage).
package com.unity3d.player

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import java.util.Collections

/**
 * Runs no game; its first resume posts a reflective call of the context's unityCheck with
 * "started".
 */
open class UnityPlayer(context: Context) : FrameLayout(context) {

    val view: View
        get() = this

    /** No player settings are set, so every read gets its default. */
    val settings = Bundle()

    // With no game running there is nothing to pause, quit or free.
    fun pause() {}

    fun resume() {
        // The engine's first start: once its view is up, the game tells the activity it is alive.
        if (!started) post { context.javaClass.getMethod("unityCheck", String::class.java).invoke(context, "started") }
        started = true
    }

    private var started = false

    fun quit() {}

    fun lowMemory() {}

    fun configurationChanged(newConfig: Configuration) {}

    fun windowFocusChanged(hasFocus: Boolean) {}

    fun injectEvent(event: KeyEvent): Boolean = dispatchKeyEvent(event)

    companion object {
        /** Every message sent to the game, in order, as (gameObject, method, message). */
        @JvmField
        val sentMessages: MutableList<Triple<String, String, String>> = Collections.synchronizedList(ArrayList())

        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            // Unity delivers this to the named game object's method; this stub only stores it.
            sentMessages.add(Triple(gameObject, method, message))
        }
    }
}
