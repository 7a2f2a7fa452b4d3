/*
 * Keeps a capped count of player lives that refill over time. The count is stored encrypted, and
 * the timestamps are saved through simple storage. Every change goes through alterLives, which
 * clamps the count with the lives setter, restarts the refill clock and logs tracking events. It
 * also reschedules the refill notification. A one-second timer started at construction calls
 * nextLife on the UI thread, which credits lives earned since the last timestamp and publishes the
 * countdown and unlimited-play state to the binders. Members and players with an active refill
 * bonus can play without lives.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.GotLivesNotificationWorker
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import kotlin.concurrent.fixedRateTimer
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime
import se.simbio.encryption.Encryption

class Lives {

    // #### Magic Numbers ####
    companion object {

        const val MAX_LIVES = 5
        /**
         * One life is earned for each full interval, in milliseconds, since lastLifeAddedDate.
         */
        const val LIFE_INTERVAL = 1200000 // 20 minutes

        const val KEYCHAIN_LIFE_ADDED_KEY = "BelleFenTrainerLifeAddedKey"
        const val KEY_CHAIN_LIVES_TOKEN_KEY = "BelleFenTrainerLivesTokenKey"
        const val KEYCHAIN_INFINITE_LIFE_KEY = "BelleFenTrainerLifeInfiniteKey"

        private const val INFINITE_LIVES_BONUS_MINUTES = 20
        private const val SAMPLING_INTERVAL = 1000L
    }

    // #### Properties ####
    private var infiniteLifeEndDate: SimpleStorageLong
    private var lastLifeAddedDate: SimpleStorageLong
    private val totalLivesLostManager: SimpleStorageLong

    val timeLeft = Binder(0 to 0)
    val hasInfiniteLives = Binder(false)

    internal val livesBinder: Binder<Int>
    var lives: Int
        get() = livesBinder.get()
        /**
         * Clamps the value to 0..MAX_LIVES and writes to the binder and storage only on a real
         * change, so setting 7 when 5 is stored writes nothing.
         */
        private set(value) {
            intoValidRange(value).let {
                if (it != livesBinder.get()) {
                    livesBinder.set(it)
                    saveLives(it)
                }
            }
        }
    val stillHasRefillBonus: Boolean
        get() {
            return infiniteLifeEndDate.get() > DateTime().millis
        }
    val hasLives: Boolean
        get() = lives > 0 || stillHasRefillBonus

    val canPlay: Boolean
        get() {
            return hasLives || sessionTracker.isMember()
        }

    // #### Injections ####
    @Inject @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage
    @Inject @Named("sessionTracker") @Transient
    lateinit var sessionTracker: SessionTracker
    @Inject @Named("tracker") @Transient
    lateinit var tracker: Tracker
    @Inject @Named("whaleHunter")
    lateinit var whaleHunter: WhaleHunter
    @Inject @Named("funnelManager")
    lateinit var funnelManager: FunnelManager
    @Inject @Named("pushNotificationSettingsManager")
    lateinit var pushNotificationSettingsManager: PushNotificationSettingsManager

    // #### Life cycle ####
    init {
        // Both timestamps default to one minute ago, so a fresh install has no active bonus and
        // its refill clock starts in the past.
        infiniteLifeEndDate = SimpleStorageLong(KEYCHAIN_INFINITE_LIFE_KEY, {
            oneMinuteAgo().millis 
        })
        lastLifeAddedDate = SimpleStorageLong(KEYCHAIN_LIFE_ADDED_KEY, {
            oneMinuteAgo().millis
        })
        // Must be assigned before totalLivesLost below, whose initializer reads it, because Kotlin
        // runs initializers in declaration order.
        totalLivesLostManager = SimpleStorageLong("totalLivesLost", { 0L })
    }

    // Initialized from storage; every later change is written back
    var totalLivesLost: Long = totalLivesLostManager.get()
        set(value) {
            field = value
            totalLivesLostManager.set(value)
        }

    init {
        // Injection must come before loadLives, which reads simpleStorage.
        TrainerApp.graph.inject(this)
        livesBinder = Binder(loadLives())
        doAsync {
            val date = Date()
            // Each tick calls nextLife, so lives refill here even when nothing else asks.
            fixedRateTimer(startAt = date, period = SAMPLING_INTERVAL) {
                uiThread {
                    val hasInfiniteLives = it.stillHasRefillBonus || it.sessionTracker.isMember()
                    // Example: nextLife returns 900000 ms, which is 900 s and shows as 15 minutes
                    // and 0 seconds.
                    val timeLeft = it.nextLife() / 1000

                    val seconds = timeLeft % 60
                    val minutes = (timeLeft / 60)

                    it.timeLeft.set(Pair(minutes, seconds))
                    it.hasInfiniteLives.set(hasInfiniteLives)
                }
            }
        }
    }

    // #### Public Methods ####
    fun addLife() = alterLives(amount = 1)

    fun loseLife() {
        // Reads the binder that the timer refreshes, so an expired bonus can still count for up to
        // one tick.
        if (!hasInfiniteLives.get() && !sessionTracker.isMember()) {
            alterLives(amount = -1)
            totalLivesLost++
            whaleHunter.currentSession.livesLost++
        }
    }

    fun loseLives(amount: Int) = alterLives(amount = -amount)

    @Suppress("MemberVisibilityCanBePrivate")
    fun addLives(amount: Int) = alterLives(amount = amount)

    // #### Hack Methods ####
    fun hackLastLifeAddedDate(date: DateTime) {
        lastLifeAddedDate.set(date.millis)
    }

    fun hackLoseLives() {
        lives = 0
        infiniteLifeEndDate.set(oneMinuteAgo().millis)
    }

    // #### Other Methods ####
    fun rewardLife() {
        // Sets lives directly, so unlike addLife it does not restart the refill clock, log an
        // event or reschedule notifications.
        lives += 1
    }

    fun refillLives() {
        alterLives(amount = MAX_LIVES)
        // Starts a 20-minute window in which stillHasRefillBonus keeps hasLives true.
        infiniteLifeEndDate.set(DateTime().plusMinutes(INFINITE_LIVES_BONUS_MINUTES).millis)
        GotLivesNotificationWorker.cancelAllWorkers()
    }

    private fun alterLives(amount: Int) {
        val before = lives
        var adjust = amount
        lives += adjust
        // Recomputed as the real change after clamping: with 4 lives, adding 5 gives 1.
        adjust = lives - before
        // Restarts the refill clock on any gain, and on a loss from full, so the first refill
        // counts from that loss and not from an old timestamp.
        if (adjust > 0 || (before == MAX_LIVES && adjust < 0)) {
            lastLifeAddedDate.set(DateTime().millis)
        }
        trackLives(adjust)

        // Example: 3 lives left gives 2 × 1200000 = 2400000 ms until full; at full, no
        // notification is scheduled.
        val timeUntilLivesRefilled = LIFE_INTERVAL * (MAX_LIVES - lives)
        if (timeUntilLivesRefilled > 0) {
            doAsync {
                val pushNotificationSettings = pushNotificationSettingsManager.currentSettings()
                GotLivesNotificationWorker.updateTimeUntilLivesRefilled(timeUntilLivesRefilled, pushNotificationSettings.eventReminder)
            }
        } else {
            lives
        }
    }

    @Suppress("NAME_SHADOWING")
    fun nextLife(): Int {
        val timeSpan = DateTime().millis - lastLifeAddedDate.get()
        var lives = timeSpan / LIFE_INTERVAL
        // Example: 2700000 ms elapsed earns 2 lives with 300000 left over, so the next life comes
        // in 900000 ms.
        val timeUntilNextLife = LIFE_INTERVAL - (timeSpan % LIFE_INTERVAL)

        if (this.lives < MAX_LIVES && lives != 0L) {
            lives = lives.coerceIn(0L, MAX_LIVES.toLong())
            alterLives(lives.toInt())
            // Replaces the timestamp that alterLives just set, moving it back by the remainder so
            // partial progress toward the next life is kept.
            lastLifeAddedDate.set(DateTime().millis - (timeSpan % LIFE_INTERVAL))
        }
        return timeUntilNextLife.toInt()
    }

    private fun saveLives(lives: Int): String? =
            simpleStorage.save(lives, KEY_CHAIN_LIVES_TOKEN_KEY, encrypt = true)

    private fun loadLives(): Int {
        val encrypted = simpleStorage.sharedPreferences.getString(KEY_CHAIN_LIVES_TOKEN_KEY, null)
        val encryption = Encryption
                .getDefault(simpleStorage.encryptKey, simpleStorage.encryptSalt, ByteArray(16))
        val result = if (encrypted != null) encryption.decryptOrNull(encrypted) else null
        Ln.i("DECRYPTED ? ***", "$KEY_CHAIN_LIVES_TOKEN_KEY, ${result != null}")
        val loaded: Int? = if (result != null) {
            try {
                Gson().fromJson<Int>(result)
            } catch (e: Exception) {
                val error = "Unable to parse BelleFenTrainerLivesTokenKey, obj: $result, decryption: ${true}, error: $e"
                Ln.e("PARSING FAILURE", error)
                simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(error))
                null
            }
        } else {
            Ln.i("UNKNOWN KEY", "Simple storage ${"Could not load $KEY_CHAIN_LIVES_TOKEN_KEY"}")
            null
        }
        // Missing, undecryptable or unparsable data all fall back to a full set of lives.
        return loaded ?: MAX_LIVES
    }

    private fun trackLives(livesAdded: Int) {
        val event = when {
            livesAdded < 0 -> {
                // Checked after the change, so losing the last life reports lostAllLives.
                if (lives <= 0) Tracking.EventKey.lostAllLives else Tracking.EventKey.lostLife
            }
            // Only a gain of exactly one logs addLife; larger gains and no change log nothing.
            livesAdded == 1 ->
                Tracking.EventKey.addLife
            else -> return
        }
        val bundle = Bundle()
        bundle.putInt(event, lives)

        tracker.logEvent(event, bundle)
    }

    private fun intoValidRange(it: Int) = it.coerceIn(0, MAX_LIVES)

    private fun oneMinuteAgo() = DateTime().minusMinutes(1)
}
