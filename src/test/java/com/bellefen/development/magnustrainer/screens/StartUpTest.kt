/*
 * Robolectric tests for start-up: SplashActivity's timed hand-off to MainActivity, and the first
 * screen MainActivity shows to a new user. setUp starts the server before pausing Choreographer,
 * and tearDown stops the server and Koin so the next test's application can start again.
 * idle(seconds) advances the main looper's clock so that delayed posts fire, while a plain idle
 * runs only what is already due.
 */
package com.bellefen.development.magnustrainer.screens

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannel
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.NavTab
import com.bellefen.development.magnustrainer.screens.onboarding.SplashSliderFragment
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.concurrent.TimeUnit

/** The launch (splash) and the main screen's start-up, with the replacement server running. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private lateinit var backend: server.TrainerServer

    @Before
    fun setUp() {
        backend = server.TrainerServer.startForApp()
        // Frames only as the clock moves: MainActivity's course circles pulse forever.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    /**
     * idleFor moves the looper's clock forward by that much and runs everything that falls due
     * along the way.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    @Test
    fun splashLoadsLessonsCreatesChannelsAndOpensMainActivityAfterItsMinimumTime() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Each call takes the next started intent off Robolectric's queue, so one read cannot see
        // the same start twice.
        val started = { shadowOf(splash).nextStartedActivity }
        idle(1)
        // One second in, the splash has not started anything, since it waits for its minimum time.
        assertEquals(null, started())
        var next = started()
        // The server fetch runs on a real thread; the 8 s timeout bounds the wait.
        for (i in 0 until 100) {
            if (next != null) break
            Thread.sleep(100)
            // Every tenth round also advances the clock by one second: rounds 9, 19, …, 99 give
            // ten clock seconds, alongside up to ten real seconds of sleep for the fetch thread.
            if (i % 10 == 9) idle(1) else shadowOf(Looper.getMainLooper()).idle()
            next = started()
        }
        // The splash hands off to MainActivity by class name, and finishes itself so it does not
        // stay on the back stack.
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // Lesson categories are loaded while the splash is shown, before the hand-off.
        assertTrue(splash.theoryManager.lessonCategories.isNotEmpty())
        val channels = (splash.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notificationChannels.map { it.id }
        // Every channel that PushNotificationChannel declares is registered, whatever else the
        // splash might add.
        assertTrue(channels.containsAll(PushNotificationChannel.values().map { it.channelId }))
    }

    @Test
    fun mainActivityShowsCurriculumTabWithCourseAndOnboardingSliderOnFirstRun() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Three clock seconds let MainActivity's delayed start-up steps run.
        idle(3)
        assertEquals(NavTab.Curriculum, main.currentTabType)
        assertTrue((main.courseTab as CourseTabFragment).isAdded)
        assertTrue(main.courseManager.size > 0)
        // For a user with no onboarding stored, the slider shows on top of the Curriculum tab.
        assertTrue(main.supportFragmentManager.fragments.any { it is SplashSliderFragment && it.isAdded })
    }
}
