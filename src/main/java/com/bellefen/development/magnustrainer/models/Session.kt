package com.bellefen.development.magnustrainer.models

import java.util.Date

/**
 * authExpireDate may be null; nothing here compares it with the current time.
 */
class Session(var authToken: String, var authId: String, var authExpireDate: Date?) {

    // Returns a callback that does nothing.
    val isExpired: () -> Unit
        get() = { }
}
