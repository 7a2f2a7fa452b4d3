/*
 * Sends string messages into the embedded Unity game through UnityPlayer.UnitySendMessage, which
 * addresses a game object by name and a method on it by name. The method names GameSaveToken and
 * GameOnTime must match the handlers on that object exactly, or the messages reach nothing.
 */
package com.bellefen.development.magnustrainer.unity

import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.google.gson.JsonObject
import com.unity3d.player.UnityPlayer

/**
 * Commands for the game running in the player, sent to the game's "Limbo" object, the object
 * Charon talks to. UnityPlayer delivers messages to the game it has loaded, so the player argument
 * only names the game meant.
 */
object Unity {
    private const val gameObject = "Limbo"

    /**
     * Asks the game to keep this game and level's progress before the quit dialog closes.
     */
    fun GameSaveToken(player: UnityPlayer, gameId: GameIdentifier?, level: Int?) {
        // A null gameId or level is added as a JSON null, so the game always receives both keys.
        val token = JsonObject().apply {
            addProperty("gameId", gameId?.id)
            addProperty("level", level)
        }
        UnityPlayer.UnitySendMessage(gameObject, "GameSaveToken", token.toString())
    }

    /**
     * Lets the game's time run on after the quit dialog is declined.
     */
    fun GameOnTime(player: UnityPlayer) {
        // UnitySendMessage always takes a string argument; an empty one is sent here.
        UnityPlayer.UnitySendMessage(gameObject, "GameOnTime", "")
    }
}
