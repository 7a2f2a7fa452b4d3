/*
 * Extends the base UI context with the bottom-bar tab selection that MainActivity implements.
 */
package com.bellefen.development.magnustrainer.screens.main

import com.bellefen.development.magnustrainer.screens.IBaseUIContext

interface IMainActivityContext: IBaseUIContext {
    fun navigationButtonSelected(itemId: Int)
}
