/*
 * Reports whether timeInterval whole minutes have passed since the last true result, and restarts
 * the count each time it returns true.
 */
package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date
import kotlin.math.floor

class DelayChecker(private var timeInterval: Int, immediate: Boolean = false){

    private val milliSToMin = 60000.0

    private var timeStamp = Date() // ... Now
            .let{
                // Back-dating the stamp by one interval makes the first check succeed at once.
                if(immediate) Date(it.time - timeInterval * milliSToMin.toLong())
                else it
            }


    private fun elapsedTime() : Double {
        return (Date().time - timeStamp.time).toDouble()
    }

    fun areWeThereYet() : Boolean{
        // Elapsed time is floored to whole minutes, so with an interval of 2, 119 seconds gives 1
        // and returns false.
        return if(floor(elapsedTime()/milliSToMin).toInt() >=timeInterval) {
            timeStamp = Date()
            true
        }else false
    }
}
