package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidateEmailBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserServiceTest {
    private val backend = server.TrainerServer.startForApp()
    private val service = UserService()

    @After
    fun stop() {
        backend.stop()
        stopKoin() // TrainerApp starts Koin again for the next test
    }

    private fun register(email: String) = service.register(RegisterBody(email, email, "secret1", "Player1",
            "NO", null, "m", wantsToBeOnEmailList = false)).statusCode

    @Test
    fun signInStoresTheUserAndTokenAsTheAppDoes() {
        assertEquals(200, register("player@example.com"))
        val auth = service.login("player@example.com", "secret1").content!!
        // As SignInFragment does after a 200.
        val tracker = WhaleHunter().also { TrainerApp.graph.inject(it) }.sessionTracker
        tracker.saveUser(auth, "player@example.com", "secret1")
        assertTrue(tracker.isLoggedIn())
        assertEquals(auth.authToken, tracker.authToken)
        // The token now signs the app's calls, and a fresh tracker reads the stored user back.
        assertEquals("player@example.com", service.getUser().content?.email)
        assertEquals(auth.gameCenterUserId, SessionTracker().getUserId())
    }

    @Test
    fun aTakenEmailIsNotValid() {
        assertTrue(service.validateEmail(ValidateEmailBody("taken@example.com")).content!!.isValid)
        register("taken@example.com")
        assertFalse(service.validateEmail(ValidateEmailBody("taken@example.com")).content!!.isValid)
    }
}
