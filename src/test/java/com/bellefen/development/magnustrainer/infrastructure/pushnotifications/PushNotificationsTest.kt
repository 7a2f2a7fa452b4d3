/*
 * Drives the app's push settings, training reminders, lives-refilled job and messaging service
 * through Robolectric's shadows of the Android system services. It checks what reaches the local
 * backend, the alarm manager and the notification manager. setUp pauses frames, starts the backend
 * and clears WorkManager's static instances, and tearDown stops the backend and Koin. The helpers
 * read the notification and alarm shadows, build the messaging service, and walk from the More tab
 * to the push screen to flip switches by their title strings. The last two tests call
 * toRequestBody and setAlarms directly, with no screen.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.work.impl.WorkManagerImpl
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersFragment
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersState
import com.bellefen.development.magnustrainer.screens.createreminders.ReminderDays
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment
import com.bellefen.development.magnustrainer.screens.more.list
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.openMoreTab
import com.bellefen.development.magnustrainer.screens.more.startOnboarded
import com.bellefen.development.magnustrainer.screens.more.tap
import com.bellefen.development.magnustrainer.screens.more.waitFor
import com.bellefen.development.magnustrainer.screens.pushnotifications.PushNotificationsFragment
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService
import com.bellefen.development.magnustrainer.views
import com.bellefen.development.magnustrainer.waitUntil
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.TimeZone

/**
 * Push-notification choices, training reminders, the lives-refilled notification
 * and the messaging service, as Android runs each part; then the next-alarm rule.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    /**
     * lateinit because setUp gives each test a new backend.
     */
    private lateinit var backend: server.TrainerServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One week in milliseconds: the interval that every reminder alarm repeats at, and the window
     * a first trigger must fall in.
     */
    private val week = AlarmManager.INTERVAL_DAY * 7

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        backend = server.TrainerServer.startForApp()
        // WorkManager keeps its instance in static fields, which would outlive an earlier test's application;
        // cleared, it starts again from this one when the app first uses it.
        for (name in listOf("sDefaultInstance", "sDelegatedInstance"))
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }

    @After fun tearDown() { backend.stop(); stopKoin() }

    private fun notificationManager() = shadowOf(app.getSystemService(NotificationManager::class.java)!!)

    private fun notifications() = notificationManager().allNotifications

    /**
     * Only alarms whose PendingIntent targets TrainingReminderReceiver are kept, so other alarms
     * the app sets do not change the counts below.
     */
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)!!).scheduledAlarms
        .filter { shadowOf(it.operation).savedIntent.component?.className == TrainingReminderReceiver::class.java.name }

    /**
     * Each call builds and creates a new service instance. Tests call onNewToken and
     * onMessageReceived on it directly, as the messaging SDK would.
     */
    private fun messaging() = Robolectric.buildService(TrainerFirebaseMessagingService::class.java).create().get()

    /**
     * Finds the first TextView whose text matches, ignoring case, then climbs its parents to the
     * first view with a click listener, so that a label inside a clickable row clicks the row.
     * first() throws if nothing matches, and idle lets the click's work run.
     */
    private fun View.clickText(text: String) =
        generateSequence(views<TextView>().first { it.text.toString().equals(text, true) } as View) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick().also { idle() }

    /** More → Settings → Push notifications: switches on the channels with these titles and saves. */
    private fun MainActivity.savePushChoices(vararg titles: Int) {
        openMoreTab().tap(MoreListAction.SETTINGS)
        waitFor<SettingsFragment>().list().tap(MoreListAction.PUSH_NOTIFICATIONS)
        switchAndSave(*titles)
    }

    /** On the push notification screen: flips the channels with these titles and saves. */
    private fun MainActivity.switchAndSave(vararg titles: Int) {
        val screen = waitFor<PushNotificationsFragment>().requireView()
        for (title in titles) {
            // The title's grandparent is taken as the row. single() fails if that row holds no
            // switch or more than one.
            val row = screen.views<TextView>().first { it.text == getString(title) }.parent.parent as ViewGroup
            // performClick flips the switch, so a channel already on is turned off; the titles
            // given are toggles, not targets.
            row.views<SwitchCompat>().single().performClick()
        }
        // The save button is found by its string's text, ignoring case.
        screen.clickText(getString(R.string.SavePersonalDetails))
    }

    @Test
    fun pushChoicesAreStoredAndSentWithTheDeviceToken() {
        val main = startOnboarded()
        main.savePushChoices(R.string.SettingsNotificationsProductTitle, R.string.SettingsNotificationsEventTitle)
        // The stored settings are checked before any token exists, so storing them does not wait
        // for the token.
        assertEquals(PushNotificationChannelSettings(true, false, true), main.pushNotificationSettingsWrapper.getChannelSettings())
        // The choices wait for the device's token, and its arrival sends them.
        messaging().onNewToken("device-1")
        waitUntil { backend.pushRegistration("device-1") != null }
        // getOffset(0L) gives the default zone's offset from UTC in milliseconds at the epoch, and
        // dividing by 60000 gives minutes; for example, UTC+1 gives 60.
        val offset = TimeZone.getDefault().getOffset(0L) / 60000
        // Comparing parsed JSON ignores key order and whitespace. Every field is listed, so an
        // extra, missing or changed field fails.
        assertEquals(JsonParser.parseString("""{"monday":false,"tuesday":false,"wednesday":false,"thursday":false,
            "friday":false,"saturday":false,"sunday":false,"remindTime":null,"languageCode":"en","isMember":false,
            "TZOffset":$offset,"productUpdates":true,"dailyTrainingReminder":false,"eventReminder":true,
            "pushToken":"device-1","oldToken":null}"""), backend.pushRegistration("device-1"))
        // Product updates switched off again are sent too (the button takes one tap a second).
        idle(1000)
        main.switchAndSave(R.string.SettingsNotificationsProductTitle)
        // Polled, since the update reaches the backend only some time after the save returns.
        waitUntil("sent") { backend.pushRegistration("device-1")!!.asJsonObject["productUpdates"].asBoolean == false }
    }

    @Test
    fun remindersSetWeeklyAlarmsWhoseReceiverShowsTheReminder() {
        val main = startOnboarded()
        main.openMoreTab().tap(MoreListAction.SETTINGS)
        main.waitFor<SettingsFragment>().list().tap(MoreListAction.REMINDERS)
        val screen = main.waitFor<CreateTrainingRemindersFragment>().requireView()
        screen.clickText(main.getString(R.string.SettingsReminderDays))
        val days = ShadowAlertDialog.getLatestAlertDialog()
        // single() fails unless exactly one radio button carries the SettingsReminderWD text.
        days.window!!.decorView.views<RadioButton>().single { it.text == main.getString(R.string.SettingsReminderWD) }.performClick()
        idle()
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.clickText(main.getString(R.string.SettingsReminderTime))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(7, 30) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // before and after bracket the save, so a first trigger is expected between before and one
        // week past after.
        val before = System.currentTimeMillis()
        // Notifications are switched off so that the save takes its ask-to-enable branch, then
        // switched back on so that the fired reminder can be posted.
        notificationManager().setNotificationsEnabled(false)
        screen.views<Button>().single { it.text.toString().equals(main.getString(R.string.ProfileSettingsListitemReminders), true) }
            .performClick()
        idle()
        // With notifications off the save asks to turn them on; "not now" stays here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // No activity started means the negative button left the app on this screen.
        assertNull(shadowOf(main).nextStartedActivity)
        notificationManager().setNotificationsEnabled(true)
        val after = System.currentTimeMillis()
        // The choices are stored even though the user declined to turn notifications on.
        assertEquals(CreateTrainingRemindersState(ReminderDays.Weekdays, LocalTime(7, 30)),
            main.pushNotificationSettingsWrapper.getRemindersSettings())
        // One weekly alarm for each weekday, Monday (2) to Friday (6), at 07:30 within the coming week.
        assertEquals((2..6).toList(), alarms().map { shadowOf(it.operation).requestCode }.sorted())
        for (alarm in alarms()) {
            // The trigger is read in the default time zone, so the day, hour and minute are local.
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
            // Putting the four values in one list makes a failure print them all together.
            assertEquals(listOf(shadowOf(alarm.operation).requestCode, 7, 30, week),
                listOf(at[Calendar.DAY_OF_WEEK], at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE], alarm.intervalMs))
            // The range allows a trigger later today or up to a week out.
            assertTrue(alarm.triggerAtMs in before..after + week)
        }
        // The system fires the first: the receiver shows the reminder, and the alarm comes again a week on.
        val first = alarms().minByOrNull { it.triggerAtMs }!!
        // fireAlarm sends the alarm's PendingIntent, as happens when the trigger time comes.
        shadowOf(app.getSystemService(AlarmManager::class.java)!!).fireAlarm(first)
        idle()
        // single() checks that the fired alarm posted exactly one notification.
        val shown = notifications().single()
        assertEquals(PushNotificationChannel.TrainingReminders.channelId, shown.channelId)
        assertEquals(main.getString(R.string.SettingsNotificationsDailyTrainingTitle), shown.extras.getString(Notification.EXTRA_TITLE))
        // The alarm is looked up by the same PendingIntent, with its trigger moved on by exactly
        // one week.
        assertTrue(alarms().any { it.operation == first.operation && it.triggerAtMs == first.triggerAtMs + week })
        // Turning reminders off cancels them all.
        screen.clickText(main.getString(R.string.SettingsReminderTurnOff))
        assertTrue(alarms().isEmpty())
    }

    @Test
    fun lostLifeNotifiesWhenLivesAreRefilledThroughWorkManager() {
        val main = startOnboarded()
        // Only the event channel is switched on, and the lives notification must be posted on that
        // channel.
        main.savePushChoices(R.string.SettingsNotificationsEventTitle)
        // A lost game costs a life, through the Lives the screens share.
        main.courseTab.lives.loseLife()
        val jobs = app.getSystemService(JobScheduler::class.java)!!
        // Polled, since the job reaches the scheduler only after WorkManager's own background
        // work.
        waitUntil { jobs.allPendingJobs.isNotEmpty() }
        val job = jobs.allPendingJobs.single()
        // Due when the lost life is back: 20 minutes from the loss, less the moments since.
        assertTrue(job.minLatencyMillis in Lives.LIFE_INTERVAL - 60_000..Lives.LIFE_INTERVAL)
        // Once the delay is over the system starts the job in the service the manifest declares for it.
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName(app.packageManager.getServiceInfo(job.service, 0).name) as Class<JobService>
        Robolectric.buildService(service).create().get()
            .onStartJob(JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null))
        waitUntil { notifications().isNotEmpty() }
        val shown = notifications().single()
        assertEquals(PushNotificationChannel.EventReminders.channelId, shown.channelId)
        assertEquals(main.getString(R.string.ReminderLivesTitle), shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun messagingServiceShowsMessagesAndRegistersANewTokenInPlaceOfTheOld() {
        val main = startOnboarded()
        main.savePushChoices(R.string.SettingsNotificationsProductTitle)
        val service = messaging()
        service.onNewToken("device-1")
        // isSynced turning true shows that device-1 reached the backend before the token changes,
        // so device-2 has an old token to replace.
        waitUntil { main.pushNotificationSettingsWrapper.pushNotificationSettingsManager.isSynced() }
        service.onNewToken("device-2")
        waitUntil { backend.pushRegistration("device-2") != null }
        // The new registration names the old token, and the old registration is removed from the
        // backend.
        assertEquals("device-1", backend.pushRegistration("device-2")!!.asJsonObject["oldToken"].asString)
        assertNull(backend.pushRegistration("device-1"))
        // The gcm.n keys make this a notification message with a title and body, which the service
        // turns into a notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New lessons"); putString("gcm.n.body", "Ten new endgames")
        }))
        // single(): the message posts exactly one notification.
        val shown = notifications().single()
        assertEquals(PushNotificationChannel.ProductUpdates.channelId, shown.channelId)
        assertEquals("New lessons", shown.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the notification opens the splash, so the app comes up through its usual launch.
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun pushSettingsBodyGivesTheReminderAsATimeOfDayAndNorwegianAsNo() {
        // Fields not given keep their defaults. The reminder time is sent as a local date-time on
        // a fixed day with milliseconds and no zone, and TZOffset passes through unchanged.
        val body = PushNotificationPreferences(monday = true, remindTime = LocalTime(7, 5), languageCode = "nb",
            TZOffset = -330, pushToken = "device-1").toRequestBody()
        assertEquals(JsonParser.parseString("""{"monday":true,"tuesday":false,"wednesday":false,"thursday":false,
            "friday":false,"saturday":false,"sunday":false,"remindTime":"2000-01-01T07:05:00.000","languageCode":"no",
            "isMember":false,"TZOffset":-330,"productUpdates":false,"dailyTrainingReminder":false,"eventReminder":false,
            "pushToken":"device-1","oldToken":null}"""), JsonParser.parseString(body))
    }

    @Test
    fun aReminderWhoseMomentThisWeekHasBegunComesAWeekOn() {
        // Every day at this minute: today's moment has begun, tomorrow's is within a day.
        val now = System.currentTimeMillis()
        // Sets alarms for all seven days, Calendar's 1 to 7, at the current minute.
        app.setAlarms(true, (1..7).toList(), LocalTime.now())
        val byDay = alarms().associateBy { shadowOf(it.operation).requestCode }
        // Today's Calendar day number, from 1 for Sunday to 7 for Saturday.
        val today = Calendar.getInstance().apply { timeInMillis = now }[Calendar.DAY_OF_WEEK]
        // Today's alarm must be more than six days away, because this minute has already begun and
        // so it comes a week on.
        assertTrue(byDay.getValue(today).triggerAtMs > now + week - AlarmManager.INTERVAL_DAY)
        // today % 7 + 1 is tomorrow's day number and wraps 7 to 1. The extra minute allows for the
        // clock moving between now and setAlarms.
        assertTrue(byDay.getValue(today % 7 + 1).triggerAtMs < now + AlarmManager.INTERVAL_DAY + 60_000)
    }
}
