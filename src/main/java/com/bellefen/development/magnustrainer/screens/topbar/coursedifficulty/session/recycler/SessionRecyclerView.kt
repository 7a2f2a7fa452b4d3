/*
 * A RecyclerView whose side padding comes from overridden getters rather than setPadding. The
 * padding is sized from the usable screen width so that the first and last cards sit centred.
 * Right padding centres the completion card, or the game card when isNotOnboarded. Once an
 * onboarding end card is added, it switches to centre that card. Smooth scrolls always use a
 * linear interpolator.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.getAppUsableScreenSize
import com.bellefen.development.magnustrainer.extensions.wdip

class SessionRecyclerView(ctx: Context, private val isNotOnboarded: Boolean) : RecyclerView(ctx) {

    private val onboardingEndPadding: Int

    private var leftPadding = 0
    private var rightPadding = 0

    override fun getPaddingLeft(): Int {
        return leftPadding
    }

    override fun getPaddingRight(): Int {
        return rightPadding
    }

    init {
        setHasFixedSize(true)
        val size = context.getAppUsableScreenSize()
        val width = size.x
        val onboardingEndLayoutWidth: Int = wdip(resources.getInteger(R.integer.session_onboarding_end_card_width)) +
                wdip(resources.getInteger(R.integer.session_onboarding_end_card_side_margin)) * 2
        val ownLeftOffset = wdip(resources.getInteger(R.integer.session_left_offset))
        val gameLayoutWidth: Int = ownLeftOffset + wdip(resources.getInteger(R.integer.session_card_width))
        val completionLayoutWidth: Int = ownLeftOffset + wdip(resources.getInteger(R.integer.session_completion_card_width))
        // Half the leftover width centres a layout: a 1080 px screen and a 600 px card layout give
        // 240 px on each side. The onboarding end card counts both of its side margins.
        onboardingEndPadding = (width - onboardingEndLayoutWidth) / 2
        leftPadding = (width - gameLayoutWidth) / 2
        rightPadding = if (isNotOnboarded) leftPadding else {
            (width - completionLayoutWidth) / 2
        }
    }

    override fun onViewAdded(child: View?) {
        if (child is SessionOnboardingView && isNotOnboarded) {
            // Only the onboarding end card changes the right padding, and nothing sets it back.
            if (rightPadding != onboardingEndPadding) {
                rightPadding = onboardingEndPadding
            }
        }
        super.onViewAdded(child)
    }

    // Always scrolls with a linear interpolator, ignoring the given one
    override fun smoothScrollBy(dx: Int, dy: Int, interpolator: Interpolator?) {
        super.smoothScrollBy(dx, dy, LinearInterpolator())
    }
}
