/*
 * Hosts one difficulty tab. onCreate reads the difficulty from the arguments, and the lazily built
 * model and UI both depend on it. onCreate then builds the tab view once, and onCreateView hands
 * that view back. The UI calls back through the context interface to start a session or show the
 * locked alert. When a session fragment is popped, its back flag is forwarded to the UI, and
 * onDestroy cleans up both model and UI.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.ParcelableClasses.SessionFragmentParcel
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionFragment

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton

class CourseDifficultyTabFragment : BaseFragment(), ICourseDifficultyTabContext {

    /**
     * The model is lazy because difficulty is lateinit and set only in onCreate. Touching model or
     * course before that assignment throws.
     */
    private val model : CourseModel by lazy { CourseModel(difficulty) }
    private val course : CourseDifficultyTabUI by lazy { CourseDifficultyTabUI(model) }

    override fun activity(): MainActivity = getActivity() as MainActivity

    override fun startSession(
        title: String,
        centerPt: Point,
        secondCircle: Boolean,
        width: Int,
        height: Int
    ) {
        val args = Bundle()
        // The session screen receives the title, the circle's center coordinates and the
        // second-circle flag as one serialized parcel.
        args.putSerializableAndLogAnyError(SessionFragmentParcel.key, SessionFragmentParcel(title, centerPt.x, centerPt.y, secondCircle), tracker)
        val sessionFragment = SessionFragment()

        sessionFragment.arguments = args
        // Preloads background images for every level of the titled collection at the given width
        // and height before navigating. An unknown title skips the preloading but still navigates.
        courseManager.getGameCollectionByTitle(title)?.gameLevels?.forEach {
            courseManager.preloadBackgroundImage(
                activity as BaseActivity,
                it.id,
                width,
                height
            )
        }
        navigate(sessionFragment)
    }

    override fun showSessionLocked() {
        requireActivity().alert {
            message = resources.getString(R.string.LockedOverlayHelper)
            okButton { }
        }.show()
    }

    companion object {
        private const val DIFFICULTY_KEY = "difficulty"
        fun newInstance(difficulty: CurriculumDifficulty, tracker: Tracker): CourseDifficultyTabFragment {
            return CourseDifficultyTabFragment().apply {
                // The arguments become whatever Bundle this helper returns, so the difficulty is
                // read back from it under DIFFICULTY_KEY in onCreate.
                arguments = Bundle().putSerializableAndLogAnyError(DIFFICULTY_KEY, difficulty, tracker)
            }
        }
    }

    private lateinit var layout : View

    private fun createTabLayout() {
        // The view is built in onCreate, not in onCreateView, so each onCreateView call returns
        // this same instance.
        layout = course.createView(AnkoContext.create(this.requireActivity(), this, false))
    }

    private lateinit var difficulty : CurriculumDifficulty

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before createTabLayout, because building the view first resolves course
        // and model, which read difficulty. Missing arguments make this cast throw.
        difficulty = this.arguments?.getSerializable(DIFFICULTY_KEY) as CurriculumDifficulty

        createTabLayout()

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layout
    }

    override fun onDestroy() {
        model.cleanUp()
        course.cleanUp()
        super.onDestroy()
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        // Only a return from SessionFragment is acted on. A missing bundle counts as false.
        when (fromFragment) {
            is SessionFragment -> course.fromSession(data?.getBoolean(navigateBackBoolean) ?: false)
            else -> { }
        }
    }

    fun softReset() {
        course.softReset()
    }

    fun localize() {
        course.localize()
    }

    fun removePulsating() {
        course.removePulsating()
    }

    fun updateCurriculumCompletionTracking(title: String) {
        // Stores the title under the current session's completion field that matches this tab's
        // difficulty.
        when (difficulty) {
            CurriculumDifficulty.Basics -> whaleHunter.currentSession.curriculumCompletion.basics = title
            CurriculumDifficulty.Easy -> whaleHunter.currentSession.curriculumCompletion.easy = title
            CurriculumDifficulty.Medium -> whaleHunter.currentSession.curriculumCompletion.medium = title
            CurriculumDifficulty.Hard -> whaleHunter.currentSession.curriculumCompletion.hard = title
        }
    }

    fun hasSchoolLicense() : Boolean {
        // Returns true only for school-program membership.
        return sessionTracker.getMembershipType() == MembershipType.SCHOOL_PROGRAM
    }
}
