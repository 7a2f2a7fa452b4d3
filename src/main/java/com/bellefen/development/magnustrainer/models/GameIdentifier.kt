/*
 * Defines the fixed set of trainer games, each carrying a numeric id, category, level cap,
 * on-screen order, resource ids and a visibility flag. Gson maps each serialized string key to its
 * entry, and getAllOfType builds a per-category list ordered for the game screen.
 */
package com.bellefen.development.magnustrainer.models

import com.google.gson.annotations.SerializedName

enum class GameIdentifier(
		var id: Int,
		val gameCategoryIdentifier: GameCategoryIdentifier,
		val gameLevelCap: Int,
		val gameScreenOrder: Int,
		val resourceIds: ResourceId,
		val visibleInGameScreen: Boolean = true) {

	/**
	 * Each serialized name matches that entry's id, so a JSON value "1" becomes JuicedUp.
	 */
	@SerializedName("1") JuicedUp(1, GameCategoryIdentifier.Tactics, 26, 1, ResourceId.JuicedUp),
	@SerializedName("8") MindMirage(8, GameCategoryIdentifier.Calculations, 15, 2, ResourceId.MindMirage),
	@SerializedName("11") FlightControl(11, GameCategoryIdentifier.Universal, 18, 3, ResourceId.FlightControl),
	@SerializedName("15") CabinFever(15, GameCategoryIdentifier.Universal, 32, 4, ResourceId.CabinFever),
	@SerializedName("20") RajasRiddleMates(20, GameCategoryIdentifier.Tactics, 49, 5, ResourceId.RajasRiddleMates),
	@SerializedName("21") RajasRiddleMotifs(21, GameCategoryIdentifier.Tactics, 57, 6, ResourceId.RajasRiddleMotifs),
	@SerializedName("23") WeeklyChallenge(23, GameCategoryIdentifier.Tactics, 1, 7, ResourceId.WeeklyChallenge, false),
	@SerializedName("24") TrailBlazer(24, GameCategoryIdentifier.Tactics, 15, 8, ResourceId.TrailBlazer),
	@SerializedName("25") TacticsFrenzy(25, GameCategoryIdentifier.Tactics, 4, 0, ResourceId.TacticsFrenzy);

	companion object {
		fun getAllOfType(gameCategoryIdentifier: GameCategoryIdentifier): List<GameIdentifier> {
			// The visibility flag is not checked here. Tactics gives TacticsFrenzy (order 0),
			// JuicedUp (1), RajasRiddleMates (5), RajasRiddleMotifs (6), WeeklyChallenge (7), then
			// TrailBlazer (8).
			return values().filter { it.gameCategoryIdentifier == gameCategoryIdentifier }.sortedBy { it -> it.gameScreenOrder }
		}
	}
}
