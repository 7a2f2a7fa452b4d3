/*
 * Contract for a settings host exposing the shared list adapter and the main activity, plus
 * handlers for restoring purchases, changing language, deleting the user and resetting progress.
 */
package com.bellefen.development.magnustrainer.screens.more

import com.bellefen.development.magnustrainer.screens.main.MainActivity

interface ISettingsContext : IMoreListContext {
    val moreTabAdapter: MoreListAdapter

    fun activity(): MainActivity
    fun restorePurchases()
    fun changeLanguage(languageCode: String)
    fun deleteUser()
    fun resetProgress()
}
