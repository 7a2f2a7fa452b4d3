/*
 * Shows a theory lesson in a WebView that loads a local HTML shell from the app's theory assets,
 * and acts as the bridge between that page and the app. The page calls back through the object
 * registered as "nativeMethods" to read ids, the start page, the theme, localized messages and the
 * document JSON, and to report page changes, load errors and the end of the lesson. Native calls
 * go the other way through nativeToWeb, which posts JavaScript onto the WebView. Each reported
 * page is written to the view model, saved as lesson progress while the fragment is attached, and
 * passed to the audio player. Finishing adds one reading-session record and opens the outro
 * screen.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bellefen.development.cocoui.LessonPage
import com.bellefen.development.cocoui.PlayerManager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.ParcelableClasses.TheoryDocumentFragmentParcel
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.getCompletionProtocol
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.TheoryReadingType
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHTheoryData
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.theoryoutro.TheoryOutroFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import java.util.Date

class TheoryDocumentFragment : BaseFragment() {
    override val fragmentStateName: String get() = Trans.Theory.id

    /**
     * Created on first use with the page the view model holds at that moment; later page changes
     * reach it through changeLessonPage in updateCurrentPage.
     */
    private val playerManager: PlayerManager by lazy {
        PlayerManager(this.requireContext(), lifecycle, LessonPage(model.documentId, model.page), true)
    }

    private lateinit var webView: WebView
    private val css = "hipsterbilly.css"

    /**
     * The factory reads the parcel stored under TheoryDocumentFragmentParcel.key; requireArguments
     * throws when the fragment has no arguments, and the cast fails when that entry is absent or
     * of another type.
     */
    private val model: TheoryDocumentViewModel by viewModels {
        val bundle = requireArguments()
        val parcel = bundle.getSerializable(TheoryDocumentFragmentParcel.key) as TheoryDocumentFragmentParcel
        TheoryDocumentViewModelFactory(parcel)
    }

    init {
        TrainerApp.graph.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Web contents debugging is turned on only outside production, and only when the app is
        // built debuggable.
        if (!EnvSetup.isProd) {
            if ((0 != activity?.applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE)))
                WebView.setWebContentsDebuggingEnabled(true)
        }
        // The screen is tracked here with the lesson name, or "Not Found" when the theory manager
        // has no model for this document id; super is called because this class's own trackScreen
        // does nothing.
        val params = Bundle()
        val study = theoryManager.getTheoryModel(model.documentId)

        params.putString(Tracking.Param.theoryLesson,
                study?.name ?: "Not Found"
            )
        super.trackScreen(params, "", false, "")

        // Saves the starting page as progress and points the audio player at it.
        updateCurrentPage(model.page, model.totalPages)

        // Mirrors the player's audio state into the view model so the UI built from the model can
        // react.
        playerManager.audioState.observe(this, Observer {
            model.playAudio.value = it
        })
    }

    /**
     * Left empty so any call that reaches this override records nothing; the one screen event is
     * sent from onCreate.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ui = TheoryDocumentUI(model)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    private fun saveLessonProgress(currentPage: Int, pageCount: Int, isCompleted: Boolean) =
            theoryManager.saveLesson(model.documentId, model.categoryId, currentPage, pageCount, isCompleted, protocolType = activity?.getCompletionProtocol())

    /**
     * Elapsed-realtime timestamp of the last membership alert, used to ignore taps less than one
     * second apart.
     */
    private var lastTimeOpened = 0L

    fun audioButtonClick() {
        playerManager.buttonClick()
    }

    /**
     * The script and stylesheet paths are relative, so they resolve against the base URL passed to
     * loadDataWithBaseURL in onStart.
     */
    fun html(): String {

        return """
        <!DOCTYPE html>
        <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1, user-scalable=no">
                <script src="app.js"></script>
                <link href="$css" rel="stylesheet">
                <style>${style()}</style>
            </head>
            <body>
                <div id="elm"></div>
                <script src="ports.js"></script>
            </body>
        </html>
    """
    }

    fun style(): String {
        return "background: transparent;"
    }

    override fun onStart() {
        super.onStart()
        // webView is first assigned here, so the methods that post JavaScript rely on onStart
        // having run; each onStart reloads the page.
        webView = requireView().findViewById<WebView>(R.id.theoryWebView)!!
        webView.updateLocalizationIfAndroid7(simpleStorage)
        // Registered before loading so the page's scripts can call this fragment's
        // @JavascriptInterface methods as soon as they run.
        webView.addJavascriptInterface(this, "nativeMethods")
        webView.loadDataWithBaseURL("file:///android_asset/theory/", html(), "text/html", "utf8", null)
    }

    private val wasCompleted get() = model.wasCompleted

    //region Interface methods

    private fun nativeToWeb(evalString: String) {
        // Posting runs the evaluation on the WebView's thread, since callers such as the
        // JavaScript interface methods run elsewhere; a ";" is appended to the expression.
        webView.post {
            webView.evaluateJavascript("$evalString;", null)
        }
    }

    fun unlock() = nativeToWeb("unlock()")

    /**
     * On the last page the lesson finishes natively instead of asking the page to advance: page 5
     * of 5 calls outro(5).
     */
    fun moveNext() {
        if (model.page == model.totalPages)
            outro(model.totalPages)
        else
            nativeToWeb("nativeForwardButtonPressed()")
    }

    /**
     * On page 1 going back leaves the screen; on any other page the web content is asked to step
     * back.
     */
    fun movePrev() {
        if (model.page == 1)
            navigateBack()
        else
            nativeToWeb("nativeBackButtonPressed()")
    }

    @JavascriptInterface
    fun getTheaUrl(): String {
        return ""
    }

    @JavascriptInterface
    fun getDocumentId(): Int {
        return model.documentId
    }

    @JavascriptInterface
    fun getCategoryId(): Int {
        return model.categoryId
    }

    @JavascriptInterface
    fun getLanguageId(): String {
        return model.languageId
    }

    @JavascriptInterface
    fun getTheme(): String {
        return model.theme
    }

    @JavascriptInterface
    fun getStartPage(): Int {
        return model.page
    }

    @JavascriptInterface
    fun getPreviewPages(): Int {
        return model.previewPages
    }

    @JavascriptInterface
    fun makeYourMoveMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryMakeMove)
    }

    @JavascriptInterface
    fun correctMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryCorrect)
    }

    @JavascriptInterface
    fun nopeMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryNope)
    }

    @JavascriptInterface
    fun letMeShowYouMsg(): String {
        return TrainerApp.getStringById(R.string.TheoryLetMeShowYou)
    }

    /**
     * Keeps the reading-session record in outro to one per fragment instance, even if outro runs
     * again.
     */
    private var trackOnce = true

    @JavascriptInterface
    fun outro(pageCount: Int) {
        // Saves the current page with the completed flag set.
        updateCurrentPage(model.page, pageCount, true)
        // Feature Tracking: record once per use the event that the lesson was finished
        if (trackOnce) {
            trackOnce = false
            // FirstRead when no saved lesson exists; otherwise ReRead if the lesson was already
            // completed, FirstReadAndComplete if the stored page is 0, and
            // ResumesAndFinishesReading in every other case.
            var reading = TheoryReadingType.FirstRead
            if (theoryManager.getLesson(model.documentId) != null) {
                reading = if (wasCompleted) {
                    // when already completed => re read
                    TheoryReadingType.ReRead
                } else if(model.page == 0) {
                    // otherwise, if still on the first page => read and finish
                    TheoryReadingType.FirstReadAndComplete
                } else {
                    // otherwise => resumes and finishes
                    TheoryReadingType.ResumesAndFinishesReading
                }
            }
            val stop = Date().time
            val start = whaleHunter.startReadingTheory ?: Date()
            // Whole seconds since whaleHunter.startReadingTheory: 95,400 ms gives 95; with no
            // start time, start is now and the result is 0.
            val seconds = ((stop - start.time) / 1000).toInt()
            whaleHunter.currentSession.theory.add(WHTheoryData(
                    model.documentId,
                    model.origins,
                    model.startingPage,
                    model.page, // ending page
                    reading,
                    whaleHunter.theoryHitsPreview,
                    seconds
            ))
        }
        navigate(TheoryOutroFragment.newInstance(wasCompleted))
    }

    @JavascriptInterface
    fun exploreMembership() {
        val time = SystemClock.elapsedRealtime()
        // Ignore repeated taps within one second
        if (time - lastTimeOpened > 1000) {
            // Recorded so the session entry added in outro notes that the preview limit was hit.
            whaleHunter.theoryHitsPreview = true
            lastTimeOpened = SystemClock.elapsedRealtime()

            // JavaScript interface methods are called on a WebView background thread, so the
            // dialog is built and shown on the UI thread.
            requireActivity().runOnUiThread {
                requireActivity().alert(R.string.MembershipOverlayLessonLockedText, R.string.TheoryIntroUnlockLessons) {
                    neutralPressed(R.string.MembershipOverlayGoBackButton) { /* nothing */ }
                    positiveButton(R.string.ProfileSettingsMembership) { ExploreMembershipFragment.navigateToExploreMembershipIfOnline(activity as MainActivity, MembershipScreenOrigin.PreviewTheory) }
                }.show()
            }
        }
    }

    @JavascriptInterface
    fun setPageNumber(currentPage: Int, pageCount: Int) {
        // The complete flag uses the page stored before this update: reporting 5 of 5 after page 4
        // gives false, and only a later report with page 5 already stored gives true.
        updateCurrentPage(currentPage, pageCount, model.page >= pageCount)
    }

    @JavascriptInterface
    fun giveMeTheDocumentJsonPlease() {
        webView.post {
            // documentJson is inserted as a JavaScript literal, then handed to the page's
            // loadDocument.
            webView.evaluateJavascript("var json = ${model.documentJson}; loadDocument(json);", null)
        }
    }

    @JavascriptInterface
    fun loadingError() {
        // Logs a non-fatal exception carrying every lesson field, then marks the lesson complete.
        tracker.logException(Tracking.ExceptionKey.theoryLoadingError, false, Throwable("The lesson could not be loaded. Theory data: currentPage (${model.page}); documentId (${model.documentId}); documentJson (${model.documentJson}); categoryId (${model.categoryId}); pageNumber (${model.page}); previewPages (${model.previewPages}); languageId (${model.languageId}); theme (${model.theme}); css ($css).") )
        theoryManager.completeLesson(model.documentId)
    }

    //endregion

    private fun updateCurrentPage(currentPage: Int, pageCount: Int, isComplete: Boolean = false) {
        // Runs on the main thread because interface callers arrive on another thread; the page
        // fields in the model are written only here in this class.
        requireActivity().runOnUiThread {
            model.page = currentPage
            model.totalPages = pageCount
            // Progress is saved only while the fragment is attached, but the model and player are
            // still updated.
            if (isAdded) {
                saveLessonProgress(currentPage, pageCount, isComplete)
            }
            // Keeps the audio player on the same page as the document.
            playerManager.changeLessonPage(LessonPage(model.documentId, currentPage))
        }
    }
}
