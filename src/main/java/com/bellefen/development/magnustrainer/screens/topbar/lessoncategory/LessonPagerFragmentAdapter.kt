package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.content.Context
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
     * Must equal the size of tabTitles, because getPageTitle indexes that array without a bounds
     * check.
     */
    private val pageCount = 8
    /**
     * Order must match getItem, so the title at index 2 (Tactics) labels the fragment returned for
     * position 2.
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

    @Inject
    @field:[Named("tracker")]
    lateinit var tracker: Tracker

    init {
        // Injection has to run here because the lazy tab fragments read the lateinit tracker when
        // they are built, and reading it before injection would throw.
        TrainerApp.graph.inject(this)
    }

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

    /**
     * Each tab gets the model whose name equals the category's enum name. No match, or a null
     * list, gives it null.
     */
    private fun prepareLessonCategoryTabFragment(position: Int, key: String): LessonCategoryTabFragment {
        return LessonCategoryTabFragment.newInstance(position, chaptersData?.find { it.name == key }, tracker)
    }

    /**
     * Reading every property here builds any tab that has not been built yet, so all eight exist
     * after the first call.
     */
    fun refreshData(models: List<TheoryCategoryModel>? = listOf()) {
        chaptersData = models
        // ForYou is always given null and never looks up a model.
        forYou.refreshData(null)
        foundation.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Universal.name })
        tactics.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Tactics.name })
        strategy.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Strategy.name })
        calculation.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Calculations.name })
        opening.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Opening.name })
        endgame.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Endgame.name })
        highlights.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Highlights.name })
    }

    /**
     * Each position returns the same lazily built fragment every time, so the data and membership
     * updates reach the instance the pager shows. Positions outside 0..7 fall back to the
     * Universal tab.
     */
    override fun getItem(position: Int): Fragment {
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
        return TrainerApp.getStringById(tabTitles.get(position))
    }

    /**
     * Like refreshData, this builds any tab fragment not yet created.
     */
    fun updateMembershipStatus(isMember: Boolean) {
        forYou.updateMembershipStatus(isMember)
        foundation.updateMembershipStatus(isMember)
        tactics.updateMembershipStatus(isMember)
        strategy.updateMembershipStatus(isMember)
        calculation.updateMembershipStatus(isMember)
        opening.updateMembershipStatus(isMember)
        endgame.updateMembershipStatus(isMember)
        highlights.updateMembershipStatus(isMember)
    }
}
