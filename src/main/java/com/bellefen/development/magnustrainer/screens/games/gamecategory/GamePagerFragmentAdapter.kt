/*
 * Feeds a view pager three category tabs; positions 0, 1 and 2 map to Universal, Tactics and
 * Calculations, each fragment created lazily on first request and reused afterward.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier

class GamePagerFragmentAdapter(fm: FragmentManager, val context: Context) :
    FragmentPagerAdapter(fm) {

    /**
     * Must stay equal to the size of tabTitles and to the branches in getItem, since getPageTitle
     * indexes tabTitles directly.
     */
    private val pageCount = 3
    private val tabTitles = arrayOf(
        GameCategoryIdentifier.Universal.pair.first,
        GameCategoryIdentifier.Tactics.pair.first,
        GameCategoryIdentifier.Calculations.pair.first
    )

    private val foundation by lazy { GameCategoryTabFragment.newInstance(GameCategoryIdentifier.Universal) }
    private val tactics by lazy { GameCategoryTabFragment.newInstance(GameCategoryIdentifier.Tactics) }
    private val calculation by lazy { GameCategoryTabFragment.newInstance(GameCategoryIdentifier.Calculations) }

    override fun getItem(position: Int): GameCategoryTabFragment {
        // Positions outside 0 to 2 fall back to the Universal fragment, so position 3 returns
        // foundation.
        return when (position) {
            0 -> foundation
            1 -> tactics
            2 -> calculation
            else -> foundation
        }
    }

    override fun getCount(): Int = pageCount

    override fun getPageTitle(position: Int): CharSequence? {
        return TrainerApp.getStringById(tabTitles[position])
    }
}
