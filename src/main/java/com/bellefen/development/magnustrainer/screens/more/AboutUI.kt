/*
 * Builds the About layout in code with Anko: a black RelativeLayout holding a vertical column (nav
 * bar, settings list, divider line, version text) and a WebView declared after it, so the WebView
 * is drawn above the column. A tap on a terms or privacy row first tells the owner, which retitles
 * the nav bar, then loads that link into the WebView. The tap debounce timestamp persists across
 * taps, and webView is read back by the fragment once createView returns.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.RegularItem
import com.bellefen.development.magnustrainer.screens.signup.WebViewLink
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

class AboutUI : AnkoComponent<AboutFragment> {

  /**
   * Holds the elapsedRealtime of the last accepted tap; starting at 0 means the first tap is
   * compared against time since boot.
   */
  private var lastTimeOpened = 0L
  /**
   * Assigned only at the end of createView; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var webView: WebView
  var moreListView: ListView? = null
  /**
   * Holds the AboutFragment context through its IAboutContext type.
   */
  private lateinit var ankoContext: AnkoContext<IAboutContext>

  override fun createView(ui: AnkoContext<AboutFragment>): RelativeLayout {
    with(ui) {
      ankoContext = ui

      val moreTabAdapter = ankoContext.owner.moreTabAdapter

      // Called before the adapter is attached to the list below.
      moreTabAdapter.setAboutContent()

      val dividerColor = ContextCompat.getColor(ctx, R.color.dark_grey)

      return relativeLayout {
        backgroundColor = Color.BLACK
        verticalLayout {
          gravity = Gravity.TOP
          isClickable = true
          owner.attachNavBar(this, resources.getString(R.string.ProfileSettingsListitemAbout))
          moreListView = listView {
            id = R.id.settings_list
            // A gradient with the same colour at both ends draws a solid line, and it supplies the
            // Drawable that ListView's divider needs.
            divider = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(dividerColor, dividerColor))
            dividerHeight = dip(1)
            adapter = moreTabAdapter
            // Only a RegularItem whose action is TERMS_CONDITIONS or PRIVACY does anything; other
            // items and actions are ignored.
            setOnItemClickListener { _, _, position, _ ->
              // ignore taps that come within 300 ms of the previous one
              if (SystemClock.elapsedRealtime() - lastTimeOpened > 300) {
                // Updated only when a tap is accepted. Example: taps at 1000, 1200 and 1400 ms.
                // The first is accepted, 1200 is dropped (gap 200), and 1400 is accepted (gap 400,
                // which is over 300).
                lastTimeOpened = SystemClock.elapsedRealtime()
                val listAction = moreTabAdapter.getItem(position)
                if (listAction is RegularItem) {
                  when (listAction.moreListAction) {
                    MoreListAction.TERMS_CONDITIONS -> {
                      // The owner is called before the load, so the title changes first.
                      ui.owner.termsConditions()
                      webView.loadUrl(WebViewLink.Terms.link)
                    }
                    MoreListAction.PRIVACY -> {
                      ui.owner.privacy()
                      webView.loadUrl(
                          WebViewLink.Privacy.link)
                    }
                    else -> {
                    }
                  }
                }
              }
            }
          }.lparams {
            width = matchParent
            topMargin = dip(48)
          }

          view {
            backgroundColor = ContextCompat.getColor(ui.ctx, R.color.dark_grey)
          }.lparams(wrapContent, wrapContent) {
            height = dip(1)
            width = matchParent
          }

          // Built reflectively with a ContextThemeWrapper so that the FormStepsTextInactive style
          // applies as the view's theme.
          val styledTextInstance = TextView::class.java.getDeclaredConstructor(Context::class.java)
              .newInstance(ContextThemeWrapper(context, R.style.FormStepsTextInactive))
          styledTextInstance.text = "Version A2.4.8, build 447"
          addView(styledTextInstance)
          styledTextInstance.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
          // Sets layout params on the view that has already been added to this vertical layout.
          styledTextInstance.lparams(wrapContent, wrapContent) {
            topMargin = dip(13)
            leftMargin = dip(16)
            width = matchParent
          }
        }.lparams {
          width = matchParent
          height = matchParent
        }

        //webview contents
        webView = webView {
          id = R.id.about_webview
          backgroundColor = Color.BLACK
        }.lparams {
          width = matchParent
          topMargin = hdip(44)
        }
      }
    }
  }
}
