/*
 * Marker type for the You tab UI context; adds nothing to IBaseUIContext.
 */
package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import com.bellefen.development.magnustrainer.screens.IBaseUIContext

interface IYouTabContext : IBaseUIContext {
}
