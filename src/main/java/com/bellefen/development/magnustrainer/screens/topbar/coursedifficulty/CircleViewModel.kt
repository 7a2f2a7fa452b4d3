/*
 * Wraps one game collection as a course circle. Callers register listeners on its completed and
 * open observables. Whenever this collection counts as both completed and open, it opens the next
 * collection with the same protocol, unless that protocol is Reset. A school license makes both
 * checks count as true.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.GameCollectionModel

class CircleViewModel(
    val gameCollectionModel: GameCollectionModel,
    private val nextGameCollection: GameCollectionModel?,
    val position: CirclePosition,
    val hasSchoolLicense: Boolean
) {
    /**
     * Registering here means that opening this collection, and not only completing it, can pass
     * the open state on to the next collection.
     */
    init {
        gameCollectionModel.isOpen.bind {
            updateUpwards(it.second)
        }
    }

    fun onCompletion(binding: (isCompletedAfterTaskCompleted: Boolean, completedProtocol: CompletedProtocol)->Unit) {
        gameCollectionModel.isCompleted.bind {
            binding(it.first, it.second)
            updateUpwards(it.second)
        }
    }

    fun onOpen(binding: (isOpen: Boolean, completedProtocol: CompletedProtocol)->Unit) {
        gameCollectionModel.isOpen.bind {
            //If the session is being reset, don't set completed protocol to Traverse
            binding(it.first,
                if(gameCollectionModel.completed && !(it.second == CompletedProtocol.Reset)) CompletedProtocol.Traverse
                else it.second
            )
        }
    }

    fun isCompleted() : Boolean {
        // With a school license this returns true whatever the model's own flag says, and isOpen
        // below does the same.
        return gameCollectionModel.isCompleted.get().first || hasSchoolLicense
    }

    fun isOpen() : Boolean {
        return gameCollectionModel.isOpen.get().first || hasSchoolLicense
    }

    private fun updateUpwards(protocol: CompletedProtocol) {
        //A reset never opens the next game collection
        if(protocol != CompletedProtocol.Reset && isCompleted() && isOpen()) nextGameCollection?.isOpen?.set(Pair(true, protocol))
    }

    fun cleanUp() {
        gameCollectionModel.cleanUp()
    }

    fun reset() {
        gameCollectionModel.reset()
    }

    /**
     * Never read or written within this class.
     */
    var preCircleModel : CircleViewModel? = null

}
