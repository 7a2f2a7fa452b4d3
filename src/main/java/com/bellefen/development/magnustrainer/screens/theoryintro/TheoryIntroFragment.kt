/*
 * Shows the intro screen of a theory lesson and opens the lesson's document screen when the lesson
 * is started. onCreate wires the audio player's state into the view model and begins loading the
 * document text in the background. onCreateView copies the lesson's intro fields and saved
 * progress into the UI model and the dialog bubble, then builds the Anko view. startLesson reuses
 * the preloaded text or requests it again, packs it into a TheoryDocumentFragmentParcel and
 * navigates. When this screen is back on top, isNextOnStack adds the elapsed time and records a
 * WHTheoryData entry describing how the lesson was read.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.bellefen.development.cocoui.AudioState
import com.bellefen.development.cocoui.LessonPage
import com.bellefen.development.cocoui.PlayerManager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.TheoryReadingType
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHTheoryData
import com.bellefen.development.magnustrainer.ParcelableClasses.TheoryDocumentFragmentParcel
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.theoryoutro.TheoryOutroFragment
import com.bellefen.development.magnustrainer.services.TheoryService
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import java.lang.ref.WeakReference
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync

class TheoryIntroFragment : BaseFragment(), ITheoryIntroContext {
    var origins: TheoryOrigin = TheoryOrigin.StudyTab
    var documentId = 0
    /**
     * Set in startLesson from the saved page, 0 when there is no progress; isNextOnStack compares
     * it with 0 to tell a first read from a resumed one.
     */
    internal var startingPage = 0
    var theoryDocumentModel: TheoryModel? = null
    var lessonProgress: TheoryResult? = null
    /**
     * Set after the instance state is saved and cleared at the start of startLesson; while set, a
     * finished document load skips navigation.
     */
    internal var preventNavigation = false

    @Inject
    @field:Named("theoryService")
    lateinit var theoryService: TheoryService

    override val fragmentStateName: String
        get() = Trans.Theory.id

    private val bubbleModel: MagnusDialogBubbleModel by lazy { MagnusDialogBubbleModel() }
    /**
     * Reads theoryDocumentModel with !!, so theoryDocumentModel must be assigned, as newInstance
     * does, before the model is first used.
     */
    internal val model: TheoryIntroModel by lazy {
        TheoryIntroModel(theoryDocumentModel!!.has_audio)
    }
    private val viewModel: TheoryIntroViewModel by viewModels()
    private val theoryIntroUI: TheoryIntroUI by lazy {
        TheoryIntroUI(
            model,
            viewModel,
            bubbleModel
        )
    }
    /**
     * Filled by startLesson with the document screen it creates, so notifyDataChanged can unlock
     * that screen without keeping it alive.
     */
    internal var theoryDocumentFragment: WeakReference<TheoryDocumentFragment> = WeakReference(null)
    /**
     * Needs a context and reads theoryDocumentModel with !!, so it is first built no earlier than
     * onCreate, where the audio observer forces it.
     */
    internal val playerManager: PlayerManager by lazy {
        val context = requireContext()
        val lifecycle = lifecycle
        val page = LessonPage(theoryDocumentModel!!.id, 0)
        PlayerManager(context, lifecycle, page, true)
    }

    init {
        TrainerApp.graph.inject(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        preventNavigation = true
    }

    fun audioButtonClick() {
        playerManager.buttonClick()
    }

    /**
     * Re-reads the saved lesson from theoryManager and refreshes the resume and unlocked flags;
     * for a member it also unlocks the open document screen if it still exists.
     */
    fun notifyDataChanged() {
        theoryDocumentModel?.id?.let {
            lessonProgress = theoryManager.getLesson(it)
            lessonProgress?.page?.let {
                setIsResume(it)
            }
        }
        theoryDocumentModel?.let {
            setIsUnlocked(it)
        }
        if (sessionTracker.isMember()) {
            theoryDocumentFragment.get()?.unlock()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each AudioState from the player is copied into viewModel.playAudio while this fragment's
        // lifecycle is active.
        playerManager.audioState.observe(this, Observer<AudioState> { viewModel.playAudio.value = it })
        // Preloads the document text off the main thread; an empty result is not stored, so
        // startLesson requests it again.
        doAsync {
            theoryManager.requestTheoryDocument(documentId, lang).let {
                if (it != TheoryManager.EMPTY_DOCUMENT) {
                    loadedDocumentJson = it
                }
            }
        }
    }

    val theoryOutro: () -> Unit = {
        navigate(TheoryOutroFragment())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing intro fields become empty strings, and any empty one suppresses the subtitle
        // built below.
        theoryDocumentModel?.let {
            model.categoryId.set(it.category_id)
            model.titleWhite = it.intro_white ?: ""
            model.titleBlack = it.intro_black ?: ""
            model.titleSite = it.intro_site ?: ""
            model.description = it.intro_text ?: ""

            setIsUnlocked(it)
            setIsResume(lessonProgress?.page)
        }

        val bundle = Bundle()
        bundle.putString(
            Tracking.Param.theoryLesson,
            theoryDocumentModel?.name ?: "Not Found"
        )
        // With no saved progress the tracked page is 1, while startLesson uses 0 as the default
        // starting page.
        bundle.putString(
            Tracking.Param.currentPage,
            (lessonProgress?.page ?: 1).toString()
        )


        // Calls the base version directly because this class overrides trackScreen with an empty
        // body.
        super.trackScreen(bundle, "", false, "")

        // The subtitle is built only when white, black and site are all non-empty: "A", "B", "C"
        // give the opening-origin text, then "A vs B", then "C", on three lines.
        val subtitle = model.run {
            if (titleWhite.isNotEmpty() && titleBlack.isNotEmpty() && titleSite.isNotEmpty())
                resources.getText(R.string.TheoryOpenOrigin).toString() + "\n" +
                        titleWhite + " vs " + titleBlack + "\n" +
                        titleSite
            else ""
        }

        bubbleModel.title.set(subtitle)
        bubbleModel.description.set(model.description)
        super.onCreateView(inflater, container, savedInstanceState)
        return theoryIntroUI.createView(AnkoContext.create(requireActivity(), this))
    }

    private fun setIsResume(progress: Int?) {
        // Resume shows only past the first page: page 3 gives true, page 1 or no progress gives
        // false.
        model.isResume.set((progress ?: 1) > 1)
    }

    private fun setIsUnlocked(document: TheoryModel) {
        // Unlocked when the document is not locked or the user is a member.
        model.isUnlocked.set(document.locked.not() || sessionTracker.isMember())
    }

    var loadedDocumentJson: String? = null
    /**
     * Runs the load on a background thread, switching to the UI thread for the progress bar, the
     * alert and navigation.
     */
    override fun startLesson() {
        preventNavigation = false

        doAsync {
            requireActivity().runOnUiThread {
                setProgressBarVisibility(true)
            }
            // Checked before the request and used only to choose the alert message.
            val isConnected = isConnected()

            val documentString = loadedDocumentJson ?: theoryManager.requestTheoryDocument(documentId, lang)

            requireActivity().runOnUiThread {
                documentString.let {
                    // An empty document shows an alert instead of opening the lesson; the message
                    // depends on the connectivity check.
                    if (it == TheoryManager.EMPTY_DOCUMENT) {
                        setProgressBarVisibility(false)
                        requireActivity().alert {
                            title = "Could not open document"
                            message =
                                if (isConnected) "Send feedback to feedback@support.example" else "Make sure you have internet"
                        }.show()
                    } else {
                        setProgressBarVisibility(false)
                        this@TheoryIntroFragment.startingPage = lessonProgress?.page ?: 0
                        val theoryDocumentFragment = TheoryDocumentFragment()
                        theoryDocumentFragment.arguments = Bundle()
                        val theoryDocumentFragmentArgument = theoryDocumentFragment.arguments
                        // The arguments carry the document text, category, language, starting and
                        // total pages, a value chosen from the unlocked flag, the origin and the
                        // audio and completion flags; categoryId must have been set in
                        // onCreateView or the !! throws.
                        theoryDocumentFragmentArgument?.putSerializableAndLogAnyError(
                            TheoryDocumentFragmentParcel.key,
                            TheoryDocumentFragmentParcel(
                                documentId,
                                it,
                                model.categoryId.get()!!,
                                lang,
                                startingPage,
                                lessonProgress?.totalPages ?: 0,
                                "hipsterbilly",
                                if (model.isUnlocked.get()!!) 0 else 3,
                                origins,
                                model.has_audio,
                                lessonProgress?.completed ?: false
                            ),
                            theoryDocumentFragment.tracker
                        )

                        // Stored through weakRef so notifyDataChanged can later reach the new
                        // document screen.
                        weakRef.get()?.theoryDocumentFragment =
                            WeakReference(theoryDocumentFragment)

                        // Before navigating, the reading start time is stamped, the preview flag
                        // is reset and audio is paused; isNextOnStack later reads the first two.
                        if (!preventNavigation) {
                            whaleHunter.startReadingTheory = Date()
                            whaleHunter.theoryHitsPreview = false
                            playerManager.pause()
                            navigate(theoryDocumentFragment)
                        }
                    }
                }
            }

        }
    }

    /**
     * Resets the intro buttons, adds the elapsed time to the activity's theory total and records
     * one WHTheoryData entry for the reading just ended.
     */
    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        theoryIntroUI.resetButtons()

        // add the time elapsed since the theory timer started

        (activity as MainActivity).let {
            // A null start time counts as now and adds about 0; a start at 10:00:00 read at
            // 10:02:30 adds 150000 ms.
            it.theoryTimeInMs += Date().time - (it.startGameTheory ?: Date()).time
        }

        // Stays FirstRead when no lesson is stored. Otherwise a lesson already completed before
        // opening gives ReRead; one completed now gives FirstReadAndComplete from page 0 or
        // ResumesAndFinishesReading; an unfinished one gives FirstRead from page 0 or
        // ResumeReading.
        var pageType = TheoryReadingType.FirstRead
        val lesson = theoryManager.getLesson(documentId)
        lesson?.let {
            pageType = when {
                lessonProgress?.completed ?: false -> TheoryReadingType.ReRead

                it.completed -> if (startingPage == 0) {
                    TheoryReadingType.FirstReadAndComplete
                } else TheoryReadingType.ResumesAndFinishesReading

                else -> if (startingPage == 0) TheoryReadingType.FirstRead else TheoryReadingType.ResumeReading
            }
        }

        // Integer division turns milliseconds into whole seconds: 90500 ms becomes 90.
        val timeSpent = Date().time - (whaleHunter.startReadingTheory ?: Date()).time

        // The end page comes from the freshly read lesson, falling back to startingPage when no
        // lesson is stored.
        whaleHunter.currentSession.theory.add(
            WHTheoryData(
                documentId,
                origins,
                startingPage,
                lesson?.page ?: startingPage,
                pageType,
                whaleHunter.theoryHitsPreview,
                (timeSpent / 1000).toInt()
            )
        )
    }

    /**
     * Marks the locked-lesson funnel moment before opening the membership screen; activity must be
     * a MainActivity or the cast throws.
     */
    override fun purchaseMembership() {
        funnelManager.tryToCompleteMoment(
            FunnelId.FunnelMembershipLessonLocked,
            MomentId.MomentMembershipLessonLockedOverlay
        )
        ExploreMembershipFragment.navigateToExploreMembershipIfOnline(
            activity as MainActivity,
            MembershipScreenOrigin.TheoryIntro
        )
    }

    override fun onResume() {
        super.onResume()
        val isMember = sessionTracker.isMember()
        // Recomputed on each resume so a membership gained meanwhile unlocks the lesson; a missing
        // document counts as not locked.
        model.isUnlocked.set(!(theoryDocumentModel?.locked ?: false) || isMember)

        // a locked but unlockable lesson tells where in the course it gets unlocked
        if (theoryDocumentModel?.unlockable == true && !model.isUnlocked.item) {
            // Among related lessons for this theory id, the one with the greatest sessionTitle
            // names where the lesson unlocks; the snackbar shows only when a match exists and the
            // view exists.
            val level = courseManager.relatedLessons
                .filter { it.theoryId == (theoryDocumentModel?.id ?: 0) }
                .sortedByDescending { it.sessionTitle }
                .firstOrNull()
            if (level != null && view != null) {
                Snackbar
                    .make(
                        requireView(),
                        TrainerApp.getStringById(R.string.TheoryIntroUnlockAt).format(level.sessionTitle),
                        Snackbar.LENGTH_SHORT
                    )
                    .setAction(TrainerApp.getStringById(R.string.ModalDialogAlertOK)) { }
                    .apply { show() }
            }
        }
    }

    internal val lang: String by lazy {
        // Read once; a missing or empty stored language falls back to "en".
        simpleStorage.load<String>("DefaultLanguage")?.ifEmpty { "en" } ?: "en"
    }

    override val useDefaultTransitionAnimation: Boolean
        get() = false

    /**
     * Left empty, so only the direct base call in onCreateView tracks this screen.
     */
    override fun trackScreen(
        params: Bundle?,
        fromFragment: String,
        trackFromFragment: Boolean,
        refactoredName: String
    ) {
        //nothing
    }

    companion object {
        fun newInstance(
            docId: Int,
            model: TheoryModel,
            preAnalysisTheoryResult: TheoryResult?
        ): TheoryIntroFragment {
            // Every instance made here gets the RajasRiddle origin; documentId must be set before
            // onCreate, which uses it for the preload.
            return TheoryIntroFragment().also {
                it.origins = TheoryOrigin.RajasRiddle
                it.documentId = docId
                it.lessonProgress = preAnalysisTheoryResult
                it.theoryDocumentModel = model
            }
        }
    }
}
