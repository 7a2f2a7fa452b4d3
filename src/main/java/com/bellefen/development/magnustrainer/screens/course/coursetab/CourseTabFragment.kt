/*
 * Shows four difficulty pages from CoursePagerFragmentAdapter in a view pager with a tab strip,
 * built through an Anko UI. onCreate creates the adapter, and onCreateView connects it to the
 * pager and tab layout and restores the last chosen tab from simpleStorage. onDestroyView undoes
 * that wiring. Tab choices are saved and reported to tracking through one shared Bundle, and a
 * shared flag with a 100 ms delayed reset stops two screen events from firing close together.
 * softReset, removePulsating and localize are passed on to all four pages.
 */
package com.bellefen.development.magnustrainer.screens.course.coursetab

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseDifficultyTabFragment
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import org.jetbrains.anko.AnkoContext

class CourseTabFragment : BaseFragment(), ICourseTabContext {

    override val fragmentStateName: String get() = Trans.Nav.id

    /**
     * Set in onCreate, so any method that reads it before then throws.
     */
    private lateinit var adapter: CoursePagerFragmentAdapter
    private val courseTab by lazy { CourseTabUI() }
    // Suppresses a second screen-tracking event fired within 100 ms of the previous one
    private var shameDontTrackTwice = false

    /**
     * Holds only the current difficulty name and is sent with every screen event from this
     * fragment.
     */
    private val trackingParams = Bundle()

    override fun trackScreen(
        params: Bundle?,
        fromFragment: String,
        trackFromFragment: Boolean,
        refactoredName: String
    ) {
        // Every call sends trackingParams and ignores its arguments; raising the flag makes
        // trackTab drop a tab-change event that follows within 100 ms.
        shameDontTrackTwice = true
        Handler().postDelayed({ shameDontTrackTwice = false }, 100)
        super.trackScreen(trackingParams, "", false, "")
    }

    override fun activity(): MainActivity = this.getActivity() as MainActivity

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)

        // The current page gets the call only when the pager is set up and that page is a
        // CourseDifficultyTabFragment.
        if (!courseTab.courseViewPagerIsSetup) return

        courseTab.courseViewPager.get()?.let {
            val item = adapter.getItem(it.currentItem)
            if (item is CourseDifficultyTabFragment) {
                item.isNextOnStack(fromFragment, steps, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses childFragmentManager so the pages belong to this fragment.
        adapter = CoursePagerFragmentAdapter(childFragmentManager, requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        courseManager.getCourseContent(activity().applicationContext)

        val courseTabView = courseTab.createView(AnkoContext.Companion.create(requireActivity(), this))

        courseTab.courseViewPager.get()?.let {
            it.adapter = adapter
            // With no saved position, load returns null and the pager keeps its default page.
            getInitialTab()?.let { initialTab -> it.currentItem = initialTab }
            // Runs after the adapter is set, so the tabs are built from the adapter's pages.
            courseTab.courseTabLayout.get()?.setupWithViewPager(it)
            courseManager.coursePager = it
        }

        return courseTabView
    }

    override fun onDestroyView() {
        // Cleared first so courseManager never holds a pager that is being torn down.
        courseManager.coursePager = null

        courseTab.courseViewPager.get()?.let {
            it.adapter = null
            it.removeAllViews()
            it.removeFromSuperview()
        }
        // After clear, get() returns null, so setCourseTab and page forwarding do nothing until
        // the view is made again.
        courseTab.courseViewPager.clear()

        courseTab.courseTabLayout.get()?.let {
            it.removeOnTabSelectedListener()
            it.setupWithViewPager(null)
            it.removeAllTabs()
            it.removeAllViews()
            it.removeFromSuperview()
        }
        courseTab.courseTabLayout.clear()

        super.onDestroyView()
    }

    fun softReset() {
        adapter.basics.softReset()
        adapter.easy.softReset()
        adapter.medium.softReset()
        adapter.hard.softReset()
    }

    fun removePulsating() {
        adapter.basics.removePulsating()
        adapter.easy.removePulsating()
        adapter.medium.removePulsating()
        adapter.hard.removePulsating()
    }

    private val courseKey = "course"

    fun localize(): TheoryContent {
        //update all title textviews with theory content locales
        val courseContent = theoryManager.getLocalContent(requireContext())
        adapter.basics.localize()
        adapter.easy.localize()
        adapter.medium.localize()
        adapter.hard.localize()
        return courseContent
    }

    private fun getInitialTab(): Int? = simpleStorage.load(courseKey)

    override fun tabSelected(tab: TabLayout.Tab?) {
        if (tab == null) return
        // Saved under courseKey, which getInitialTab reads back when the view is next created.
        simpleStorage.save(tab.position, courseKey)
        tab.text?.let { trackTab(it.toString()) }
    }

    fun setCourseTab(difficulty: CurriculumDifficulty) {
        courseTab.courseViewPager.get()?.let {
            // Uses the difficulty's position as the page index.
            it.currentItem = difficulty.getPosition()
        }
    }

    private fun trackTab(tab: String) {
        // Reads the old value before it is replaced, so a change can be detected.
        val prevTab = trackingParams.get(Tracking.Param.difficulty)
        trackingParams.remove(Tracking.Param.difficulty)
        trackingParams.putString(Tracking.Param.difficulty, tab)
        // For example, the first report has no previous tab, so it is only stored. Moving from
        // "Easy" to "Medium" sends one event unless the flag is up. Choosing the same text again
        // sends nothing.
        if (prevTab != tab && prevTab != null) {
            if (shameDontTrackTwice) {
                return
            }
            shameDontTrackTwice = true
            Handler().postDelayed({ shameDontTrackTwice = false }, 100)
            super.trackScreen(trackingParams, "", false, "")
        }
    }

}
