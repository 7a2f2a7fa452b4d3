/*
 * Medal record for a level, pairing the user's medal with the leader's id and image URL.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class GameLevelMedal(
                          val levelId: Int,
                          val leaderUserId: String,
                          val leaderImageUrl: String,
                          val userMedal: Int)
