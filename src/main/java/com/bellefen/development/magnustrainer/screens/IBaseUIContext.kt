/*
 * Contract giving screens fragment navigation and a shared, replaceable funnelManager.
 */
package com.bellefen.development.magnustrainer.screens

import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager

public interface IBaseUIContext {
    /**
     * Defaults add to the back stack and detach the current fragment.
     */
    fun navigate(to: Fragment, addToBackStack: Boolean = true, detachCurrentFragment: Boolean = true, overrideIsActive: Boolean = false)
    fun navigateBack()
    fun navigateToStart()
    var funnelManager: FunnelManager
}
