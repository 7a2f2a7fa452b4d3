/*
 * Sends analytics to Firebase Analytics, Google Analytics and Crashlytics, and keeps the last ten
 * screens and the last ten events as numbered Crashlytics custom keys. The constructor injects the
 * context and builds every client. logEvent stays silent until startTracking enables sending,
 * which happens only in the prod environment; in other environments it only prints. logEvent hands
 * screen events to trackScreen and stores the rest in the event history, then sends one Google
 * Analytics hit per supported bundle entry. trackScreen, logException and userProperties do not
 * check trackEvents.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.os.Bundle
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.User
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

class Tracker {

	@Inject @field:Named("context") lateinit var context: Context
	private val isProd = EnvSetup.isProd
	private lateinit var mFirebaseAnalytics: FirebaseAnalytics
	private lateinit var mGoogleAnalytics: GoogleAnalytics
    private lateinit var crashlytics: FirebaseCrashlytics
	private lateinit var gaTracker: com.google.android.gms.analytics.Tracker
	private val lastEvents : Array<DataHistory>
	private val lastScreens : Array<DataHistory>
	private var eventCounter : Int = 0
	private var screenCounter : Int = 0
	private var trackEvents : Boolean = false
	private var printTrackingEvents : Boolean = false

	init {
		// Injection must come first, because context is lateinit and the getInstance calls below
		// read it.
		TrainerApp.graph.inject(this)

		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
		this.mGoogleAnalytics = GoogleAnalytics.getInstance(context)
        this.crashlytics = FirebaseCrashlytics.getInstance()

		this.gaTracker = mGoogleAnalytics.newTracker("UA-XXXXXXXX-X")
		this.gaTracker.enableExceptionReporting(true)
		this.gaTracker.enableAutoActivityTracking(false)

        // These are fixed ten-slot rings, written in turn through eventCounter and screenCounter.
        this.lastEvents = Array(10, { DataHistory() } )
		this.lastScreens = Array(10, { DataHistory() } )
	}

	fun startTracking() {
		// Before this call both flags are false, so logEvent neither sends nor prints.
		this.trackEvents = isProd
		this.printTrackingEvents = !trackEvents
	}

	fun setCrashlyticsKey(key: String, value: Any) {
        // Each supported type goes to its own typed overload. Any other value is stored as text,
        // so a Long 5 becomes "5".
        when (value) {
            is String -> crashlytics.setCustomKey(key, value)
            is Boolean -> crashlytics.setCustomKey(key, value)
            is Int -> crashlytics.setCustomKey(key, value)
            is Double -> crashlytics.setCustomKey(key, value)
            is Float -> crashlytics.setCustomKey(key, value)
            else -> crashlytics.setCustomKey(key, value.toString())
        }
	}

	/* logs exceptions; throws when fatal and killWhenFatal */
	fun logException(name: String, fatal: Boolean = false, cause: Throwable? = null, killWhenFatal: Boolean = true) {
		if(printTrackingEvents) Ln.e("EXCEPTION", name + ", fatal: " + fatal + ", cause: " + cause)
		val crashlytics = FirebaseCrashlytics.getInstance()
		// The exception is recorded whether or not tracking has started.
		if(cause != null) crashlytics.recordException(cause)
		// Callers passing fatal true with the default killWhenFatal never get control back.
		if(fatal && killWhenFatal) throw Throwable(name + " because: " + cause?.message + ", logged, bye bye!")
	}

    private fun updateCrashlyticsHistory(newData: DataHistory, isScreen: Boolean) {
		var sortedArray: List<DataHistory>
		var index: Int = 1
		if(isScreen) {
			// The counter is wrapped before the write, so the oldest slot is overwritten. For
			// example, the eleventh screen finds the counter at 10, wraps it to 0 and replaces the
			// first screen.
			this.screenCounter = this.screenCounter % 10
			this.lastScreens[this.screenCounter] = newData
			this.screenCounter++
			sortedArray = this.lastScreens.sortedByDescending { it.timestamp }
			// Entries are sorted newest first, so suffix _1 is always the latest. Slots that were
			// never filled have empty data and are skipped, which keeps the numbering contiguous.
			// All keys are rewritten on every call.
			for(history in sortedArray) {
				if(!history.data.isEmpty()){
					this.setCrashlyticsKey(Tracking.EventKey.lastScreens + "_" + index.toString(), history.toString())
					index++
				}
			}
		} else {
			// Events use the same wrap-then-write ring, kept apart from the screen ring.
			this.eventCounter = this.eventCounter % 10
			this.lastEvents[this.eventCounter] = newData
			this.eventCounter++
			sortedArray = this.lastEvents.sortedByDescending { it.timestamp }
			for(history in sortedArray) {
				if(!history.data.isEmpty()){
					this.setCrashlyticsKey(Tracking.EventKey.lastEvents + "_" + index.toString(), history.toString())
					index++
				}
			}
		}
	}

	/* logs events */
	fun logEvent(name: String, params: Bundle? = null) {
		if(printTrackingEvents) Ln.e("EVENT", name + ", params: " + params)
		if(trackEvents) {
			this.mFirebaseAnalytics.logEvent(name, params)
			/* record in crashlytics history */
			if(name.contains(Tracking.EventKey.screen)) {
				// Names containing the screen key are recorded as screens, and also produce a
				// Google screen view.
				this.trackScreen(name, params)
			} else {
				/* non screen event */
				var data = if(params != null) params else Bundle()
				// When params is non-null, data is that same Bundle, so the added "event" entry is
				// also visited by the Google loop below.
				data.putString("event", name)
				this.updateCrashlyticsHistory(DataHistory(data), false)
			}
			/* log to google */
			val keys : Set<String>
			if(params != null) {
				keys = params.keySet()
				for(key in keys) {
					val value = params.get(key)
					val isBoolean: Boolean = (value is Boolean)
					if(isBoolean || value is String) {
						val transformedValue : String
						// Booleans become the labels "True" or "False"; strings are sent
						// unchanged.
						if(isBoolean) transformedValue = if(value as Boolean) "True" else "False" else transformedValue = value as String
						this.gaTracker.send(HitBuilders.EventBuilder().setCategory(name).setAction(key).setLabel(transformedValue).build())
					} else if(value is Int || value is Float || value is Double || value is Long) {
						var finalValue : Long
						// The numeric value is truncated to a Long while the label keeps the full
						// text. For example, 2.7 gives the label "2.7" and the value 2.
						if(value is Int) finalValue = value.toLong() else if(value is Float) finalValue = value.toLong() else if(value is Long) finalValue = value else finalValue = (value as Double).toLong()
						this.gaTracker.send(HitBuilders.EventBuilder().setCategory(name).setAction(key).setLabel(value.toString()).setValue(finalValue).build())
					} else if(value is Date) {
						// Dates are formatted in the default time zone, with a literal Z appended.
						// Values of any other type send no hit.
						val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
						val date = formatter.format(value)
						this.gaTracker.send(HitBuilders.EventBuilder().setCategory(name).setAction(key).setLabel(date).build())
					}
				}
			} else {
				// With no params, a single hit is sent that uses the name as both category and
				// action.
				this.gaTracker.send(HitBuilders.EventBuilder().setCategory(name).setAction(name).build())
			}
		}
	}

	fun trackScreen(name: String, params: Bundle?) {
		/* track in google */
		this.gaTracker.setScreenName(name)
		// The screen name is set on the tracker first, so the screen view hit carries it.
		this.gaTracker.send(HitBuilders.ScreenViewBuilder().build())
		/* record in crashlytics history */
		var data = if(params != null) params else Bundle()
		data.putString("screen", name)
		this.updateCrashlyticsHistory(DataHistory(data), true)
	}

    fun setCrashlyticsGuestUser() {
        this.crashlytics.setUserId("guest")
    }

    /* captures user information */
	fun userProperties(user: User?) {
		// A null user changes nothing; the Facebook property is set only when the user has a
		// Facebook ID.
		if(user != null) {
            /* track in crashlytics */
            this.crashlytics.setUserId(user.id)
			/* track in google */
			this.gaTracker.setClientId(user.id)
			this.gaTracker.send(HitBuilders.EventBuilder().setCategory("UX").setAction("User Sign In").build())
			/* track in Firebase */
			this.mFirebaseAnalytics.setUserId(user.id)
			this.mFirebaseAnalytics.setUserProperty("userId", user.id)
			val facebookId = user.facebookId
			if(facebookId != null) this.mFirebaseAnalytics.setUserProperty("facebookUserId", facebookId)
		}
	}
}
