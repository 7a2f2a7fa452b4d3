/*
 * Builds a session card that asks the user to log in to save progress. It stacks a styled title, a
 * centered subtitle and two login buttons in a vertical layout. The card's width and side margins
 * come from integer resources scaled by wdip and feed the overridden hooks of SessionCardView.
 * setupLayout runs as an extension on the card's _RelativeLayout, so unqualified layoutParams and
 * hdip calls there act on the card itself.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.FacebookButton
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * Both handlers are nullable, so a button whose handler is null does nothing when tapped.
 */
class SessionOnboardingView(ctx: Context, sessionModel: SessionModel, viewType: SessionViewType, private var loginEmailHandler: (() -> Unit)?, private var loginFacebookHandler: (() -> Unit)?) : SessionCardView(ctx, sessionModel, viewType) {
    override val cardWidth: Int
        get() = wdip(resources.getInteger(R.integer.session_onboarding_end_card_width))

    override val sideMargin: Int
        get() = wdip(resources.getInteger(R.integer.session_onboarding_end_card_side_margin))

    override fun _RelativeLayout.setupLayout() {
        // Size & positioning
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            // The WRAP_CONTENT values passed to the constructor are overwritten here: the width is
            // fixed from the resource and the height fills the parent.
            width = cardWidth
            height = matchParent

            leftMargin = sideMargin
            rightMargin = sideMargin
        }

        verticalLayout {
            // The title view is built through reflection with a ContextThemeWrapper, so the
            // CategoryTitleNormal style applies through the theme rather than through a style
            // argument.
            val title = resources.getString(R.string.OnboardingLoginToSaveProgressTitle)
            // Title view built with a themed context carrying the category title style
            val styledTextInstance = TextView::class.java.getDeclaredConstructor(Context::class.java)
                .newInstance(ContextThemeWrapper(context, R.style.CategoryTitleNormal))
            styledTextInstance.text = title
            addView(styledTextInstance)
            styledTextInstance.isAllCaps = true
            // lparams comes after addView, so these params belong to the vertical layout the view
            // was just added to.
            styledTextInstance.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                gravity = Gravity.CENTER_HORIZONTAL

                width = matchParent
            }

            textView(R.string.SignupOrLogin).apply {
                textSize = 15f

                textAlignment = View.TEXT_ALIGNMENT_CENTER

                textColor = ContextCompat.getColor(context, R.color.white)
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                gravity = Gravity.CENTER_HORIZONTAL

                width = matchParent

                topMargin = hdip(3)
            }

            relativeLayout {
                // The email button is given an id so the Facebook button can be placed below it.
                val mailButtonView = RoundedButton(R.string.LoginEmailPlaceHolder, ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.black)) {
                    id = R.id.SessionOnboardingViewMailButton
                    onClick {
                        loginEmailHandler?.invoke()
                    }
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)

                    width = matchParent
                }

                val facebookButton = FacebookButton {
                    loginFacebookHandler?.invoke()
                }.apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        // This rule uses the id set on the mail button above; without that id
                        // there would be no anchor to place the button below.
                        below(mailButtonView)

                        // hdip is called on the inner relative layout, so 16 is scaled the same
                        // way as the other vertical spacings.
                        topMargin = this@relativeLayout.hdip(16)
                        width = matchParent
                    }
                }
            }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                // BOTTOM gravity pushes the button block toward the end of the vertical stack, 22
                // scaled units under the subtitle.
                gravity = Gravity.BOTTOM

                topMargin = hdip(22)
                width = matchParent
            }

        }.apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                // This sets gravity on the card container itself, not on these params, so the
                // vertical stack is centered within the card.
                this@setupLayout.gravity = Gravity.CENTER

                width = matchParent
                // The stack has a fixed height of 185 scaled units rather than wrapping its
                // content.
                height = this@setupLayout.hdip(185)
            }
        }
    }
}
