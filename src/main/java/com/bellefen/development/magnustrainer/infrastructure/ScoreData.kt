package com.bellefen.development.magnustrainer.infrastructure

data class ScoreData(var starProgress : List<Int> = mutableListOf(1,2,3), var currentValue: Int = 0, var starReached: Int = 0) {

    /**
     * Runs once at construction and raises starReached to at least the thresholds reached. With thresholds 1,2,3 and
     * currentValue 2 it gives 2.
     */
    init {
        // one star for every threshold the current value has reached
        starReached = maxOf(starReached, starProgress.count { currentValue >= it })
    }
}
