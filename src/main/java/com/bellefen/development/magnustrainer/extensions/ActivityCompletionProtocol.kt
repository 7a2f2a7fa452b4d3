package com.bellefen.development.magnustrainer.extensions

import android.app.Activity
import com.bellefen.development.magnustrainer.models.CompletedProtocol

/**
 * The function form of [completionProtocol], as the game summary, lesson and game player screens
 * call it. It lives in its own file because it has the JVM name of that property's getter.
 */
fun Activity.getCompletionProtocol(): CompletedProtocol = completionProtocol
