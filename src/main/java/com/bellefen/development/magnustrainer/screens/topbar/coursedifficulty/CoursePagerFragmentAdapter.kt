/*
 * Feeds a ViewPager four tabs in the fixed order Basics, Easy, Medium, Hard. Each tab's fragment
 * is built lazily on first request, which lets it receive the tracker injected in init. Tab titles
 * come from string resources looked up by each difficulty's id.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import javax.inject.Inject
import javax.inject.Named

class CoursePagerFragmentAdapter(fm: FragmentManager,
                                 val context: Context) : FragmentPagerAdapter(fm) {

    init {
        TrainerApp.graph.inject(this);
    }

    /**
     * Must equal the number of positions handled by getItem and getTitle.
     */
    private val pageCount = 4;

    @field:[Inject Named("tracker")] lateinit
    var tracker : Tracker;

    private fun getTitle(position: Int): String {
        // Here a difficulty's id serves as a string resource id. Any position other than 0 to 2,
        // negative ones included, is titled Hard.
        return context.resources.getString(when (position) {
            0 -> CurriculumDifficulty.Basics.id;
            1 -> CurriculumDifficulty.Easy.id;
            2 -> CurriculumDifficulty.Medium.id;
            else -> CurriculumDifficulty.Hard.id;
        });
    }

    /**
     * This map holds lazy instances separate from the four properties below. getItem reads the
     * properties, not this map.
     */
    private val delegates = listOf(CurriculumDifficulty.Basics,  CurriculumDifficulty.Easy,
            CurriculumDifficulty.Medium, CurriculumDifficulty.Hard).map { it to makeFragmentDelegate(it) }.toMap()

    /**
     * The lazy wrapper delays newInstance until first access, which comes after init has injected
     * tracker.
     */
    private fun makeFragmentDelegate(cd : CurriculumDifficulty) = lazy { CourseDifficultyTabFragment.newInstance(cd, tracker); };

    val basics by makeFragmentDelegate(CurriculumDifficulty.Basics)
    val easy by makeFragmentDelegate(CurriculumDifficulty.Easy)
    val medium by makeFragmentDelegate(CurriculumDifficulty.Medium)
    val hard by makeFragmentDelegate(CurriculumDifficulty.Hard)

    /**
     * Out-of-range positions return the Basics fragment, so getItem(7) is the same instance as
     * getItem(0).
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> basics;
            1 -> easy;
            2 -> medium;
            3 -> hard;
            else -> basics;
        };

    }

    override fun getCount(): Int {
        return pageCount;
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getTitle(position);
    }
}
