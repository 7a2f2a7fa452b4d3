/*
 * Groups an overlay's layout, loading spinner and title view so they travel together.
 */
package com.bellefen.development.magnustrainer.unity

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

data class MisereOverlay(
  val layout: RelativeLayout,
  val loading: ProgressBar,
  val title: TextView
)
