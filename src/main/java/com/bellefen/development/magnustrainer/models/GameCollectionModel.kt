/*
 * Tracks whether a collection of game levels is completed and whether it is open. On construction
 * it injects its dependencies, then gets a completion binder from games for each level and listens
 * to it. Any level change recomputes overall completion and publishes it through isCompleted.
 * isOpen is set only by reset, and cleanUp calls unBindAll on both collection binders.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import javax.inject.Inject
import javax.inject.Named

class GameCollectionModel(val title: String, val course: CurriculumDifficulty, val gameLevels: Array<GameCollectionData>, val isStarterCollection: Boolean = false) {

    @Inject @Named("courseManager") lateinit var courseManager: CourseManager
    @Inject @Named("games") lateinit var games: Games
    @Inject @Named("sessionTracker") lateinit var sessionTracker: SessionTracker
    @Inject @Named("theoryManager") lateinit var theoryManager: TheoryManager

    val isCompleted: Binder<Pair<Boolean, CompletedProtocol>> = Binder(false to CompletedProtocol.Init)
    val isOpen: Binder<Pair<Boolean, CompletedProtocol>> = Binder(false to CompletedProtocol.Init)

    /**
     * With no game levels this is true, because all on an empty list returns true.
     */
    val completed get() = allCompleted

    // True when every level of the collection has been completed
    private val allCompleted: Boolean get() = completedLevels.all { it.item.first }

    var completedLevels: MutableList<Binder<Pair<Boolean, CompletedProtocol>>> = mutableListOf()

    init {
        // Injection must come before the loop, because reading the lateinit games field first
        // would throw.
        TrainerApp.graph.inject(this)

        for (data in gameLevels) {
            val binder = games.gameCompletion(data.id, data.lvl)
            completedLevels.add(binder)
            // Each level change re-checks every level, so isCompleted turns true only once all
            // levels are done, carrying that level's protocol.
            binder.bind { completion -> updateCompletion(completion.second)}
        }
    }
    val sessionTitle: String get() {
        if (course == CurriculumDifficulty.Basics)
            return TrainerApp.getStringByKey(title)
        // Basics courses look the title up as a string key, while other courses put the raw title
        // into a formatted resource string.
        return TrainerApp.getStringById(R.string.GameCollectionTitleAt).format(title)
    }

    fun gameStars(gameId: GameIdentifier, level: Int): Binder<Int> {
        return games.gameStars(gameId, level)
    }

    fun cleanUp() {
        isOpen.unBindAll()
        isCompleted.unBindAll()
    }

    fun reset() {
        // After a reset only a starter collection is open, and every other collection is closed.
        isOpen.set(isStarterCollection to CompletedProtocol.Reset)
    }

    private fun updateCompletion(protocol: CompletedProtocol){
        isCompleted.set(completed to protocol)
    }

}
