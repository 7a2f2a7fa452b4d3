/*
 * Request payload for one medal, keyed by userId, fbIds, gameId and levelId. platformId defaults
 * from BaseConfig.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

data class MedalRequestBody(val userId: String, val fbIds: List<String>, val gameId: Int, val levelId: Int, val platformId: Int = BaseConfig.platformId) : BaseBody()
