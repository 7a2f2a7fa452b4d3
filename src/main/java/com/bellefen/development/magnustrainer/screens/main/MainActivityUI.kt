/*
 * Builds MainActivity's view tree in code with Anko: a black root frame that also receives screens
 * added by navigate, and inside it a vertical layout holding a weighted tab container and a bottom
 * navigation bar. Tab selection flows from the bar's listener into
 * MainActivity.navigationButtonSelected, and navigateToTab drives the same path by clicking a menu
 * item view. The bar is exposed through bottomNavBar, which stays null until createView has run.
 */
package com.bellefen.development.magnustrainer.screens.main

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.design.bottomNavigationView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MainActivityUI() : AnkoComponent<MainActivity> {
    private lateinit var ankoContext : AnkoContext<MainActivity>
    /**
     * Set in createView; showSnackbar and languageChanged check it for null.
     */
    var bottomNavBar: BottomNavigationView? = null

    /**
     * Logs known ids, then simulates a tap on the matching menu item, so selection goes through
     * the same listener and blocking check as a real tap. Nothing happens before createView has
     * run or for an id with no view in the bar.
     */
    fun navigateToTab(id: Int) {
        when(id) {
            R.id.nav_curriculum -> Ln.d("navigateToTab", "Course navigation request")
            R.id.nav_games -> Ln.d("navigateToTab", "Games navigation request")
            R.id.nav_lessons -> Ln.d("navigateToTab", "Lessons navigation request")
            R.id.nav_settings -> Ln.d("navigateToTab", "Settings navigation request")
        }
        bottomNavBar?.
                findViewById<View>(id)
                ?.performClick()
    }

    override fun createView(ui: AnkoContext<MainActivity>) = with(ui) {
        ankoContext = this
        frameLayout {
            backgroundColor = Color.BLACK
            // MainActivity.navigate adds its screens to this root id, next to the tab layout.
            id = R.id.fragment_container
            verticalLayout {
                backgroundColor = Color.BLACK
                isClickable = true
                id = R.id.activity_container
                frameLayout {
                    // Tab fragments are swapped in here; weight 1 lets it take the height left
                    // over by the bottom bar.
                    id = R.id.fragment_nav_menu_container
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    weight = 1f
                }
                bottomNavigationView {
                    labelVisibilityMode = LABEL_VISIBILITY_LABELED
                    // The state arrays pair index by index with the colors below: checked items
                    // use white, and the second state uses medium grey.
                    val checkedStates = intArrayOf( android.R.attr.state_checked )
                    val notCheckedStates = intArrayOf( -android.R.attr.state_activated )
                    val attrStateChecked = arrayOf( checkedStates, notCheckedStates )

                    val colorStateList = intArrayOf(
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.medium_grey)
                    )

                    id = R.id.bottomNavigation_bar
                    inflateMenu(R.menu.navigation_bottom_view)
                    itemTextColor = ColorStateList(attrStateChecked, colorStateList)
                    itemIconTintList = ColorStateList(attrStateChecked, colorStateList)
                    // Returning false while the activity is blocking keeps the tapped item from
                    // being shown as selected; otherwise the activity switches tabs and the item
                    // is selected.
                    setOnNavigationItemSelectedListener {
                        if(owner.isBlocking())
                            return@setOnNavigationItemSelectedListener false
                        owner.navigationButtonSelected(it.itemId)
                        true
                    }
                    setBackgroundColor(ContextCompat.getColor(ui.ctx, R.color.light_black))
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    gravity = 80
                }.apply {
                    // Exposes the finished bar to the activity through bottomNavBar.
                    bottomNavBar = this
                }
            }.lparams(wdip(360), hdip(592))
        }
    }
}
