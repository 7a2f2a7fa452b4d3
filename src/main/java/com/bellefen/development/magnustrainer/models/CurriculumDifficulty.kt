/*
 * Orders curriculum difficulties from Basics to Hard, each tied to a string resource that toString
 * resolves through TrainerApp for display.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp

enum class CurriculumDifficulty (var id: Int) {
    Basics (R.string.GameCollectionChapterTitleBeginner),
    Easy (R.string.GameCollectionChapterTitleEasy),
    Medium (R.string.GameCollectionChapterTitleMedium),
    Hard (R.string.GameCollectionChapterTitleHard);


    /**
     * Returns 0 to 3, which matches ordinal in the current declaration order. Reordering the
     * constants would change ordinal but not these values.
     */
    fun getPosition(): Int {
        return when (this) {
            Basics -> 0
            Easy -> 1
            Medium -> 2
            Hard -> 3
        }
    }

    override fun toString() = TrainerApp.getStringById(id)
}
