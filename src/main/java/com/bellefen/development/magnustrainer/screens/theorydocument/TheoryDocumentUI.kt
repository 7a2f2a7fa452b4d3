/*
 * Builds the theory-document screen as an Anko view tree: a nav bar at the top, a page bar at the
 * bottom, a WebView between them and, when the document has audio, a play button in the top-right
 * corner. Paging state is read from the view model, and pageObservable observers redraw the
 * forward arrow, its size and the page counter. Clicks are passed to the owning fragment's
 * movePrev, moveNext, exploreMembership and audioButtonClick. Every observer is bound to the
 * fragment's viewLifecycleOwner, so the view must be built while that owner exists.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_LEFT
import android.widget.RelativeLayout.ALIGN_PARENT_RIGHT
import android.widget.RelativeLayout.ALIGN_PARENT_TOP
import android.widget.RelativeLayout.CENTER_IN_PARENT
import android.widget.RelativeLayout.CENTER_VERTICAL
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.webView
import org.jetbrains.anko.sdk27.coroutines.onClick

class TheoryDocumentUI(val viewModel: TheoryDocumentViewModel) : AnkoComponent<TheoryDocumentFragment> {
    /**
     * Set at the start of createView so the WebView clients built below can receive it; reading it
     * before createView runs throws.
     */
    private lateinit var ankoContext: AnkoContext<TheoryDocumentFragment>

    override fun createView(ui: AnkoContext<TheoryDocumentFragment>) = with(ui) {
        ankoContext = ui

        // Whether the current page can be read without a membership
        val freeToRead: () -> Boolean = {
            viewModel.previewPages == 0 || viewModel.page < viewModel.previewPages
        }

        relativeLayout root@{
            // A clickable root takes taps that land on empty areas of the screen instead of
            // letting them fall through.
            isClickable = true
            // The gradient depends on the owner's category id, so each category gets its own
            // background.
            background = owner.categoryManager.getBackgroundGradient(GameCategoryIdentifier.from(owner.getCategoryId()))

            // RelativeLayout rules refer to views by id, so the nav bar needs an id before the
            // WebView can be placed below it.
            val navLayout = owner.attachNavBar(this, viewModel.jsonInstance.name, navBarType = NavBarType.Close, navBackOnClose = true).apply {
                id = View.generateViewId()
                layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(ALIGN_PARENT_TOP)
                }
            }

            // Gets a generated id so the WebView can be placed above it.
            val bottomBar = relativeLayout bar@{
                id = View.generateViewId()
                // Zero is a fully transparent colour, so the category gradient shows through the
                // bar.
                backgroundColor = 0

                imageView {
                    imageResource = R.drawable.ic_chevron_left_white
                    id = View.generateViewId()
                    // Sets the same 6 hdip padding on all four sides; only the first element of
                    // the array is used.
                    padding = hdip(6).run { arrayOf(this, this, this, this) }.first()
                    onClick {
                        owner.movePrev()
                    }

                    layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        width = this@bar.hdip(36)
                        height = width
                        leftMargin = this@bar.wdip(12)
                        addRule(CENTER_VERTICAL)
                        addRule(ALIGN_PARENT_LEFT)
                    }
                }

                imageView {
                    id = View.generateViewId()
                    padding = hdip(6).run { arrayOf(this, this, this, this) }.first()
                    // The observer ignores its argument and calls freeToRead, which reads
                    // viewModel.page again; the arrow turns into the membership icon once the page
                    // is locked.
                    viewModel.pageObservable.observe(owner.viewLifecycleOwner, Observer { page ->
                        imageResource = if (freeToRead())
                            R.drawable.ic_chevron_right_white
                        else
                            R.drawable.lesson_members
                    })
                    onClick {
                        // Uses the same test as the icon. With previewPages = 3, pages 0 to 2 move
                        // forward and page 3 opens the membership offer; with previewPages = 0 no
                        // page is locked.
                        if (freeToRead())
                            owner.moveNext()
                        else
                            owner.exploreMembership()
                    }
                    layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // Resizes on each page change: an unlocked page gives a 36 hdip square
                        // with a 12 wdip right margin, a locked page gives 48 hdip with a 6 wdip
                        // margin.
                        viewModel.pageObservable.observe(owner.viewLifecycleOwner, Observer { page ->
                            width = this@bar.hdip(if (freeToRead()) 36 else 36+12)
                            height = width
                            rightMargin = this@bar.wdip(if (freeToRead()) 12 else 6)
                        })
                        addRule(CENTER_VERTICAL)
                        addRule(ALIGN_PARENT_RIGHT)
                    }
                }
                textView {
                    id = View.generateViewId()
                    textColor = Color.WHITE
                    textSize = 15f
                    // Shows, for example, "2/10". When totalPages is 0 the counter is INVISIBLE,
                    // so it keeps its place in the layout but draws nothing.
                    viewModel.pageObservable.observe(owner.viewLifecycleOwner, Observer { page ->
                        val totalPages = viewModel.totalPages
                        visibility = if (totalPages == 0) View.INVISIBLE else View.VISIBLE
                        text = "$page/$totalPages"
                    })
                    layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        addRule(CENTER_IN_PARENT)
                    }
                }
            }.apply {
                // The bar spans the full width, is 56 hdip tall and sits on the bottom edge.
                layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(ALIGN_PARENT_BOTTOM)
                    height = this@root.hdip(56)
                    width = matchParent
                }
            }

            webView {
                // Takes a fixed resource id rather than a generated one, so it can be looked up as
                // R.id.theoryWebView.
                id = R.id.theoryWebView
                // Starts INVISIBLE, so it takes up its space in the layout but draws nothing.
                visibility = View.INVISIBLE
                backgroundColor = 0
                webViewClient = TheoryDocumentWebViewClient(ankoContext)
                settings.javaScriptEnabled = true
                webChromeClient = TheoryWebChromeClient(ankoContext)
            }.apply {
                // Added after both bars, so the ids that below and above use are already set; the
                // WebView fills the space between the two bars.
                layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    below(navLayout)
                    above(bottomBar)
                    height = matchParent
                    width = matchParent
                }
            }

            // Checked only once, while the view is built; a later change to has_audio does not add
            // or remove the button.
            if (viewModel.has_audio) {
                relativeLayout {
                    imageView {
                        // The icon follows each playAudio state through its iconResource.
                        viewModel.playAudio.observe(owner.viewLifecycleOwner, Observer { state ->
                            imageResource = state.iconResource
                        })
                    }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                        height = context.dip(24)
                        width = context.dip(24)
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    onClick {
                        owner.audioButtonClick()
                    }
                }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                    // The button is 56 hdip tall and 48 dip wide, pinned to the top-right corner.
                    // Because it is added last, it is drawn on top of the nav bar.
                    height = hdip(56)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)

                    width = context.dip(48)
                }
            }
        }
    }
}
