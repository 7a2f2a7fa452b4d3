/*
 * Checks that a monthly membership purchase made without Play store billing reports
 * BILLING_UNAVAILABLE and leaves the user a non-member. The backend and Koin are stopped in
 * finally, so a failed assertion cannot leave either running into the next test.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.net.ConnectivityManager
import android.os.Looper
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @Test
    fun aPurchaseWithoutThePlayStoreEndsUnpaid() {
        val backend = server.TrainerServer.startForApp()
        try {
            // Started, not shown: making it visible runs the screen's endless animations.
            val main = Robolectric.buildActivity(MainActivity::class.java).create().start().get()
            // The device reports a network, so the purchase gets past the app's internet check.
            val cm = main.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
            // Idling runs the work that the network callbacks posted before the purchase starts.
            shadowOf(Looper.getMainLooper()).idle()
            val codes = mutableListOf<JanHelgeResponseCode>()
            main.buyMembership(MembershipType.MONTHLY) { codes += it }
            // Comparing whole lists checks that the callback ran exactly once, with only that
            // code.
            assertEquals(listOf(JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), codes)
            assertFalse(main.sessionTracker.isMember())
        } finally {
            backend.stop()
            stopKoin() // TrainerApp starts Koin again for the next test
        }
    }
}
