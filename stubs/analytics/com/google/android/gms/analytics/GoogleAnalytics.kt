// Stands in for Google Analytics v4 (com.google.android.gms.analytics): the only served version that
// fits the app's calls (8.4.0) needs Play services classes that the Firebase SDKs' newer ones replace,
// so it cannot run beside them. Unconnected: hits are built as parameter maps and kept in memory.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {
    fun newTracker(trackingId: String) = Tracker(trackingId)

    companion object {
        private val instance = GoogleAnalytics()
        // The context is ignored, while the real getInstance uses it to set up the shared
        // instance.
        @JvmStatic fun getInstance(context: Context) = instance
    }
}

class Tracker(val trackingId: String) {
    private val params = mutableMapOf<String, String>()
    val sent = mutableListOf<Map<String, String>>()

    /**
     * This only records the flag, where the real tracker installs an uncaught-exception handler
     * that reports crashes.
     */
    fun enableExceptionReporting(enabled: Boolean) { params["exceptions"] = enabled.toString() }
    fun enableAutoActivityTracking(enabled: Boolean) { params["autoActivity"] = enabled.toString() }
    fun setScreenName(name: String?) { if (name == null) params.remove("screen") else params["screen"] = name }
    fun setClientId(id: String?) { if (id == null) params.remove("clientId") else params["clientId"] = id }
    fun send(hit: Map<String, String>) { sent.add(params + hit) }
}

object HitBuilders {
    open class HitBuilder<T : HitBuilder<T>>(type: String) {
        protected val params = mutableMapOf("type" to type)
        @Suppress("UNCHECKED_CAST")
        protected fun put(key: String, value: String?): T { if (value != null) params[key] = value; return this as T }
        fun build(): Map<String, String> = params.toMap()
    }

    class EventBuilder : HitBuilder<EventBuilder>("event") {
        fun setCategory(category: String?) = put("category", category)
        fun setAction(action: String?) = put("action", action)
        fun setLabel(label: String?) = put("label", label)
        fun setValue(value: Long) = put("value", value.toString())
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")
}
