/*
 * Shows the screen after the placement test and sends the user into a course. newInstance stores
 * the difficulty in the arguments bundle, and onCreate reads it back into difficulty before any
 * view exists. PlacementTestOutroUI then builds the views with this fragment as owner. startCourse
 * selects the course tab on MainActivity, then either goes to the start or shows the membership
 * offer.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType

import org.jetbrains.anko.AnkoContext

class PlacementTestOutroFragment : BaseFragment() {

    /**
     * Set in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var difficulty: CurriculumDifficulty

    /**
     * Casts on each access, so the fragment must be attached to a MainActivity whenever this is
     * read.
     */
    private val mainActivity: MainActivity get() = activity as MainActivity
    val isHard get() = difficulty == CurriculumDifficulty.Hard

    companion object {
        private const val DIFFICULTY = "difficulty"

        fun newInstance(difficulty: CurriculumDifficulty, tracker: Tracker) = PlacementTestOutroFragment().apply {
            // Keeping the difficulty in arguments rather than only in a field lets it be read back
            // when the system recreates the fragment.
            arguments = Bundle().putSerializableAndLogAnyError(DIFFICULTY, difficulty, tracker)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDifficulty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlacementTestOutroUI().createView(AnkoContext.create(requireActivity(), this, false))

    private fun setDifficulty() {
        // Needs the arguments set by newInstance; without them the !! throws, and a stored value
        // of another type fails the cast.
        difficulty = arguments!!.getSerializable(DIFFICULTY) as CurriculumDifficulty
    }

    fun startCourse() {
        // A Hard result opens the Medium tab; any other difficulty selects its own tab.
        val category = if (difficulty == CurriculumDifficulty.Hard) CurriculumDifficulty.Medium else difficulty
        mainActivity.setCourseTab(category)

        if (sessionTracker.isMember()) {
            // Members go straight to the start screen and never see the membership offer.
            navigateToStart()
        } else {
            // Only show membership screen if the user was not already a member.
            navigate(
                PushMembershipFragment.newInstance(PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession, PushMembershipFunnelType.AfterOnboarding)
            )
        }
    }
}
