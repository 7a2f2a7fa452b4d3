/*
 * Exchanges JSON messages with the Unity player, addressed to its "Limbo" object, in both
 * directions. Outgoing data goes through createAndSendPackage, then fireForgetPackage, then
 * sendUnityData. Each message gets a random id, and packages that expect a reply stay in
 * dataPackages until a matching beacon reaches acknowledgeDataSent. If no beacon arrives within
 * waitingTime, the timeout calls that same method with a failed result. Incoming Unity messages go
 * to receivePackage, which sends its own beacon back and maps the message type to a Pair for the
 * caller. authorizeCommunication must run first, or sending only logs an error.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import android.os.Handler
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.unity3d.player.UnityPlayer
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named
import org.joda.time.DateTime

/**
 * Manages communication with Unity
 */
class Charon {

	init {
		// Fills tracker, which every error path below uses, so it must run before any other member
		// is called.
		TrainerApp.graph.inject(this)
	}

	@Inject
	@field:Named("tracker")
	lateinit var tracker: Tracker

	/**
	 * Stays false until authorizeCommunication, so sends before then are dropped with only a log
	 * line.
	 */
	private var canSend =  false

	/**
	 * Time in milliseconds that Charon waits for its datapackage to arrive.
	 */
	private final val waitingTime: Long = 30000

	/**
	 * Packages sent to Unity that are still waiting for their beacon.
	 */
	private var dataPackages = arrayListOf<DataPackage>()

	/**
	 * Can use this class to send data now
	 */
	fun authorizeCommunication() {
		canSend = true
	}

	/**
	 * Wait at least [waitingTime] milliseconds for data to arrive at Unity.
	 */
	private fun sendUnityData(dp: DataPackage, expectBeacon: Boolean = true) {
		dp.sent = true

		try {
			// Unity receives the package id next to the payload and echoes it in its beacon, which
			// is how acknowledgeDataSent finds the package.
			UnityPlayer.UnitySendMessage("Limbo", "receiveData", Gson().toJson(UniKotPackage(dp.json, dp.id)))
		} catch(e: Exception) {
			tracker.logException("Charon send Unity Data " + Tracking.ExceptionKey.jsonError, fatal = true, cause = e)
		}


		// Handler() binds to the calling thread's Looper, so this must run on a thread that has
		// one. The check runs once, after 30000 ms.
		Handler().postDelayed({
			// A package that is already acknowledged was removed, so it skips the timeout.
			// Packages sent without a beacon were never added, so the contains check is false for
			// them as well.
			if(dataPackages.contains(dp) && expectBeacon) {
				try {
					// Assume an error if response beacon is not received in time.
					val s = Gson().toJson(UnityBeaconResult(dp.id, false))
					acknowledgeDataSent(s)
				} catch (e:Exception) {
					tracker.logException(Tracking.ExceptionKey.jsonError , fatal = true, cause = e)
				}
			}
		}, waitingTime)
	}

	private fun fireForgetPackage(data: String, expectBeacon: Boolean = true) {
		val dp = DataPackage(data)
		// Only packages that expect a beacon are tracked, so fire-and-forget packages never time
		// out.
		if(expectBeacon)	dataPackages.add(dp)
		sendUnityData(dp, expectBeacon )
	}

	/**
	 * Send [data] to Unity.
	 */
	fun createAndSendPackage(data: String, type: UniKot, expectBeacon: Boolean = true) {
		if(canSend) {
			try {
				val s = Gson().toJson(UniKotData(data, type))
				if (s.length > 0) {
					fireForgetPackage(s, expectBeacon)
				} else {
					val s = "Charon would like to send $data, but was not able to format it to type $type"
					Ln.e("CHARON FORMAT", s)
					tracker.logException(Tracking.ExceptionKey.charonError, fatal = true, cause = Throwable(s))
					Throwable(s)
				}
			} catch(e:Exception) {
				tracker.logException("Charon create and Send Package " + Tracking.ExceptionKey.jsonError, fatal = true, cause = e)
			}
		} else {
			Ln.e("CHARON SCOLDS", "What the?! Wait until Unity has loaded before doing stuff!")
		}
	}

	/**
	 * Unity should automatically send a beacon with the package id as acknowledgement for received data.
	 * By calling this method the dataPackage is effectively removed and there is no further action
	 * required.
	 */
	fun acknowledgeDataSent(beacon: String) {
		try {
			val result = Gson().fromJson(beacon, UnityBeaconResult::class.java)

			// Ids with no pending package are ignored. This covers a beacon arriving after a
			// timeout or a success already removed the package.
			val dp = dataPackages.find { it.id == result.id }

			if(dp != null) {
				dp.received = result.res

				val cleanedData = Tracking.parameterData(dp.json)

				// A failed result keeps the package in the list. The thrown Throwable is not an
				// Exception, so it passes the catch below and reaches the caller, or the Handler
				// callback.
				if (!result.res) {
					val message = "Data $cleanedData was not received properly by Unity after ${waitingTime / 1000} s"
					Ln.e("CHARON BEACON", message)
					tracker.logException(Tracking.ExceptionKey.charonError, fatal = true, cause = Throwable(message))
					throw Throwable(message)
				} else {
					// Measured from the DataPackage creation time. For example, a package created
					// 1200 ms before the beacon arrives gives 1200. Anything above 5000 is also
					// logged as a non-fatal exception.
					val latencyMillis = DateTime().millis - dp.created.millis
					val message = "Data $cleanedData was retrieved by Unity after $latencyMillis ms!"
					Ln.e("CHARON BEACON", message)

					// log actual time taken
					val bundle = android.os.Bundle()
					bundle.putString(Tracking.Param.dataType, cleanedData)
					bundle.putLong(Tracking.Param.communicationTime, latencyMillis)
					tracker.logEvent(Tracking.EventKey.charonInfo, bundle)
					if(latencyMillis > 5000) {
						tracker.logException(Tracking.EventKey.charonInfo, fatal = false, cause = Throwable(message))
					}

					// Removing the package makes the pending timeout find nothing and stay silent.
					dataPackages.remove(dp)
				}
			}
		} catch(e:Exception) {
			tracker.logException("Charon Acknowledge data sent " + Tracking.ExceptionKey.jsonError, fatal = true, cause = e)
		}
	}

	/**
	 * Handle [data] sent from Unity.
	 */
	fun receivePackage(data: String): Pair<UniKot, String?>{
		try {
			val ukp = Gson().fromJson(data, UniKotPackage::class.java)

			if (ukp != null) {
				// The acknowledgement is sent as soon as the outer envelope parses, before the
				// inner data is read, so Unity is acknowledged even if the inner JSON fails below.
				UnityPlayer.UnitySendMessage("Limbo", "acknowledgePackageReceived", Gson().toJson(UnityBeaconResult(ukp.id, true)))

				val data = Gson().fromJson(ukp.json, UniKotData::class.java)

				// Types that carry a payload return data.data as the second value. Pure signals
				// return null.
				return when(data.type) {
					UniKot.ScoreReport -> {
						Ln.e("CHARON RECEIVE", data.data)
						Pair(UniKot.ScoreReport, data.data)
					}
					UniKot.GameReady ->{
						Ln.i("CHARON RECEIVE", "The game is ready!")
						Pair(UniKot.GameReady, null)
					}
					UniKot.GameReallyReady -> {
						Ln.i("CHARON RECEIVE", "The game is REALLY ready, remove overlay!")
						Pair(UniKot.GameReallyReady, null)
					}
					UniKot.ExitGame -> {
						Ln.e("CHARON RECEIVE", "There was an error, exit game now.\n" + data.data)
						tracker.logException(Tracking.ExceptionKey.unityError, fatal = false, cause = Throwable(Tracking.parameterData(data.data)))
						Pair(UniKot.ExitGame, null)
					}
					UniKot.Warning -> {
						Ln.e("CHARON RECEIVE", "Unity fired a warning.\n" + data.data)
						tracker.logException(Tracking.ExceptionKey.unityWarning, fatal = false, cause = Throwable(Tracking.parameterData(data.data)))
						Pair(UniKot.Warning, null)
					}
					UniKot.SoundSetup -> {
						Ln.i("CHARON RECEIVE", "New sound setup: \n" + data.data)
						Pair(UniKot.SoundSetup, data.data)
					}
					UniKot.Vibrate -> {
						Ln.i("CHARON RECEIVE", "Vibration requested")
						Pair(UniKot.Vibrate, null)
					}
					UniKot.ShowQuitRestart -> {
						Ln.i("CHARON RECEIVE", "User wants to restart: " + data.data)
						Pair(UniKot.ShowQuitRestart, data.data)
					}
					UniKot.PromptSummary -> {
						Ln.i("CHARON RECEIVE", "Prompting summary now")
						Pair(UniKot.PromptSummary, null)
					}
					UniKot.BoardData -> {
						Ln.e("CHARON RECEIVE", "Board data " + data.data)

						val bundle = android.os.Bundle()
						bundle.putString(Tracking.Param.board, Tracking.parameterData(data.data))
						tracker.logEvent(Tracking.EventKey.setBoard, bundle)

						tracker.setCrashlyticsKey(Tracking.EventKey.lastBoard, Tracking.parameterData(data.data))

						Pair(UniKot.BoardData, null)
					}
					UniKot.RequestTheory -> {
						Ln.i("CHARON RECEIVE", "Request theory lesson id " + data.data)
						Pair(UniKot.RequestTheory, data.data)
					}
					UniKot.ExitTheory -> {
						Ln.i("CHARON RECEIVE","Exit theory lesson");
						Pair(UniKot.ExitTheory, null)
					}
					UniKot.ChallengeMetaData -> {
						Ln.i("CHARON RECEIVE", "Challenge metadata received: " + data.data)
						Pair(UniKot.ChallengeMetaData, data.data)
					}
					else -> {
						val s = "Charon does not know of type ${data.type}"
						Ln.e("CHARON RECEIVE", s)
						tracker.logException(Tracking.ExceptionKey.charonError, fatal = true, cause = Throwable(s))
						throw Throwable(s)
					}
				}

			}
		} catch(e:Exception) {
			// Wraps any parsing failure, including a null inner object, in a message built from
			// the cleaned input, then rethrows it.
			val s = "Charon could not interpret ${Tracking.parameterData(data)}, $e"
			Ln.e("CHARON RECEIVE", s)
			tracker.logException(Tracking.ExceptionKey.charonError, fatal = true, cause = Throwable(s))
			throw Throwable(s)
		}

		// Reached only when the outer JSON parses to null, and that case is treated as a request
		// to exit the game.
		return Pair(UniKot.ExitGame, null)
	}

	/**
	 * Each package gets a fresh UUID and a creation time at construction. The same instance is
	 * kept in dataPackages and passed to the timeout, so contains and remove match it by equality.
	 */
	data class DataPackage(val json: String,
						   val id: String = UUID.randomUUID().toString(),
						   var sent: Boolean = false,
						   var received: Boolean = false,
						   val created: DateTime = DateTime())
}
