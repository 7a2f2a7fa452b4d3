/*
 * Adds no members to IBaseUIContext; GamesTabFragment implements it.
 */
package com.bellefen.development.magnustrainer.screens.games.gamestab

import com.bellefen.development.magnustrainer.screens.IBaseUIContext

interface IGamesTabContext: IBaseUIContext {
}
