/*
 * Holds one leaderboard entry: user identity, image URL, and gold, silver and bronze counts.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class LeaderboardPlayer (
    val userId: String,
    val name: String,
    val imageUrl: String,
    val gold: Int,
    val silver: Int,
    val bronze: Int
)
