package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans

/**
 * Base for consent overlays. Subclasses decide what accepting, declining and opening a policy page
 * do.
 */
abstract class GDPROverlayFragment : BaseFragment() {

	override val fragmentStateName get() = Trans.Login.id

	abstract fun iAccept()

	abstract fun iDoNotAccept()

	abstract fun navigateToPolicy(pt: PageType)
}
