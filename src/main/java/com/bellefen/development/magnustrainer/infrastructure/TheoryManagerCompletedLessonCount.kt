/*
 * Maps a list of theory results to its size, counting every entry whether completed or not.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.arch.core.util.Function

object TheoryManagerCompletedLessonCount : Function<List<TheoryResult>, Int> {
    override fun apply(input: List<TheoryResult>): Int = input.size
}
