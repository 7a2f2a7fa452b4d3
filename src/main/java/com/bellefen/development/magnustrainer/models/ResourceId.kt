/*
 * Maps each mini-game to three Android resource ids: a background drawable, a card drawable and a
 * title string.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

enum class ResourceId(val backgroundImageResource: Int, val cardImageResource: Int, val titleResource: Int) {

    JuicedUp(R.drawable.game_juicedup_bg, R.drawable.game_juicedup_card, R.string.Game1Title),
    MindMirage(R.drawable.game_mindmirage_bg, R.drawable.game_mindmirage_card, R.string.Game8Title),
    FlightControl(R.drawable.game_flightcontrol_bg, R.drawable.game_flightcontrol_card, R.string.Game11Title),
    CabinFever(R.drawable.game_cabinfever_bg, R.drawable.game_cabinfever_card, R.string.Game15Title),
    RajasRiddleMates(R.drawable.game_rajasriddle_mates_bg, R.drawable.game_rajasriddle_mates_card, R.string.Game20Title),
    RajasRiddleMotifs(R.drawable.game_rajasriddle_motifs_bg, R.drawable.game_rajasriddle_motifs_card, R.string.Game21Title),
    /**
     * WeeklyChallenge uses the same background drawable for both its background and its card
     * image.
     */
    WeeklyChallenge(R.drawable.game_weeklypuzzlechallenge_bg, R.drawable.game_weeklypuzzlechallenge_bg, R.string.Game23Title),
    TrailBlazer(R.drawable.game_trailblazer_bg, R.drawable.game_trailblazer_card, R.string.Game24Title),
    /**
     * TacticsFrenzy takes its background from an illustration drawable, not from a game background
     * resource.
     */
    TacticsFrenzy(R.drawable.magnus_trainer_may_ad_illustration, R.drawable.tf_minigame_card_mt, R.string.Game25Title)
}
