/*
 * Holds a game result (level, result, stars, score, streak and timestamp) as a request body that
 * extends BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig
import java.util.Date

data class GameResultBody (
        val id : String,
        val userId: String,
        val gameId: Int,
        val level: Int,
        val result: Int,
        val starRating: Int,
        val score : Int,
        val streak : Int,
        val timestamp : Date,
        val platformId : Int = BaseConfig.platformId
): BaseBody() {

}
