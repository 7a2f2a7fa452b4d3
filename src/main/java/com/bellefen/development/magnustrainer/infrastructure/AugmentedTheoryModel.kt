package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

/**
 * A theory model wrapped with additional learning state info
 */
data class AugmentedTheoryModel(val theoryModel: TheoryModel, val theoryResult: TheoryResult?, val new: Boolean, val locked: Boolean)
