/*
 * Builds the membership settings screen with the Anko DSL: a black constraint layout holding a nav
 * bar, a scrolling top section and a fixed list of link rows at the bottom. The top section shows
 * an image, a header and a subtitle, then two blocks whose visibility follows the model's user
 * LiveData: a signup or login prompt when the list is null or empty, and the first user's email
 * otherwise. Each bottom row calls a method on the owning fragment through listViewItem. All
 * observers are registered against the fragment's viewLifecycleOwner, so their updates stop when
 * the fragment's view lifecycle ends.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.greyDividerLine
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.LEFT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.RIGHT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import android.graphics.drawable.Drawable
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.relativeLayout
import kotlin.reflect.KFunction

/**
 * The model supplies the user list LiveData and the in-progress LiveData, and the fragment
 * (ui.owner) supplies the nav bar and the click handlers.
 */
class MembershipSettingsUI( val model: MembershipSettingsModel) : AnkoComponent<MembershipSettingsFragment> {
    override fun createView(ui: AnkoContext<MembershipSettingsFragment>) = with(ui) {

        constraintLayout {
            id = View.generateViewId()
            backgroundColor = Color.BLACK
            // A clickable root consumes touches, so taps on empty areas do not reach views
            // underneath it.
            isClickable = true

            // The returned nav bar view is the anchor that the scroll view's top is constrained to
            // below.
            val navBar = (owner).attachNavBar(this, resources.getString(R.string.ProfileSettingsMembershipActive))

            // Height 0 lets the constraints decide the height, so the scroll area stretches from
            // the nav bar down to the top of the bottom list and scrolls when the content is
            // taller.
            val scroll = scrollView {
                id = View.generateViewId()
                // ScrollView is a FrameLayout, so its child gets FrameLayout params, and a width
                // of matchParent lets the centred content span the screen.
                topView(ui).layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    width = matchParent
                }
            }.lparams(width = matchParent, height = 0)

            val bottom = bottomView(ui).lparams(width = matchParent, height = wrapContent)

            // Only the nav bar's sides are constrained here, while the scroll view sits between
            // the nav bar and the bottom list and the bottom list is pinned to the parent's
            // bottom.
            applyConstraintSet {
                connect(
                        LEFT of navBar to LEFT of PARENT_ID,
                        RIGHT of navBar to RIGHT of PARENT_ID,
                        TOP of scroll to BOTTOM of navBar,
                        BOTTOM of scroll to TOP of bottom,
                        BOTTOM of bottom to BOTTOM of PARENT_ID
                )
            }
        }
    }

    /**
     * Builds the fixed link list, with three rows separated by grey dividers that all use the same
     * link icon.
     */
    private fun _ConstraintLayout.bottomView(ui: AnkoContext<MembershipSettingsFragment>) =
        verticalLayout {
            id = View.generateViewId()
            backgroundColor = Color.BLACK
            isClickable = true

            // View a membership on the web
            val iconNavLink = ContextCompat.getDrawable(context, R.drawable.icon_nav_link)

            // The method reference must be bound to the fragment and take no arguments, because
            // listViewItem invokes it as () -> Unit. The lambda given to bind sets the enclosing
            // column's isEnabled to the inverse of each requestInProgress value it receives.
            val membershipOnWeb = listViewItem((ui.owner)::useMembershipOnWeb, iconNavLink) { textResource = R.string.MembershipSettingsLinkWeb }.apply {
                bind(model.requestInProgress) { this@verticalLayout.isEnabled = !it }
            }

            // The web row is shown only when a user exists. For example, an empty or null list
            // sets it to GONE, and a one-user list sets it to VISIBLE.
            model.userObservable.observe(ui.owner.viewLifecycleOwner, Observer { t ->
                membershipOnWeb.visibility = if (t.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
            greyDividerLine()

            listViewItem((ui.owner)::manageMembership, iconNavLink) { textResource = R.string.MembershipSettingsLinkManage }
            greyDividerLine()
            listViewItem((ui.owner)::membershipHelp, iconNavLink) { textResource = R.string.MembershipSettingsLinkHelp }
        }

    /**
     * Builds the scrollable content, centring each child horizontally, and ends with the
     * logged-out and logged-in blocks, whose visibilities are exact opposites.
     */
    private fun _ScrollView.topView(ui: AnkoContext<MembershipSettingsFragment>) =
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            // membership image
            imageView(R.drawable.membership_active).lparams(width = wrapContent, height = wrapContent) {
                // These values replace the wrapContent size given to lparams above.
                height = hdip(80)
                width = wdip(120)
            }

            // Membership header
            textView {
                isAllCaps = true
                textSize = 21f
                textColor = Color.WHITE
                tryAddLetterSpacing(1f)
                setLineSpacing(15f, 1f)
                setText(R.string.MembershipSettingsMemberTitle)
            }.lparams(width = wrapContent, height = wrapContent) {
                topMargin = hdip(20)
                bottomMargin = hdip(18)
                leftMargin = wdip(24)
                // Copying leftMargin keeps the header's side margins equal.
                rightMargin = leftMargin
            }

            // Member subText
            textView {
                textSize = 15f
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                setLineSpacing(18f, 1f)
                setText(R.string.MembershipSettingsMemberSubtitle)
            }.lparams(width = wrapContent, height = wrapContent) {
                bottomMargin = hdip(60)
                leftMargin = wdip(60)
                rightMargin = leftMargin
            }

            // Not Logged in
            whenNotLoggedIn(ui.owner, model.userObservable)

            // Logged in
            whenLoggedIn(ui.owner, model.userObservable)
        }

    /**
     * Adds the logged-out block, which holds the explanation text and the signup or login button.
     * It is visible only while the user list is null or empty.
     */
    private fun _LinearLayout.whenNotLoggedIn(owner: MembershipSettingsFragment, userObservable: LiveData<List<User>>) {
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            userObservable.observe(owner.viewLifecycleOwner, Observer { t ->
                visibility = if (t.isNullOrEmpty()) { View.VISIBLE } else { View.GONE }
            })

            textView {
                // Visible so the explanation shows above the button.
                visibility = View.VISIBLE
                setLineSpacing(20f, 1f)
                textSize = 15f
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                setText(R.string.MembershipSettingsAccountExplanation)
            }.lparams(width = wrapContent, height = wrapContent) {
                width = wdip(280)
            }

            // signup/ Log in
            var button = ankoView({ NewRoundedButton(it) }, theme = 0) {
                tryAddLetterSpacing()
                textResource = R.string.SignupOrLogin
                onClick {
                    owner.signupOrLogin()
                }
                setPadding(wdip(20), 0, wdip(20), 0)
            }

            button.lparams(width = wrapContent, height = wrapContent) {
                height = hdip(36)
                width = wdip(200)
            }

            // These params are assigned after those set just above, so the button's final size is
            // 256 by 36 with a top margin of 16.
            button.lparams(width = wrapContent, height = wrapContent) {
                topMargin = hdip(16)
                width = wdip(256)
                height = hdip(36)
            }
        }.lparams(width = wrapContent, height = wrapContent) {
            width = matchParent
        }
    }

    /**
     * Adds the logged-in block, which holds an account label and the current user's email. It is
     * shown only when the user list has at least one entry.
     */
    private fun _LinearLayout.whenLoggedIn(owner: MembershipSettingsFragment, userObservable: LiveData<List<User>>) {
        verticalLayout {
            textView {
                gravity = Gravity.START
                textColor = Color.WHITE
                textSize = 12f
                setText(R.string.MembershipSettingsAccountLabel)
            }.lparams(width = wrapContent, height = wrapContent) {
                leftMargin = wdip(24)
                bottomMargin = hdip(12)
            }

            textView {
                textSize = 17f
                gravity = Gravity.START
                textColorResource = R.color.medium_dark_grey

                userObservable.observe(owner.viewLifecycleOwner, Observer {
                    // The first user's email is used. A null or empty list yields null, which
                    // clears the text.
                    text = it?.firstOrNull()?.email
                })
            }.lparams(width = wrapContent, height = wrapContent) {
                leftMargin = wdip(24)
            }

            // This is the exact inverse of the rule in whenNotLoggedIn, so for any list value only
            // one of the two blocks is visible.
            userObservable.observe(owner.viewLifecycleOwner, Observer { t ->
                visibility = if (t.isNullOrEmpty()) { View.GONE } else { View.VISIBLE }
            })
        }.lparams(width = wrapContent, height = wrapContent) {
            width = matchParent
        }
    }
}

/**
 * Adds a tappable row 56 units high, with the text on the left and a 12-unit square icon on the
 * right, both centred vertically. It returns the row so callers can bind state to it or set its
 * visibility.
 */
fun _LinearLayout.listViewItem(onClickFunction: KFunction<Unit>, drawable: Drawable? = null,
                               init: TextView.() -> Unit): RelativeLayout {
    val relative = relativeLayout() {
      // The cast requires a reference that takes no parameters. A reference that needs arguments
      // fails with a ClassCastException when it is clicked.
      onClick { (onClickFunction as () -> Unit).invoke() }
      textView {
        textColor = Color.WHITE
        textSize = 17f
        // init runs after the defaults, so a caller can override the colour and size as well as
        // set the text.
        init()
      }.lparams {
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        leftMargin = wdip(16)
        addRule(RelativeLayout.CENTER_VERTICAL)
      }
      imageView {
        // A null drawable shows no image, but the 12-unit slot and its margin are still reserved.
        setImageDrawable(drawable)
      }.lparams {
        height = hdip(12)
        // Copying the height gives a square icon box.
        width = height
        rightMargin = wdip(16)
        addRule(RelativeLayout.CENTER_VERTICAL)
        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
      }
    }.lparams {
      width = matchParent
      height = hdip(56)
    }
  return relative
}
