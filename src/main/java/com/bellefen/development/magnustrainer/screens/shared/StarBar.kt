/*
 * Shows a rounded progress bar with a plain star at each score goal and moves it one point per
 * iterate call, swapping a reached goal's star for a larger animated gold one. Star sizes and
 * positions come from the bar's layoutParams, so initWithStarValues must run after this view has
 * its own. scoreModel holds goals, points and stars reached; starViews lines up with the goals by
 * index.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.infrastructure.ScoreData
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.sameLeft
import unnamed.setClip
import kotlin.math.max
import kotlin.math.min

class StarBar : RelativeLayout {
	var layoutId = 1001

	// local
	var currentProgress = 0f
	var progressIteration = 0f
	lateinit var progressBar: ProgressBar
	val starGraphics = R.drawable.shape_star_filled
	val earnedStarGraphics = R.drawable.ic_shape_star_gold
	var scoreModel: ScoreData = ScoreData()
	var starViews: MutableList<ImageView> = mutableListOf()
	var earnedStarViews: MutableList<ImageView> = mutableListOf()

	constructor(context: Context) : super(context) {
		id = layoutId

		progressBar = ProgressBar(context, ProgressType.Rounded)
		progressBar.setProgressPercent(0f)

		setClip(false)
		addView(progressBar)
	}
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	fun initWithStarValues(starGoals: List<Int>) {
		progressBar.layoutParams = LayoutParams(layoutParams.width, layoutParams.height)
		scoreModel.starProgress = starGoals
		reset()
	}

	fun reset() {
		progressBar.progress(0f, false)
		initStars(scoreModel.starProgress)
	}

	fun cleanup() {
		scoreModel.currentValue = 0
		scoreModel.starReached = 0
		currentProgress = 0f

		for (starView in starViews) { starView.removeFromSuperview() }
		starViews.clear()

		for (starView in earnedStarViews) { starView.removeFromSuperview() }
		earnedStarViews.clear()
	}

	fun initStars(stars: List<Int>) {
		// Clears old stars and counters first, so re-initialising does not stack markers.
		cleanup()
		scoreModel.starProgress = stars
		// With goals [3, 6, 10] one point is 0.1 of the bar; an empty list makes last() throw.
		progressIteration = 1 / stars.last().toFloat()
		val starSize = ((progressBar.layoutParams.height) / 1.38).toInt()

		for (starNumberToReach in scoreModel.starProgress) {
			val starView = ImageView(context)
			starView.backgroundResource = starGraphics
			starView.id = starNumberToReach

			val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(starSize, starSize))
			// Width 500 and height 69 give starSize 50; goal 6 of 10 then sits at 300 - 65 = 235.
			layoutParams.leftMargin = ((progressBar.layoutParams.width * starNumberToReach * progressIteration) - (starSize * 1.3)).toInt()
			layoutParams.topMargin = (progressBar.layoutParams.height * 0.138f).toInt()

			starView.layoutParams = layoutParams
			addView(starView)
			starViews.add(starView)
		}
	}

	fun iterate(withoutStarDuration: Long = 0, withStarDuration: Long = 0) {
		// Capped at the full bar; currentValue still grows past it.
		currentProgress = min(currentProgress + progressIteration, progressIteration * scoreModel.starProgress.last())
		scoreModel.currentValue += 1
		if (scoreModel.starReached < scoreModel.starProgress.size) {
			progressBar.progress(currentProgress, true, withoutStarDuration)

			// Zero means 700 ms, split evenly between shrinking the plain star and growing the
			// gold one.
			val duration = if (withStarDuration == 0.toLong()) { 700 } else { withStarDuration }

			val starSize = (progressBar.layoutParams.height / 1.38f).toInt()
			val earnedStarSize = (progressBar.layoutParams.height * 2f).toInt()

			// Only the next unreached goal is checked, so one call earns at most one star.
			if (scoreModel.currentValue >= scoreModel.starProgress[scoreModel.starReached]) {
				scoreModel.starReached++
				val earnedStar = ImageView(context)
				earnedStar.backgroundResource = earnedStarGraphics

				val earnedStarLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(earnedStarSize, earnedStarSize))
				earnedStarLayoutParams.sameLeft(starViews[scoreModel.starReached - 1])

				// The gold star is left-aligned with the plain one, so this negative margin
				// centers it: height 69 gives sizes 138 and 50, offset -44.
				val offsetX = -((earnedStarSize - starSize).toFloat() / 2f).toInt()
				val offsetY = -hdip(progressBar.layoutParams.height / 5f, 592)
				earnedStarLayoutParams.setMargins(offsetX, offsetY,offsetX, -hdip(progressBar.layoutParams.height / 5f, 592))

				earnedStar.layoutParams = earnedStarLayoutParams
				earnedStar.visibility = View.INVISIBLE

				addView(earnedStar)
				earnedStarViews.add(earnedStar)

				val reachedStarView = starViews[scoreModel.starReached - 1]
				reachedStarView.animate().setDuration(duration / 2).scaleX(0f).scaleY(0f).withEndAction {
					reachedStarView.visibility = View.INVISIBLE

					// Scaled to 0 instantly before showing, so it grows from nothing.
					earnedStar.animate().setDuration(0).scaleX(0f).scaleY(0f).withEndAction {

						earnedStar.visibility = View.VISIBLE
						earnedStar.animate().setDuration(duration / 2).scaleX(1f).scaleY(1f).start()
					}.start()
				}.start()
			}
		}
	}

	fun iterateThroughSteps(timesLeft: Int = -1) {
		// -1 starts a full run; each repeat passes its count, reduced by one here. Last goal 3
		// gives counts 3, 2, 1, 0: four iterate calls.
		var times = if (timesLeft == -1) {
			scoreModel.starProgress.last()
		} else {
			min(max(0, timesLeft - 1), scoreModel.starProgress.last())
		}

		if (times > 0) {
			iterate()

			// Last goal 10 gives 100 ms per step, about one second for the bar.
			val delay = (progressIteration * 1000).toLong()

			// Handler() uses the calling thread's Looper, which must exist.
			Handler().postDelayed({
				iterateThroughSteps(times)
			}, delay)
		} else if (times == 0) {
			iterate()
		}
	}
}

inline fun ViewManager.StarBar(theme: Int = 0, init: StarBar.() -> Unit) : StarBar {
	return ankoView({ StarBar(it) }, theme, init)
}
