/*
 * Contract for an About-style host exposing the shared list adapter, privacy and terms actions,
 * and the main activity.
 */
package com.bellefen.development.magnustrainer.screens.more

import com.bellefen.development.magnustrainer.screens.main.MainActivity

interface IAboutContext : IMoreListContext {
    val moreTabAdapter: MoreListAdapter

    fun privacy()
    fun termsConditions()
    fun activity(): MainActivity
}
