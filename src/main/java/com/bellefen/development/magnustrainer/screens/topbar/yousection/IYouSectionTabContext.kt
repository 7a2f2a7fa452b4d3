/*
 * Exposes a mutable page index that tab views read from their owner.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

interface IYouSectionTabContext {
    var position: Int
}
