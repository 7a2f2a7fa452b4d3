/*
 * Request payload for a whole game's medals. It matches MedalRequestBody without levelId, and
 * platformId defaults from BaseConfig.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

data class MedalsRequestBody(val userId: String, val fbIds: List<String>, val gameId: Int, val platformId: Int = BaseConfig.platformId) : BaseBody()
