/*
 * Runs the challenge version of the game intro screen. It restores the serialized game resources
 * from the fragment arguments, seeds the model with the stored best score and fetches this week's
 * ticket count in the background. When a game reports back, prepareScore parses the JSON score
 * report, merges any challenge metadata into a per-user batch record in local storage, records
 * level completion, resets the activity's play and theory timers and logs analytics. It leaves a
 * ChallengeSummaryModel that promptSummary later passes to the summary screen, so prepareScore
 * must run first or the summary shows the default empty model.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.infrastructure.WHGameData
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameResources
import com.bellefen.development.magnustrainer.models.IGameResources
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.ChallengeMetaData
import com.bellefen.development.magnustrainer.screens.gamesummary.ChallengeSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.ChallengeSummaryModel
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.gamesummary.GameScoreReport
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchSaves
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.services.GameLevelService

import org.jetbrains.anko.doAsync

class ChallengeIntroFragment : GameIntroFragment(), IOnBackPressed {

    override val fragmentStateName get() = Trans.Game.id

    init { TrainerApp.graph.inject(this) }

    companion object {
        private const val GAME_MODEL_KEY = "gameModel"
        /**
         * The resources are stored under GAME_MODEL_KEY, which initModel reads back; the tracker
         * goes to putSerializableAndLogAnyError along with them.
         */
        fun newInstance(gameModel: IGameResources, tracker: Tracker) = ChallengeIntroFragment().apply {
            arguments = Bundle().putSerializableAndLogAnyError(GAME_MODEL_KEY, gameModel.serializableGameResources(), tracker)
        }
    }

    override fun initModel() {
        // arguments!! throws if the fragment was built without newInstance, and the cast assumes a
        // GameResources was stored.
        gameModel = arguments!!.getSerializable(GAME_MODEL_KEY) as GameResources
        model.isChallenge = true
        // Falls back to 0 when the level or its data is missing.
        model.totalPuzzlesSolved.set(games.getGame(gameModel.gameIdentifier).getLevel(gameModel.level)?.data?.bestScore ?: 0)
        // -1 marks the count as unknown; guests, non-200 responses, errors and null content all
        // leave it at -1.
        model.ticketsThisWeek.set(-1)
        doAsync {
            if (!sessionTracker.isGuest) {
                val response = GameLevelService().getChallengeTickets()
                if (response.statusCode == 200 && response.error == null) {
                    // we managed to get something
                    // throw it to UI thread and update model
                    requireActivity().runOnUiThread {
                        // requireActivity throws if the fragment has been detached by the time the
                        // request returns.
                        model.ticketsThisWeek.set(response.content?.tickets ?: -1)
                    }
                }
            }
        }
    }

    override fun startGame() {
        // Re-running initModel refreshes the best score and ticket count before each play;
        // gameModel is then rebuilt from GameData for the same game and level.
        initModel()
        gameModel = GameData(requireActivity(), gameModel.gameIdentifier, gameModel.level).serializableGameResources()
        super.startGame()
    }

    override fun prepareScore(result: String) {
        // Stays visible until promptSummary hides it.
        showProgress.set(true)
        try {
            val gsr = Gson().fromJson(result, GameScoreReport::class.java)
            val puzzlesSolved = gsr.completedTasks
            // Only bonuses of type TicketsWon count: bonuses of 2 and 3 tickets plus one other
            // bonus give 5.
            val ticketsEarned = gsr.bonusScores.filter { it.type == BonusScoreType.TicketsWon }.map { it.score }.sum()
            // prepare data for building summary
            val lastBatchSave = "${Math.abs((sessionTracker.user?.id ?: "guest").hashCode())}${gameModel.gameIdentifier.id}TotalPuzzlesAttemptsKey${gameModel.level}"
            // With nothing saved, starts from zero offsets and attempts and a last puzzle index of
            // -1.
            val lastBatchData = simpleStorage.load<NextBatchSaves>(lastBatchSave) ?: NextBatchSaves(0, 0, 0, -1)
            var challengeMetaData: ChallengeMetaData? = null
            // Let's check metadata for info about lastPuzzleIndex and offset
            if (gsr.metadata.isNotEmpty()) {
                // The payload is parsed only when the type tag is ChallengeMetaData; any other tag
                // is logged and ignored.
                val (type, json) = charon.receivePackage(gsr.metadata)
                when (type) {
                    UniKot.ChallengeMetaData -> {
                        try {
                            challengeMetaData = Gson().fromJson(json as String, ChallengeMetaData::class.java)
                        } catch (e: Exception) {
                            // A malformed payload is logged and leaves challengeMetaData null, so
                            // the stored offsets and index are kept.
                            tracker.logException("Challenge Prep Score${Tracking.ExceptionKey.jsonError}", false, e)
                        }
                    }
                    else -> Ln.e("CHALLENGE PREPARE SCORE", "This type of metadata is not supported yet!")
                }
            } else Ln.e("CHALLENGE PREPARE SCORE", "Game Score Report had no metadata.")

            // save data for this batch
            with(lastBatchData) {
                // Each offset and the index take the metadata value when present and otherwise
                // keep the stored one, while attempts add up: 10 stored plus 4 in this report
                // saves 14.
                simpleStorage.save(NextBatchSaves(challengeMetaData?.offset ?: offset,
                challengeMetaData?.nextOffset ?: nextOffset,
                puzzlesSolvingAttempts + gsr.puzzleSolvingAttempts.size,
                challengeMetaData?.lastPuzzleIndex ?: lastPuzzleIndex
                ), lastBatchSave)
            }

            // save the rest of the data
            challengeSummaryModel = ChallengeSummaryModel(gameModel.level, gameModel.gameIdentifier,
                    puzzlesSolved, ticketsEarned, model.totalPuzzlesSolved.item,
                    model.ticketsThisWeek.item)

            // The score passed is this run's solved count plus the previous best, e.g. 5 solved on
            // a best of 7 gives 12.
            games.completeLevel(gameModel.gameIdentifier, gameModel.level, GameResult.Success.type, 0,
                    challengeSummaryModel.puzzlesSolved + model.totalPuzzlesSolved.item, true,
                    ticketsEarned)
            managePuzzleSolvingAttempts(gsr.puzzleSolvingAttempts)

            // Converts milliseconds to whole seconds (95400 ms gives 95) before the timers are
            // zeroed for the next game; every cast here assumes the host is MainActivity.
            val selfreportedTime =  ((activity as MainActivity).playTimeInMs / 1000)
            (activity as MainActivity).playTimeInMs = 0
            // reset local model for theory time
            (activity as MainActivity).theoryTimeInMs = 0
            (activity as MainActivity).startGameTheory = null

            whaleHunter.currentSession.games.add(WHGameData(gameId = gameModel.gameIdentifier.id, level = gameModel.level,
                    result = gsr.result.type, playTimeInS = selfreportedTime.toInt()))

            val params = Bundle()
            params.putString(Tracking.Param.game, gameModel.gameIdentifier.toString())
            params.putInt(Tracking.Param.level, gameModel.level)
            params.putInt(Tracking.Param.puzzlesPlayed, gsr.puzzleSolvingAttempts.size)
            params.putLong(Tracking.Param.challengePlayTime, selfreportedTime)
            params.putInt(Tracking.Param.puzzlesSolved, puzzlesSolved)
            params.putInt(Tracking.Param.ticketsEarned, ticketsEarned)
            tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.completed)
            tracker.logEvent(Tracking.EventKey.completedChallenge, params)

        } catch (e: Exception) {
            // Any exception above lands here, so some saves may already have happened and
            // challengeSummaryModel can keep its earlier value.
            tracker.logException("Challenge Intro Fragment prepareScoring game: ${gameModel.gameIdentifier.name}, level ${gameModel.level}${Tracking.ExceptionKey.jsonError}", true, e)
        }
    }

    /**
     * Filled by prepareScore; the default instance is shown if prepareScore failed or never ran.
     */
    private var challengeSummaryModel: ChallengeSummaryModel = ChallengeSummaryModel()

    override fun promptSummary() {
        navigate(ChallengeSummaryFragment.newInstance(challengeSummaryModel), addToBackStack = false)
        // Hides the progress shown since prepareScore started.
        showProgress.set(false)
    }

    override fun contestDetails() {
        // Opens a fixed contest web address in whatever app handles ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://contest.example/wpc")))
    }

    override fun onBackPressed() = false

}
