/*
 * Hosts the lessons tab: a pager of lesson categories with tab headers, plus search and filter
 * buttons, and it tracks the screen for the selected category. Category lists come from
 * theoryManager and are filtered. The lessonCategories setter then appends one extra category, and
 * updateAdapterData pushes the list into the pager adapter and refreshes the filter binder in
 * LessonTabModel. onCreate must build the adapter before onCreateView attaches it to the view
 * pager and tab layout, and onDestroyView detaches both and clears their references. Page changes
 * come back through pageAt, which updates the tracked category and the model's isForYouTab flag.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch.FilterOptionsFragment
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch.LessonSearchFragment
import com.bellefen.development.magnustrainer.screens.main.FragmentUsingMembershipStatus
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import kotlin.UninitializedPropertyAccessException
import org.jetbrains.anko.AnkoContext

class LessonsTabFragment : BaseFragment(), FragmentUsingMembershipStatus, ILessonTabUI {
    override val fragmentStateName: String
        get() = Trans.Nav.id

    private var lessonCategories: MutableList<TheoryCategoryModel> = mutableListOf()
        set(value) {
            // Every assignment appends the result of theoryManager.setForYouCategory() to the list
            // it is given, so that list is changed. Each caller here passes a new list from
            // toMutableList, so no outside list is touched.
            value.add(theoryManager.setForYouCategory())
            field = value
        }

    var overrideStarterTab : Int? = null
    private val trackingParams = Bundle()

    private val lessonTabModel: LessonTabModel by lazy {
        LessonTabModel(theoryManager.filtersAreActivated(), true)
    }
    private val lessonsTab: LessonsTabUI by lazy {
        LessonsTabUI(lessonTabModel)
    }

    /**
     * The override ignores all of its arguments and tracks with trackingParams only once a
     * category is stored. onCreate stores "For you" first, so the call at creation tracks that
     * category.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment:Boolean, refactoredName: String) {
        // tracks with this fragment's own params, once a category is known
        if (trackingParams[Tracking.Param.category] != null) {
            super.trackScreen(trackingParams,"", false, "")
        }
    }

    fun forceUpdateLessonsTab() {
        lessonCategories = theoryManager.applyFilters(theoryManager.lessonCategories).toMutableList()
        updateAdapterData(null)
    }

    private fun updateLessonCategories() {
        theoryManager.getLocalContent(requireContext())?.let {
            lessonCategories = theoryManager.applyFilters(it.categories).toMutableList()
            updateAdapterData(null)
        }
    }

    /**
     * When lcs is given, it is filtered and replaces lessonCategories. The adapter is refreshed
     * only once it exists, but the filter binder is updated in every case. During onCreate the
     * adapter is not yet built, so only the list and the binder change.
     */
    private fun updateAdapterData(lcs: List<TheoryCategoryModel>? = null) {
        if(::adapter.isInitialized) {
            lcs?.let {
                lessonCategories = theoryManager.applyFilters(it).toMutableList()
            }
            adapter.refreshData(lessonCategories)
        }
        updateFiltersAreActivatedBinder()
    }

    private fun updateFiltersAreActivatedBinder() {
        lessonTabModel.filtersAreActivatedBinder.set(theoryManager.filtersAreActivated())
    }

    private lateinit var adapter: LessonPagerFragmentAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackingParams.putString(Tracking.Param.category, "For you")

        trackScreen(trackingParams, "", false)

        // This must run before the adapter is built, so that the adapter starts with the filtered
        // categories.
        updateLessonCategories()
        adapter = LessonPagerFragmentAdapter(childFragmentManager, requireActivity(), lessonCategories)
    }
    /**
     * lessonsTab is lazy, so the same UI object outlives the view. The pager and tabs are unhooked
     * from the adapter, and their references are cleared, before the view goes away.
     */
    override fun onDestroyView() {
        lessonsTab.lessonViewPager.get()?.let {
            it.adapter = null
            it.removeAllViews()
            it.removeFromSuperview()
        }
        lessonsTab.lessonViewPager.clear()
        lessonsTab.lessonTabLayout.get()?.let {
            it.setupWithViewPager(null)
            it.removeAllTabs()
            it.removeAllViews()
            it.removeFromSuperview()
        }
        lessonsTab.lessonTabLayout.clear()
        super.onDestroyView()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater,container,savedInstanceState)

        // create the main view holding tab layout view pager
        val view = lessonsTab.createView(AnkoContext.create(requireActivity(), this))
        lessonsTab.lessonViewPager.get()?.let {
            it.adapter = adapter
            lessonsTab.lessonTabLayout.get()?.let { tabLayout ->
                tabLayout.setupWithViewPager(it)
            }
        }
        return view
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        // Coming back from a theory screen refreshes the current list. Coming back from filters
        // reloads local content and applies the filters again.
        when (fromFragment.fragmentStateName) {
            Trans.Theory.id -> {
                updateAdapterData(null)
            }
            Trans.Filters.id -> {
                updateLessonCategories()
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        handleDeepLink()
        // A set overrideStarterTab selects that page on every resume until pageAt sees a real
        // category change and resets it to null.
        overrideStarterTab?.let {
            lessonsTab.lessonViewPager.get()?.setCurrentItem(it)
        }
    }

    /**
     * The deep link is cleared before it is opened, so it is handled only once, and the theory
     * opens only if a model is found for the id.
     */
    private fun handleDeepLink() {
        (activity as? MainActivity)?.let { main ->
            main.deepLinkLesson?.let { id ->
                main.deepLinkLesson = null
                theoryManager.getTheoryModel(id)?.let {
                    main.openTheory(it, theoryManager.getLesson(id))
                }
            }
        }
    }

    /**
     * A membership change can arrive before onCreate assigns the adapter. In that case the access
     * throws, and the update is skipped.
     */
    override fun notifyMembershipStatusChanged(isMember: Boolean) {
        try {
            adapter.updateMembershipStatus(isMember)
        } catch(e:UninitializedPropertyAccessException) {
            // try catch because adapter might not be initialized here
        }
    }
    /**
     * The screen is tracked again only when the tab text differs from the stored category, so
     * reselecting the same tab sends nothing. For example, p = 0 sets isForYouTab to true, and p =
     * 2 sets it to false.
     */
    override fun pageAt(p:Int) {
        val oldCatName = trackingParams[Tracking.Param.category]
        val newCatName = lessonsTab.lessonTabLayout.get()?.getTabAt(p)?.text?.toString()
        trackingParams.remove(Tracking.Param.category)
        trackingParams.putString(Tracking.Param.category, newCatName)
        if (oldCatName != newCatName) {
            super.trackScreen(trackingParams,"", false, "")
            overrideStarterTab = null
        }

        lessonTabModel.isForYouTab.set(p == 0)
    }
    /**
     * The filtered result is filtered a second time inside updateAdapterData before it reaches the
     * adapter.
     */
    fun localize(lcs: List<TheoryCategoryModel>? = null) = updateAdapterData(theoryManager.applyFilters(lcs))

    fun searchButtonClicked() {
        navigate(LessonSearchFragment.newInstance())
    }
    /**
     * After the filter screen, the Filters case in isNextOnStack reloads the categories with the
     * new filters.
     */
    fun filterButtonClicked() {
        Ln.i("FILTER", "Filter Button clicked")
        navigate(FilterOptionsFragment())
    }
}
