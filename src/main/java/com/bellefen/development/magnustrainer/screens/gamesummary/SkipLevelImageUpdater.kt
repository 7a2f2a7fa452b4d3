/*
 * Function object that sets an ImageView's drawable from a skip-level button state; only the
 * Triple's first element is read.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.widget.ImageView
import androidx.core.content.ContextCompat
import org.joda.time.Duration
import org.joda.time.Period

class SkipLevelImageUpdater(private val imageView: ImageView) : (Triple<SkipLevelButtonState, Period, Duration>) -> Unit {
    override fun invoke(it: Triple<SkipLevelButtonState, Period, Duration>) {
        // A null imageResource, or a failed lookup, sets a null drawable and clears the image;
        // otherwise the drawable comes from the view's own context.
        imageView.setImageDrawable(it.first.imageResource?.let { res -> ContextCompat.getDrawable(imageView.context, res) })
    }
}
