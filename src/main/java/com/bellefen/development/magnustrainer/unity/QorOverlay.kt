/*
 * Bundles an overlay's views, the confirm and life titles and the give-up and confirm buttons,
 * with a mutable animator slot that stays null until one is assigned.
 */
package com.bellefen.development.magnustrainer.unity

import android.animation.ValueAnimator
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

data class QorOverlay(
  val layout: RelativeLayout,
  val confirmTitle: TextView,
  val lifeTitle: TextView,
  val giveUpButton: Button,
  val confirmButton: RoundedButton,
  var animator: ValueAnimator? = null
)
