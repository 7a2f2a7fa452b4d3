// Stands in for Firebase Crashlytics (com.google.firebase.crashlytics): the served versions (18.4.3,
// 19.3.0) need a newer Firebase core than the one the app's messaging SDK runs on. Unconnected: keys,
// the user id and recorded exceptions are kept in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val keys = mutableMapOf<String, Any>()
    val recorded = mutableListOf<Throwable>()
    var userId: String? = null
        private set

    /**
     * Keys and values are stored without limit here, while Crashlytics keeps at most 64 key/value
     * pairs and truncates long values.
     */
    fun setCustomKey(key: String, value: String) { keys[key] = value }
    fun setCustomKey(key: String, value: Boolean) { keys[key] = value }
    fun setCustomKey(key: String, value: Int) { keys[key] = value }
    fun setCustomKey(key: String, value: Double) { keys[key] = value }
    fun setCustomKey(key: String, value: Float) { keys[key] = value }
    fun recordException(throwable: Throwable) { recorded.add(throwable) }
    fun setUserId(id: String) { userId = id }

    companion object {
        private val instance = FirebaseCrashlytics()
        @JvmStatic fun getInstance() = instance
    }
}
