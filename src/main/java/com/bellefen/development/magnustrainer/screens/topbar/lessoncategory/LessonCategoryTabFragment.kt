/*
 * Hosts one lesson-category tab. Its arguments carry the position and category data; onCreate
 * reads them and builds the view once, and onCreateView returns that same view. The first tab
 * follows theoryManager.forYou and pushes each new value into the model. onStop writes state back
 * into arguments and saves the list's scroll state, which onCreateView reapplies. onDestroy
 * releases the bindings held by the model, the UI and the adapter.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import org.jetbrains.anko.AnkoContext

/**
 * Fragment for a tab that shows a list of lessons
 */
class LessonCategoryTabFragment : BaseFragment(),
        ILessonCategoryTabContext {

    companion object {
        private const val POSITION_KEY = "position"
        private const val CHAPTERS_DATA_KEY = "chaptersData"



        /**
         * New instance
         */
        fun newInstance(position: Int,
                        chaptersData: TheoryCategoryModel?,
                        tracker: Tracker): LessonCategoryTabFragment {
            // Position and data go into arguments so they survive when the system recreates the
            // fragment.
            return LessonCategoryTabFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION_KEY, position)
                    putSerializableAndLogAnyError(CHAPTERS_DATA_KEY, chaptersData, tracker)
                }
            }
        }
    }

    override var position: Int = 0
    override var chaptersData: TheoryCategoryModel? = null

    private lateinit var layout: View

    //Associated UI
    private val model by lazy {
        // Created lazily on first use, which comes after onCreate has read chaptersData; the
        // membership flag is read once from sessionTracker.
        LessonCategoryModel(chaptersData,
                            Binder(sessionTracker.isMember()))
    }

    private val lesson by lazy {
        LessonCategoryTabUI<Fragment>(model)
    }

    override var lessonListAdapter: LessonCategoryListAdapter<in ILessonCategoryTabContext>? = null

    override fun activity(): Activity {
        return activity as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The !! assumes the fragment came from newInstance; without arguments this throws.
        position = arguments!!.getInt(POSITION_KEY)

        chaptersData = arguments!!.getSerializable(CHAPTERS_DATA_KEY) as TheoryCategoryModel?

        Ln.e("STUDY position", "$position, (re)creating the view, has data? ${chaptersData != null}")

        // The view is built here rather than in onCreateView, so the same view instance is
        // returned each time the fragment's view is recreated.
        layout = lesson.createView(AnkoContext.create(requireActivity(), this))

        // Only the first tab follows forYou; each value replaces the data and redraws the list.
        if (position == 0) layout.bind(theoryManager.forYou) { refreshData(it) }
    }

    override fun onDestroy() {
        // Undoes the forYou binding that onCreate made for the first tab.
        if (position == 0)
            theoryManager.resetForYouBinder()

        model.cleanUp()
        lesson.cleanUp()
        lessonListAdapter?.cleanUp()

        super.onDestroy()
    }

    private var listState: Parcelable? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Reapplies the list state captured in onStop, if there is one.
        if (listState != null) lesson.lessonListView?.onRestoreInstanceState(listState)
        return layout
    }

    override fun openTheoryIntroduction(lesson: TheoryModel) {
        // Looks the lesson up by id and passes both to MainActivity; nothing happens if the host
        // is another activity.
        val theoryResult = model.theoryManager.getLesson(lesson.id)
        (activity as? MainActivity)?.openTheory(lesson, theoryResult)
    }

    override fun onStop() {
        // Writes the position and the data read in onCreate back into arguments, and captures the
        // list's scroll state for onCreateView.
        arguments?.putInt(POSITION_KEY, position)
        arguments?.putSerializableAndLogAnyError(CHAPTERS_DATA_KEY, chaptersData, tracker)
        listState = lesson.lessonListView?.onSaveInstanceState()
        super.onStop()
    }

    /**
     * Updates the data for this category
     */
    fun updateData(data : TheoryCategoryModel?)
    {
        // Setting the binder runs the UI's bind block, which rebuilds the list view.
        model.data.set(data)
    }

    fun refreshData(data : TheoryCategoryModel?)
    {
        updateData(data)
        lessonListAdapter?.notifyDataSetChanged()
    }

    fun updateMembershipStatus(isMember : Boolean)
    {
        // Notifies the adapter so the rows redraw with the new flag.
        model.isMember.set(isMember)
        lessonListAdapter?.notifyDataSetChanged()
    }
}
