/*
 * Wraps one GameLevel record and exposes its star rating and completion state through Binders.
 * Every update replaces or changes the record, then pushes both values with a CompletedProtocol
 * tag: Init, Update or Reset. Only completed levels are written to the injected database.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import javax.inject.Inject
import javax.inject.Named

class GameLevelModel(data: GameLevel) {

	@Inject
	lateinit @field:[Named("sqliteManager")] var sqliteManager: TrainerDatabase

	var data: GameLevel
	val stars: Binder<Int>
	val completed: Binder<Pair<Boolean, CompletedProtocol>>

	init {
		// Injection runs first so that sqliteManager is set before save can read it.
		TrainerApp.graph.inject(this)
		this.data = data

		this.stars = Binder(data.starRating)
		this.completed = Binder(Pair(data.completed, CompletedProtocol.Init))
	}

	fun updateData(data: GameLevel) {
		this.data = data
		updateBinders()
	}

	private fun updateBinders(protocol: CompletedProtocol? = null) {
		this.stars.set(this.data.starRating)
		// A null protocol is pushed as Update.
		this.completed.set(Pair(this.data.completed, protocol ?: CompletedProtocol.Update))
	}

	fun resetLevel() {
		this.data.bestScore = 0
		this.data.bestStreak = 0
		this.data.starRating = 0
		this.data.playCount = 0
		this.data.completed = false

		// The reset values are pushed to the Binders but not saved.
		updateBinders(CompletedProtocol.Reset)
	}

	fun completeLevel(score: Int = 0, streak: Int = 0, stars: Int = 0, completed: Boolean = false, shouldSave: Boolean = true, protocol: CompletedProtocol? = null) {

		// Scores keep the best value: with bestScore 120, a score of 90 leaves it at 120.
		if (score > this.data.bestScore) {
			this.data.bestScore = score
		}

		if (streak > this.data.bestStreak) {
			this.data.bestStreak = streak
		}

		if (stars > this.data.starRating) {
			this.data.starRating = stars
		}

		// Once true, completed stays true whatever is passed.
		this.data.completed = this.data.completed || completed

		this.data.playCount++

		updateBinders(protocol)

		if (shouldSave) {
			this.save()
		}
	}

	fun save() {
		// An incomplete level is never written, so its play count and bests live only in memory.
		if (this.data.completed) {
			this.sqliteManager.insertOrReplace(listOf(this.data))
		}
	}

	fun getLevel(): Int {
		return this.data.number
	}

}
