/*
 * Only logs, at error level, that connectivity changed; it reads neither the context nor the
 * intent.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bellefen.development.magnustrainer.Ln

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Ln.e("NetworkReachability", "The network connectivity has changed")
    }
}
