/*
 * Base contract for More-tab hosts, adding an optional font crawler to the base UI context.
 */
package com.bellefen.development.magnustrainer.screens.more

import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.screens.IBaseUIContext

interface IMoreListContext : IBaseUIContext {
    val fontChangeCrawler: FontChangeCrawler?
}
