/*
 * Drives an eight-tab pager of lesson categories. Each tab is a LessonCategoryTabFragment, built
 * lazily and given the chapter model whose name matches that tab's category. The FragmentManager
 * can hand back fragments it restored instead of the adapter's own, so instantiateItem records
 * whichever instance is actually attached in shown. refreshData and updateMembershipStatus push to
 * those recorded instances first, and the latest data and membership are kept so fragments
 * attached later get them too.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import javax.inject.Inject
import javax.inject.Named

class LessonPagerFragmentAdapter(
        fm: FragmentManager,
        val context: Context,
        private var chaptersData: List<TheoryCategoryModel>? = listOf()
) : FragmentPagerAdapter(fm) {
    /**
     * Sets getCount and the size of shown, and must equal the eight entries in tabTitles and
     * tabKeys.
     */
    private val pageCount = 8
    /**
     * Each pair.first goes through TrainerApp.getStringById in getPageTitle; the order follows
     * getItem's positions.
     */
    private val tabTitles = arrayOf(
            GameCategoryIdentifier.ForYou.pair.first,
            GameCategoryIdentifier.Universal.pair.first,
            GameCategoryIdentifier.Tactics.pair.first,
            GameCategoryIdentifier.Strategy.pair.first,
            GameCategoryIdentifier.Calculations.pair.first,
            GameCategoryIdentifier.Opening.pair.first,
            GameCategoryIdentifier.Endgame.pair.first,
            GameCategoryIdentifier.Highlights.pair.first)

    /**
     * Holds enum names that are compared with TheoryCategoryModel.name when instantiateItem
     * reloads a restored fragment; index i lines up with the tab returned by getItem(i).
     */
    private val tabKeys = arrayOf(
            GameCategoryIdentifier.ForYou.name,
            GameCategoryIdentifier.Universal.name,
            GameCategoryIdentifier.Tactics.name,
            GameCategoryIdentifier.Strategy.name,
            GameCategoryIdentifier.Calculations.name,
            GameCategoryIdentifier.Opening.name,
            GameCategoryIdentifier.Endgame.name,
            GameCategoryIdentifier.Highlights.name)
    /**
     * One slot per position, filled by instantiateItem with the fragment really attached there; a
     * slot stays null until its position has been instantiated.
     */
    private val shown = arrayOfNulls<LessonCategoryTabFragment>(pageCount)
    /**
     * Stays null until updateMembershipStatus is first called, and instantiateItem then has
     * nothing to replay.
     */
    private var memberStatus: Boolean? = null

    @Inject
    @field:[Named("tracker")]
    lateinit var tracker: Tracker

    /**
     * Injection runs during construction, before any lazy fragment reads tracker; reading the
     * lateinit property before that would throw.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * The integer goes to newInstance as the fragment's position; the fragment is built on first
     * access through getItem, refreshData or updateMembershipStatus.
     */
    private val forYou: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(0, GameCategoryIdentifier.ForYou.name)
    }
    private val foundation: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(1, GameCategoryIdentifier.Universal.name)
    }
    private val endgame: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(2, GameCategoryIdentifier.Endgame.name)
    }
    private val strategy: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(3, GameCategoryIdentifier.Strategy.name)
    }
    private val tactics: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(4, GameCategoryIdentifier.Tactics.name)
    }
    private val calculation: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(5, GameCategoryIdentifier.Calculations.name)
    }
    private val opening: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(6, GameCategoryIdentifier.Opening.name)
    }
    private val highlights: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(7, GameCategoryIdentifier.Highlights.name)
    }

    private fun prepareLessonCategoryTabFragment(position: Int, key: String): LessonCategoryTabFragment {
        // A null chaptersData, or no model with a matching name, gives the fragment a null model.
        return LessonCategoryTabFragment.newInstance(position, chaptersData?.find { it.name == key }, tracker)
    }

    /**
     * The caller evaluates built before this runs, so the lazy fragment is created even when shown
     * already holds an instance.
     */
    private fun tab(position: Int, built: LessonCategoryTabFragment): LessonCategoryTabFragment {
        return shown[position] ?: built
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        // The identity check records each new instance once, so repeated instantiation of the same
        // fragment does no extra work.
        if (item is LessonCategoryTabFragment && shown[position] !== item) {
            shown[position] = item
            // A different instance from getItem's means the FragmentManager reused a restored
            // fragment that has not seen the current data. Position 0 gets null here, as it does
            // in refreshData.
            if (item !== getItem(position)) {
                item.refreshData(if (position == 0) null else chaptersData?.find { it.name == tabKeys[position] })
                memberStatus?.let { item.updateMembershipStatus(it) }
            }
        }
        return item
    }

    /**
     * Passing null leaves every tab with a null model, because each find on a null list yields
     * null.
     */
    fun refreshData(models: List<TheoryCategoryModel>? = listOf()) {
        chaptersData = models
        // The ForYou tab never receives a chapter model.
        tab(0, forYou).refreshData(null)
        tab(1, foundation).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Universal.name })
        tab(2, tactics).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Tactics.name })
        tab(3, strategy).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Strategy.name })
        tab(4, calculation).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Calculations.name })
        tab(5, opening).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Opening.name })
        tab(6, endgame).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Endgame.name })
        tab(7, highlights).refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Highlights.name })
    }

    override fun getItem(position: Int): Fragment {
        // Any position outside 0..7 falls back to foundation.
        return when (position) {
            0 -> forYou
            1 -> foundation
            2 -> tactics
            3 -> strategy
            4 -> calculation
            5 -> opening
            6 -> endgame
            7 -> highlights
            else -> foundation
        }
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Array get throws for a position outside 0..7.
        return TrainerApp.getStringById(tabTitles.get(position))
    }

    fun updateMembershipStatus(isMember: Boolean) {
        // Stored so that fragments restored after this call receive the status in instantiateItem.
        memberStatus = isMember
        tab(0, forYou).updateMembershipStatus(isMember)
        tab(1, foundation).updateMembershipStatus(isMember)
        tab(2, tactics).updateMembershipStatus(isMember)
        tab(3, strategy).updateMembershipStatus(isMember)
        tab(4, calculation).updateMembershipStatus(isMember)
        tab(5, opening).updateMembershipStatus(isMember)
        tab(6, endgame).updateMembershipStatus(isMember)
        tab(7, highlights).updateMembershipStatus(isMember)
    }
}
