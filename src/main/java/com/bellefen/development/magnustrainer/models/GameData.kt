/*
 * Builds the per-level resources a game screen reads: the game spec JSON, the scoring spec, and
 * the string keys and number for intro and goal text. Construction injects the services first,
 * then takes one of two paths. Weekly Challenge assembles a spec from stored progress and
 * refreshes the saved next offset on a background thread. Every other game reads its level's spec
 * and scoring assets and derives the goal key and goal number from them. A missing asset clears
 * the validity flag and logs the error, and the getters expose the resulting fields through
 * IGameResources.
 */
package com.bellefen.development.magnustrainer.models

import android.content.Context
import androidx.annotation.StringRes
import com.github.salomonbrys.kotson.get
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.GameScoring
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchSaves
import com.bellefen.development.magnustrainer.services.PuzzleSolvingService
import org.jetbrains.anko.doAsync
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.absoluteValue

/**
 * Class used to mirror game properties data
 *
 * @property ctx needed to read the level data
 * @property gameId id associated to the game
 * @property lvl level of the game
 */
class GameData(val ctx: Context, val gameId: GameIdentifier, val lvl: Int) :
    IGameResources {

    /**
     * This block must stay first, because the second init block reads the injected services and
     * Kotlin runs init blocks in declaration order.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    @Inject @Named("games") lateinit var games: Games
    @Inject @Named("simpleStorage") lateinit var simpleStorage: SimpleStorage
    @Inject @Named("tracker") lateinit var tracker: Tracker
    @Inject @Named("sessionTracker") lateinit var sessionTracker: SessionTracker

    /**
     * These values apply until the second init block replaces them, so a failed load leaves
     * "ErrorTitle" as the goal key and -1 as the goal.
     */
    var levelSpec: String = ""
    var scoringSpecString: String = ""
    var customTypeString: String = ""
    var goalKey: String = "ErrorTitle"
    var goal: Int = -1
    var valid: Boolean = true

    /**
     * This default scoring holds whenever the scoring asset is missing or fails to parse.
     */
    var scoring: GameScoring = GameScoring(lvl, 0, 0, 0, 0)

    init {
        if (gameId == GameIdentifier.WeeklyChallenge) {
            val user = sessionTracker.user
            // Every user without an id shares the hash of "guest", so all guests share one set of
            // saved progress.
            val userHash = (user?.id ?: "guest").hashCode().absoluteValue
            // The storage key joins the user hash, game id, a fixed marker and the level, so
            // progress is kept per user, game and level.
            val puzzlesPlayedId = userHash.toString() + gameId.id + "TotalPuzzlesAttemptsKey" + lvl
            // With nothing saved yet, progress starts at offset 0 with lastPuzzleIndex -1.
            val puzzlesPlayedFallback = simpleStorage.load<NextBatchSaves>(puzzlesPlayedId)
                ?: NextBatchSaves(
                    offset = 0,
                    nextOffset = 0,
                    puzzlesSolvingAttempts = 0,
                    lastPuzzleIndex = -1
                )
            val offset = puzzlesPlayedFallback.offset
            val next = puzzlesPlayedFallback.nextOffset
            var puzzlesPlayed = puzzlesPlayedFallback.puzzlesSolvingAttempts

            // The spec built below uses the values loaded before this request, so the result only
            // affects the next construction.
            doAsync {
                val response = PuzzleSolvingService().getNextPuzzleBatch(NextBatchBody(gameId.id, puzzlesPlayedFallback.lastPuzzleIndex))
                // Storage is reloaded after the network call so that progress saved in the
                // meantime is kept; only nextOffset is replaced, and only when the response
                // carries a next value.
                val puzzlesPlayedNow = simpleStorage.load<NextBatchSaves>(puzzlesPlayedId) ?: puzzlesPlayedFallback

                val newSave = NextBatchSaves(
                    puzzlesPlayedNow.offset,
                    response.content?.next ?: puzzlesPlayedNow.nextOffset,
                    puzzlesPlayedNow.puzzlesSolvingAttempts,
                    puzzlesPlayedNow.lastPuzzleIndex
                )

                simpleStorage.save(newSave, puzzlesPlayedId)
            }

            // Game Spec for Weekly Challenge is NOT from server. It contains the user hash
            levelSpec = "{\"userHash\":$userHash,\"offset\":$offset,\"nextOffset\":$next,\"puzzlesPlayed\":$puzzlesPlayed}"
            goalKey = "Game23IntroGoal"
        } else {
            val gameSpecName = games.getGameSpecName(gameId)
            // The asset name is the spec name plus "-spec", read for this level; an empty result
            // marks the game invalid.
            levelSpec = Utils.parseGameLevelData(ctx, "$gameSpecName-spec", lvl)
            if (levelSpec.isNotEmpty()) {
                scoringSpecString = Utils.parseGameLevelData(ctx, "$gameSpecName-scoring", lvl)
                if (scoringSpecString.isNotEmpty()) {
                    try {
                        // On a parse failure the default scoring is kept.
                        scoring = Gson().fromJson(scoringSpecString, GameScoring::class.java)
                    } catch (e: Exception) {
                        tracker.logException("Game Resources " + Tracking.ExceptionKey.jsonError, true, e)
                    }

                    // A non-zero scoring type becomes a suffix on the goal and intro keys; type 0
                    // adds nothing.
                    if (scoring.type != 0) customTypeString = scoring.type.toString()

                    // When t is 0, the goal key comes from the level spec or the type alone and no
                    // goal number is set; otherwise s1 is the target.
                    if (scoring.t == 0) {
                        if (gameId.id == GameIdentifier.CabinFever.id) {
                            var levelSpecJsonObject: JsonElement? = JsonParser().parse(levelSpec)
                            if (levelSpecJsonObject != null && levelSpecJsonObject.isJsonObject) {
                                levelSpecJsonObject = levelSpecJsonObject.asJsonObject
                            }
                            // A type 2 level in this game uses the "At" key, with the goal number
                            // read from the spec's "puzzles" field.
                            if (levelSpecJsonObject != null && levelSpecJsonObject["type"]?.asInt == 2) {
                                goalKey = "Game${gameId.id}IntroGoal${customTypeString}At"
                                goal = levelSpecJsonObject.get("puzzles").asInt
                            } else {
                                // For other levels the key depends on "piece": "All" selects the
                                // capture key, and any other value is appended to the key; a
                                // missing piece keeps "ErrorTitle".
                                val piece = levelSpecJsonObject?.get("piece")?.asString
                                if (piece == "All") {
                                    goalKey = "Game${gameId.id}IntroGoalIntroCapture"
                                } else if (levelSpecJsonObject != null && levelSpecJsonObject.get("piece")?.asString != null) {
                                    goalKey = "Game${gameId.id}IntroGoalIntro${levelSpecJsonObject.get("piece").asString}"
                                }
                            }
                        } else {
                            goalKey = "Game${gameId.id}IntroGoal$customTypeString"
                        }
                    } else {
                        // For example, game id 7, scoring type 2 and s1 of 30 give the key
                        // "Game7IntroGoal2At" with goal 30.
                        goalKey = "Game${gameId.id}IntroGoal${customTypeString}At"
                        goal = scoring.s1
                    }
                } else {
                    val error = "The $gameSpecName-scoring for $gameId, level $lvl is corrupted"
                    Ln.e("LAUNCH GAME", error)
                    // Callers read this through isValid.
                    valid = false
                    tracker.logException(error, false)
                }
            } else {
                val error = "The $gameSpecName-spec, level $lvl is corrupted"
                Ln.e("LAUNCH GAME", error)
                valid = false
                tracker.logException(error, false)
            }
        }
    }

    override val gameIdentifier: GameIdentifier get() {
        return gameId
    }

    @get:StringRes
    override val descriptionString: Int get() {
        return TrainerApp.getKeyIntByKey("Game" + gameId.id + "DescriptionIntro")
    }

    @get:StringRes
    override val introString: Int get() {
        // When the scoring type is 0 or no scoring was loaded, the key ends at "IntroTask" with no
        // suffix.
        return TrainerApp.getKeyIntByKey("Game" + gameId.id + "IntroTask" + customTypeString)
    }

    /**
     * This returns -1 rather than null when no goal number was derived.
     */
    override val goalNumber: Int? get() {
        return goal
    }

    @get:StringRes
    override val goalString: Int get() {
        return TrainerApp.getKeyIntByKey(goalKey)
    }

    @get:StringRes
    override val statsString: Int get() {
        return R.string.ErrorTitle
    }

    override val level: Int get() {
        return lvl
    }

    override val gameSpec: String get() {
        return levelSpec
    }

    override val scoringSpec: String get() {
        return scoringSpecString
    }

    override val isValid: Boolean get() {
        return valid
    }
}
