/*
 * Keeps the push notification preferences in encrypted shared preferences and sends them to the
 * server through reactive streams. Stored settings, or the defaults, enter through one subject
 * when loading, and user changes enter through another. Both streams are merged, saved as
 * unsynced, and used to reschedule alarms and the lives worker. Changed or unsynced preferences
 * that have a push token are then posted to the server, and only successful results are saved as
 * synced. The `settings` field mirrors the last saved value, so it must not be read before the
 * first save.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.ServerSyncable
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.services.BaseConfig
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTimeZone
import se.simbio.encryption.Encryption

/**
 * Keeps the push notification settings in encrypted storage and sends them to the server. All
 * changes flow through the two subjects below, and nothing runs until `savedAndSyncedSubscription` subscribes.
 */
class PushNotificationSettingsManager(): ServerSyncable<PushNotificationSettingsManager.RegisterTrainerPushTokenResponse>() {

    override fun getUrl(): String = BaseConfig.KingCnutUrl.registerPushToken

    /**
     * Assigned only by saveToStorage, so currentSettings() and isSynced() throw
     * UninitializedPropertyAccessException until something has been saved.
     */
    private lateinit var settings: PushNotificationSettings

    data class RegisterTrainerPushTokenResponse(val success: Boolean) {
        class Deserializer: ResponseDeserializable<RegisterTrainerPushTokenResponse> {
            override fun deserialize(content: String): RegisterTrainerPushTokenResponse {
                // A fresh Gson maps the server JSON onto the `success` flag.
                return Gson().fromJson(content, RegisterTrainerPushTokenResponse::class.java)
            }
        }
    }

    override fun instantiateDeserializer(): ResponseDeserializable<RegisterTrainerPushTokenResponse> = RegisterTrainerPushTokenResponse.Deserializer()

    override fun onSuccessCallback(body: RegisterTrainerPushTokenResponse?) {
        TODO("NOT IMPLEMENTED")
    }

    override fun getRequestBody(): JsonObject = TODO("not implemented")

    private val simpleStorageKey = "PushNotificationSettings"

    private fun updateTimeZoneOffset(source: Observable<PushNotificationSettings>): Observable<PushNotificationSettings> {
        return source.map { saved ->
            val tzOffset = getTZOfset()
            // The synced flag stays true only when the stored offset matches the current one; for
            // example, a stored 60 against a current 120 gives synced false and TZOffset 120.
            val synced = saved.TZOffset == tzOffset
            saved.copy(TZOffset = tzOffset, synced = synced)
        }
    }

    /**
     * BehaviorSubjects replay their latest value, so any subscriber that attaches later still
     * receives the loaded or last user settings.
     */
    private val savedSettingsFromStorage = BehaviorSubject.create<PushNotificationSettings>()
    private val newSettingsFromUser = BehaviorSubject.create<PushNotificationPreferences>()

    private val toPair = BiFunction<PushNotificationSettings,PushNotificationPreferences,Pair<PushNotificationSettings,PushNotificationPreferences>> { t1, t2 -> t1 to t2 }

    /**
     * Every emission from either source is saved as unsynced, alarms are reset when the
     * application context is still reachable, and the worker preference is updated.
     */
    private val newSettings = Observable.merge(
            newSettingsFromUser,
            updateTimeZoneOffset(savedSettingsFromStorage).toPreferences()
    ).doOnNext {
        saveToStorage(it.toSettings(false))

        val weakContext = TrainerApp.context
        weakContext?.get()?.apply {
            setAlarms(it)
        }

        GotLivesNotificationWorker.updatePreference(it)
    }

    /**
     * Pairs the latest stored settings with each new preference set and keeps only values that
     * differ from what was stored; distinctUntilChanged then drops repeats before they are saved
     * and forwarded for sync.
     */
    private val savedUserSettings = Observable
            .combineLatest(savedSettingsFromStorage, newSettings, toPair)
            .filter {
                val (saved, new) = it
                saved.toPreferences() != new
            }
            .map { (_, newPrefs) ->
                newPrefs
            }
            .distinctUntilChanged()
            .map { settings ->
                settings.toSettings(false)
            }
            .saveToStorage()
            .toPreferences()

    /**
     * Stored settings that are unsynced and user changes are sent only when a push token exists.
     * Failed results are filtered out by isSynced().
     */
    private val syncedJustNow =
            Observable.merge(
                    savedSettingsFromStorage.notSynced().toPreferences(),
                    savedUserSettings
            )
            .filter { pnp ->
                pnp.pushToken != null
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { pnp: PushNotificationPreferences ->
                syncToServer(pnp.toRequestBody())
                    .map {
                        val (res) = it
                        // A null body or success false maps to synced false, which the trailing
                        // isSynced() drops.
                        val sync = res != null && res.success
                        pnp.toSettings(sync)
                    }
                    .toObservable()
            }
            .isSynced()

    /**
     * Already-synced stored settings and fresh successful sync results are both written back, and
     * this refreshes the `settings` field.
     */
    private val savedAndSynced = Observable.merge(
            savedSettingsFromStorage.isSynced(),
            syncedJustNow
    ).saveToStorage()

    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * Converts each element but keeps the stream's order and timing.
     */
    private fun Observable<PushNotificationSettings>.toPreferences() : Observable<PushNotificationPreferences> {
        return this.map { it.toPreferences() }
    }

    private fun Observable<PushNotificationSettings>.isSynced(): Observable<PushNotificationSettings> {
        return this.filter(PushNotificationSettings::synced)
    }

    private fun Observable<PushNotificationSettings>.notSynced(): Observable<PushNotificationSettings> {
        return this.filter { !it.synced }
    }

    fun currentSettings(): PushNotificationPreferences {
        return settings.toPreferences()
    }

    fun isSynced(): Boolean {
        return settings.synced
    }

    private fun load() {
        val loaded = loadFromStorage()
        // A missing, undecryptable or unparsable stored value falls back to the default settings,
        // which then pass through the same pipeline.
        val toEmit = loaded ?: PushNotificationSettings.DEFAULT
        savedSettingsFromStorage.onNext(toEmit)
    }

    private fun loadFromStorage(): PushNotificationSettings? {
        val simpleStorage = this.simpleStorage
        val key = simpleStorage.prefixWithPackagePath(simpleStorageKey)
        val sharedPreferences = simpleStorage.sharedPreferences
        var encrypted = sharedPreferences.getString(key, null)
        val encryption = Encryption.getDefault(simpleStorage.encryptKey, simpleStorage.encryptSalt, ByteArray(16))
        val decrypted = encrypted?.let { encryption.decryptOrNull(it) }
        Ln.i("DECRYPTED ? ***", "$key, ${decrypted != null}")
        // A failed decryption is only logged. A JSON parse error is logged and also reported to
        // the tracker as a non-fatal jsonError, and both cases return null.
        val obj =  if (decrypted == null) {
            val error = "Could not load $key"
            Ln.i("UNKNOWN KEY", "Simple storage $error")
            null
        } else try {
            Gson().fromJson<PushNotificationSettings>(decrypted)
        } catch (e: Exception) {
            val message = "Unable to parse $key, obj: $decrypted, decryption: ${decrypted != null}, error: $e"
            Ln.e("PARSING FAILURE", message)
            simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(message))
            null
        }

        return obj
    }

    private fun Observable<PushNotificationSettings>.saveToStorage(): Observable<PushNotificationSettings> {
        return this.doOnNext {
            saveToStorage(it)
        }
    }

    private fun saveToStorage(settingsToSave: PushNotificationSettings) {
        // The in-memory copy is updated before the storage write, so readers see the new value
        // even if the write is slow.
        settings = settingsToSave
        val simpleStorage = this.simpleStorage
        simpleStorage.save(settingsToSave, simpleStorage.prefixWithPackagePath(simpleStorageKey), true)
    }

    private fun getTZOfset(): Int {
        val tz = DateTimeZone.getDefault()
        val offsetMili = tz.getOffset(0) //calculate offset from a neutral instant
        // Milliseconds are divided down to whole minutes; for example, 3600000 ms gives 60.
        val offsetInMinutes = offsetMili / 60000
        return offsetInMinutes
    }

    /**
     * The empty subscriber is the only consumer that starts the whole chain, so disposing it stops
     * all saving, alarm updates and server sync.
     */
    val savedAndSyncedSubscription = savedAndSynced
            .subscribe { }

    init {
        // Must run after injection, because loadFromStorage needs simpleStorage, and after `savedAndSyncedSubscription`
        // subscribes.
        load()
    }

    /**
     * The new preferences go first through newSettings, where they are saved unsynced and alarms
     * are reset. They are sent to the server only if they differ from the stored settings and
     * carry a push token.
     */
    fun save(newSettings: PushNotificationPreferences) {
        newSettingsFromUser.onNext(newSettings)
    }
}
