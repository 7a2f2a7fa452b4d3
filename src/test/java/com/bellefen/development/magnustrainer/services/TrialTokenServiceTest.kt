package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrialTokenServiceTest {
    @Test
    fun aRefusedTrialTokenIsReportedNotValid() {
        val backend = server.TrainerServer.startForApp()
        try {
            val response = TrialTokenService().trialTokenIsValid("ABCD1234", SpecialOfferType.unknown)
            assertEquals(200, response.statusCode)
            assertFalse(response.content!!.valid)
        } finally {
            backend.stop()
            stopKoin() // TrainerApp starts Koin again for the next test
        }
    }
}
