/*
 * Builds a game's intro screen as an Anko view tree: nav bar, loading spinner, stats text, a
 * dialog bubble, a play button and, in challenge mode, a ticket line and a contest-details link.
 * Display state comes from Binder values: hideIntro hides the nav bar and intro content,
 * showProgress toggles the spinner, and model binders rewrite the stats text when they change.
 * Taps are forwarded to methods on the owning GameIntroFragment. Siblings are positioned relative
 * to each other's generated ids, so a view must be created before another view calls below() on
 * it.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.toRoundedBitmapDrawable
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.NumberFormatter
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.getMagnusDialogBubble

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textView

import unnamed.clip

/**
 * Holds no view state of its own; every later change to the screen arrives through the four
 * constructor values and the Binder callbacks registered in createView.
 */
class GameIntroUI(val model: GameIntroModel, private val bubbleModel: MagnusDialogBubbleModel, private val hideIntro: Binder<Boolean>, private val showProgress: Binder<Boolean>) : AnkoComponent<GameIntroFragment> {

	private val zeplinHeight = 639

	override fun createView(ui: AnkoContext<GameIntroFragment>): RelativeLayout {
		return ui.relativeLayout {
			// A clickable root consumes touches, so taps on empty areas are not passed to views
			// behind this screen.
			isClickable = true
			backgroundDrawable = ui.owner.getBackgroundDrawable()

			val navBar = ui.owner.attachNavBar(this)
			// Inverted against showProgress: hiding the intro leaves only the spinner visible when
			// both values are true.
			hideIntro.bind { navBar.visibility = if (it) View.INVISIBLE else View.VISIBLE }

			progressBar {
				id = R.id.game_loading
				showProgress.bind {
					Ln.e("GIF Set progress", it.toString())
					this.visibility = if (it) View.VISIBLE else View.INVISIBLE
				}
			}.lparams {
				val diameter = resources.getInteger(R.integer.nav_bar_asset_diameter)
				this.height = context.dip(diameter)
				// Copying the computed height makes the spinner square, sized from the same
				// integer resource as the nav-bar assets.
				this.width = this.height
				addRule(RelativeLayout.CENTER_HORIZONTAL)
				this.topMargin = hdip(242)
			}
			val textColor = ContextCompat.getColor(ui.ctx, R.color.white_60_percent)
			val topText = textView {
				hideIntro.bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
				// As an Android color int, -1 is 0xFFFFFFFF, opaque white, used for the
				// highlighted number while textColor colors the rest of the string.
				val boldColor = -1

				model.totalPuzzlesSolved.bind { solved ->
					val newText = if (model.isChallenge) {
						val base = resources.getString(R.string.Game23IntroTotalPuzzlesAt)
						base.formatWithColors(textColor, arrayOf(boldColor), arrayOf(NumberFormatter.format(solved)), true)
					} else {
						val base = resources.getString(R.string.GameOverSummaryBestScoreAt)
						base.formatWithColors(textColor, arrayOf(boldColor), arrayOf(NumberFormatter.format(model.bestScore)), true)
					}
					setText(newText, TextView.BufferType.SPANNABLE)
				}
				id = View.generateViewId()
				textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
				// View-end alignment keeps the text flush with the right margin set in its layout
				// params.
				textAlignment = View.TEXT_ALIGNMENT_VIEW_END

			}.lparams {
				addRule(RelativeLayout.ALIGN_PARENT_TOP)
				addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
				topMargin = hdip(resources.getInteger(R.integer.game_best_stats_top_margin))
				rightMargin = wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
			}

			// Add the second line to show the tickets
			if (model.isChallenge) {
				textView {
					hideIntro.bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
					val boldColor = -1

					// -1 means the ticket count is still loading
					model.ticketsThisWeek.bind { tickets ->
						val base = resources.getString(R.string.Game23IntroTicketsThisWeekAt)
						val newText = base.formatWithColors(textColor, arrayOf(boldColor), arrayOf(if (tickets == -1) resources.getString(R.string.LoadingLabel) else NumberFormatter.format(tickets)), true)
						setText(newText, TextView.BufferType.SPANNABLE)
					}
					id = View.generateViewId()
					textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
					textAlignment = View.TEXT_ALIGNMENT_VIEW_END

				}.lparams {
					// Needs topText to have an id, which is why topText sets id with
					// generateViewId.
					below(topText)
					addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
					topMargin = hdip(6, zeplinHeight)
					rightMargin = wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
				}
			}

			val bubbleLayout = relativeLayout {
				id = View.generateViewId()
				// Disabling clipping lets the bubble and the pulsating ring draw outside this
				// layout's bounds.
				clip = false
				hideIntro.bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
				val bubble = getMagnusDialogBubble(ui.ctx, bubbleModel)
				addView(bubble)
				// Info button
				if (!model.isChallenge) {
					// The info button appears only outside challenge mode; the non-null assertion
					// throws if the drawable resource cannot be loaded.
					val infoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_info)!!.toRoundedBitmapDrawable(context, true)
					// Use this to ensure the frame square size is the same as the rounded/bitmap image
					val imageSize = infoDrawable.intrinsicWidth
					relativeLayout {
						clip = false
						val infoImage = imageView {
							setImageDrawable(infoDrawable)
						}
						// Pulsate the info button until it has been clicked
						if (!model.hasClickedInfoButton.get()) {
							val pulsating = infoImage.pulsatingView()
							val layout = pulsating?.viewGroup
							// Put it at zero so it gets painted behind the actual info button
							addView(layout, 0)
							// Registered only when the button has not been clicked yet; a later
							// true value removes the pulsation.
							this.bind(model.hasClickedInfoButton) {
								if (it) {
									pulsating?.remove()
								}
							}
						}
						onClick {
							ui.owner.clickedOnInfoButton()
						}
					}.lparams {
						width = imageSize
						height = imageSize
						topMargin = hdip(8)
						// Equal top and right margins inset the button by the same distance from
						// the bubble's top-right corner.
						rightMargin = topMargin
						val bubbleId = bubble.id
						// ALIGN_RIGHT needs an anchor id, so a bubble without one fails here
						// during layout building.
						if (bubbleId == View.NO_ID) throw AnkoException("Id is not set for $bubble")
						// Aligns this frame's right edge with the bubble's right edge, placing the
						// button inside the bubble's top-right area.
						this.addRule(RelativeLayout.ALIGN_RIGHT, bubbleId)
					}
				}

			}.lparams {
				addRule(RelativeLayout.CENTER_HORIZONTAL)
				topMargin = hdip(76, zeplinHeight)
			}

			// Play button
			val playButton = RoundedButton(R.string.IntroScreenPlay, 0, 0, 0, 0, 0, 0, true, 0, null, 0) {
				isAllCaps = true
				id = View.generateViewId()
				hideIntro.bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
				onClick {
					ui.owner.startGame()
				}
			}.lparams {
				topMargin = hdip(38+1, zeplinHeight)
				// Depends on bubbleLayout's generated id.
				below(bubbleLayout)
			}

			// Button leading to more details about the contest
			if (model.isChallenge) {
				val detailsString = resources.getString(R.string.Game23IntroDetailsAndRules)
				styledTextView<Button>(detailsString, R.style.LinkTextNormal).apply {
					hideIntro.bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
					setTextColor(Color.WHITE)
					setPadding(0, 0, 0, 0)

					val outState = GradientDrawable().apply {
						// Two transparent colors make the button background invisible, so only the
						// link-styled text shows.
						setColors(intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT))
					}
					backgroundDrawable = outState
					isAllCaps = false

					onClick {
						ui.owner.contestDetails()
					}
				}.lparams {
					topMargin = hdip(12, zeplinHeight)
					// Stacks the details link under the play button, which is why playButton is
					// kept in a local.
					below(playButton)
					addRule(RelativeLayout.CENTER_HORIZONTAL)
					width = wdip(200)
					height = hdip(36f, zeplinHeight)
				}
			}
		}
	}
}
