/*
 * Lays out the games tab as a vertical column with a nav bar, a scrollable tab strip and a view
 * pager below it. The strip is linked to the pager only after both exist, so the tabs follow the
 * adapter's pages.
 */
package com.bellefen.development.magnustrainer.screens.games.gamestab

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.expandingScrollableTabLayout
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GamePagerFragmentAdapter
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardVerticalLayout

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.viewPager

class GamesTabUI(private val gamePagerFragmentAdapter: GamePagerFragmentAdapter) : AnkoComponent<GamesTabFragment> {

	override fun createView(ui: AnkoContext<GamesTabFragment>) =
			standardVerticalLayout(ui) {
				ui.owner.attachNavBar(this, resources.getString(R.string.PlayTab), false, false, false, false)

				val tabLayout = expandingScrollableTabLayout(viewId = R.id.games_tab_layout)
						.lparams(width = matchParent, height = wrapContent)


				val viewPager = viewPager {
					id = R.id.games_tab_view_pager
					// Keeps up to three pages on each side of the current one alive, so moving
					// between nearby tabs does not rebuild their fragments.
					offscreenPageLimit = 3

					adapter = gamePagerFragmentAdapter
				}.lparams(width = matchParent, height = dip(0)) {
					weight = 1f
				}

				tabLayout.setupWithViewPager(viewPager)
			}
}
