/*
 * Bundles a game identifier and level with an optional theory id, which is null unless given.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import com.bellefen.development.magnustrainer.models.GameIdentifier

data class SessionData(val gameId: GameIdentifier, val level: Int, val theoryId: Int? = null)
