package com.bellefen.development.magnustrainer.infrastructure

data class ScoreData(var starProgress : List<Int> = mutableListOf(1,2,3), var currentValue: Int = 0, var starReached: Int = 0) {

    /**
     * Runs once at construction and adds to any starReached passed in. With thresholds 1,2,3 and
     * currentValue 2 it gives 2.
     */
    init {
        // one star for every threshold the current value has reached
        starProgress.filter { currentValue >= it }.forEach { starReached++ }
    }
}
