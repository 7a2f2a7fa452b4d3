/*
 * Runs a placement quiz inside a WebView and turns the answer into a starting difficulty. The
 * fragment builds a graph of questions from localized strings and places it in an HTML page. That
 * page starts an Elm app at question 0, loading its scripts and styles from the placementtest
 * asset folder. The page calls back through the "nativeMethods" interface: outro reports a
 * finished level, and showExitScreen asks whether to quit. Both paths end in navigateToOutro,
 * which maps the level to a CurriculumDifficulty, logs it, saves state and opens the outro screen.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.BaseFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

/**
 * Highest result the quiz can give; navigateToOutro maps it to Hard, matching the "level": 3
 * followups in the questions.
 */
private const val LEVEL_MAX = 3

class PlacementTestFragment : BaseFragment() {
    /**
     * Set in onStart so the exit dialog's button can run script in the page; it stays null until
     * onStart has run.
     */
    private var wView: WebView? = null

    init {
        // Injection runs in the constructor, so injected members are filled before any lifecycle
        // callback reads them.
        TrainerApp.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Builds the layout in code through Anko; false leaves the view unattached so the fragment
        // manager can attach the returned view.
        return PlacementTestUI().createView(AnkoContext.create(
                requireActivity(), this, false))
    }

    /**
     * Each answer's followup either names the next question id with nextQuestion or ends the quiz
     * with a level from 0 to 3. For example, Yes on 0 leads to 1, and Yes on 1 leads to the
     * position at 2. There, Check moves on to 3, while Checkmate or Unsure ends with level 1. Node
     * 5 ends with a trailing comma, which JavaScript accepts because html() inserts this text as a
     * literal.
     */
    fun questions() : String  {
        return """[{"id": 0,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestBasicsText1)}",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonYes)}",
               "followup": {"nextQuestion": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonSome)}",
               "followup": {"level": 0}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonNo)}",
               "followup": {"level": 0}}
             ]
 },

 {"id": 1,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestBasicsText2)}",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonYes)}",
               "followup": {"nextQuestion": 2}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonSome)}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonNo)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 2,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestPositionText1)}",
  "fen": "k5R1/pp6/8/3K4/8/8/7b/8 b - - 0 1",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonCheckmate)}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonCheck)}",
               "followup": {"nextQuestion": 3}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 3,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestPositionText1)}",
  "fen": "R5q1/4pkpR/5p2/2N4B/8/7P/5PP1/6K1 b - - 0 1" ,
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonCheckmate)}",
               "followup": {"nextQuestion": 4}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonCheck)}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 4,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestPositionText1)}",
  "fen": "2kr2r1/1p6/1N6/3nB3/5P2/3q4/5KPP/2R5 b - - 0 1",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonCheckmate)}",
               "followup": {"nextQuestion": 5}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonCheck)}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 5,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestBelleFenText1)}",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonYes)}",
               "followup": {"nextQuestion": 6}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonNo)}",
               "followup": {"nextQuestion": 7}},
             ]
 },

 {"id": 6,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestBelleFenText2)}",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestBelleFenButtonHard)}",
               "followup": {"level": 3}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestBelleFenButtonMedium)}",
               "followup": {"level": 2}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestBelleFenButtonEasy)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 7,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestRatingText1)}",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.PlacementTestRatingButtonOfficial)}",
               "followup": {"nextQuestion": 8}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestRatingButtonOnline)}",
               "followup": {"nextQuestion": 9}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestRatingButtonNo)}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 8,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestRatingText2)}",
  "answers": [{"text": "${String.format(TrainerApp.getStringById(R.string.PlacementTestRatingButtonAbove), "1200")}",
               "followup": {"level": 3}},
              {"text": "800-1200",
               "followup": {"level": 2}},
              {"text": "${String.format(TrainerApp.getStringById(R.string.PlacementTestRatingButtonBelow), "800")}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 9,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestRatingText3)}",
  "answers": [{"text": "${String.format(TrainerApp.getStringById(R.string.PlacementTestRatingButtonAbove), "1500")}",
               "followup": {"level": 3}},
              {"text": "1000-1500",
               "followup": {"level": 2}},
              {"text": "${String.format(TrainerApp.getStringById(R.string.PlacementTestRatingButtonBelow), "1000")}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.PlacementTestButtonUnsure)}",
               "followup": {"level": 1}}
             ]
 },

 {"id": 1000,
  "text": "${TrainerApp.getStringById(R.string.PlacementTestSelfSelectTitle)}",
  "answers": [{"text": "${TrainerApp.getStringById(R.string.OnboardingChooseLevelNewToChess)}",
               "followup": {"level": 0}},
              {"text": "${TrainerApp.getStringById(R.string.OnboardingChooseLevelBeginner)}",
               "followup": {"level": 1}},
              {"text": "${TrainerApp.getStringById(R.string.OnboardingChooseLevelIntermediate)}",
               "followup": {"level": 2}}
             ]
 }
]"""
    }

    /**
     * The question text is pasted in as a JavaScript literal, and JSON.stringify turns it back
     * into a string for the Elm flags. ports.js is loaded only after app has been assigned.
     */
    fun html(): String {

        return """
        <!DOCTYPE html>
        <html lang="en">
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1, user-scalable=no">
                <script src="app.js"></script>
                <link href="main.css" rel="stylesheet">
            </head>
            <body>
                <script>
                    var app = Elm.Main.embed(document.body, { initialQuestionId: 0,
                                                              questions: JSON.stringify(${questions()}) });
                </script>
                <script src="ports.js"></script>
            </body>
        </html>
        """
    }

    override fun onStart() {
        super.onStart()

        // The cast throws if the view is null or theoryWebView is not a WebView, so this must run
        // after onCreateView has returned a view.
        val webView = view?.findViewById<View>(R.id.theoryWebView) as WebView

        webView.updateLocalizationIfAndroid7(simpleStorage)

        // Must be set before loading, because the page runs the Elm app and calls back into
        // nativeMethods.
        webView.settings.javaScriptEnabled = true

        // Only methods marked @JavascriptInterface on this fragment can be reached from the page,
        // as nativeMethods.
        webView.addJavascriptInterface(this, "nativeMethods")
        // The base URL lets the relative paths app.js, main.css and ports.js resolve to the
        // placementtest assets. The page is rebuilt on every onStart, so the quiz restarts at
        // question 0 each time the fragment starts.
        webView.loadDataWithBaseURL("file:///android_asset/placementtest/", html(), "text/html", "utf8", null)
        wView = webView
    }

    /**
     *  Called by the JS
     */
    @JavascriptInterface
    fun outro(level: Int) {
      // Calls from the page arrive on the WebView's bridge thread, not the main thread, so
      // navigation here runs on that thread.
      navigateToOutro(level)
    }

    private fun navigateToOutro(
        level: Int? = null
    ) {
        // Any value outside 1 to 3 becomes Basics, including 0 and null. For example, a level of 0
        // from question 0 gives Basics, and 2 gives Medium.
        val difficulty = when (level) {
            1 -> CurriculumDifficulty.Easy
            2 -> CurriculumDifficulty.Medium
            LEVEL_MAX -> CurriculumDifficulty.Hard
            else -> CurriculumDifficulty.Basics
        }

        Bundle().apply {
            // When level is null, tracking records "Undecided" while the outro still receives
            // Basics.
            putString(Tracking.Param.difficulty, if (level == null) "Undecided" else difficulty.toString())
            tracker.logEvent(Tracking.EventKey.placementTestResult, this)
        }

        // Saves true together with the current onboarding state before leaving this screen.
        simpleStorage.save(true, sessionTracker.isOnboarded())
        navigate(PlacementTestOutroFragment.newInstance(difficulty, tracker))

    }

    /**
     *  Called by the JS
     */
    @JavascriptInterface
    fun showExitScreen() {
        // requireActivity throws if the fragment is no longer attached when the page calls in.
        val activity = requireActivity()
        // The dialog must be built on the UI thread because this method is called from the bridge
        // thread.
        activity.runOnUiThread { activity.alert("Are you sure you want to quit the placement test?") {
            positiveButton("YES") {
                // The JavaScript must be evaluated on the WebView's thread
                wView?.post {
                    wView?.evaluateJavascript("exit();", null)
                }
                // Passing null is how a quit gets logged as "Undecided" while still giving the
                // Basics difficulty.
                navigateToOutro(null)
            }
            // Only closes the dialog, so the quiz page stays where it was.
            negativeButton("NO") {}
        }.show() }
    }
}
