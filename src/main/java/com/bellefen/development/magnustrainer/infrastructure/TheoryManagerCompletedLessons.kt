/*
 * Keeps only theory results whose completed flag is true, in their original order.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.arch.core.util.Function

object TheoryManagerCompletedLessons : Function<List<TheoryResult>, List<TheoryResult>> {
    override fun apply(input: List<TheoryResult>): List<TheoryResult> = input.filter { it.completed }
}
