/*
 * Holds the fbIds for a leaderboard request. platformId defaults to BaseConfig.platformId, which
 * is read each time an instance is built.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

data class LeaderboardRequestBody(val fbIds: List<String>, val platformId: Int = BaseConfig.platformId) : BaseBody()
