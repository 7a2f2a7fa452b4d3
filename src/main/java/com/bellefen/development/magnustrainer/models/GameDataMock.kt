/*
 * Supplies fixed game resources without reading assets or injecting services. It reports
 * CabinFever at level 1 with goal number 2, empty spec and scoring strings, and always valid. Its
 * string resources are hard-coded rather than built from keys the way GameData builds them.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

class GameDataMock() : IGameResources {

    override val gameIdentifier: GameIdentifier get() {
        return GameIdentifier.CabinFever
    }

    override val descriptionString: Int get() {
        return R.string.Game15DescriptionIntro
    }

    override val introString: Int get() {
        return R.string.Game15IntroTask1
    }

    override val goalNumber: Int? get() {
        return 2
    }

    override val goalString: Int get() {
        return R.string.Game1IntroGoal1At
    }

    override val statsString: Int get() {
        return R.string.Game12IntroGoal1At
    }

    override val level: Int get() {
        return 1
    }

    override val gameSpec: String get() {
        return ""
    }

    override val scoringSpec: String get() {
        return ""
    }

    override val isValid: Boolean get() {
        return true
    }

}
