// Stands in for Anko (org.jetbrains.anko.design): builders for the Material views the app uses.
package org.jetbrains.anko.design

import android.view.ViewManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.custom.ankoView

/**
 * The theme is always 0 here, while Anko's tabLayout and bottomNavigationView builders take it as
 * an argument.
 */
inline fun ViewManager.tabLayout(init: TabLayout.() -> Unit): TabLayout = ankoView(::TabLayout, 0, init)
inline fun ViewManager.bottomNavigationView(init: BottomNavigationView.() -> Unit): BottomNavigationView = ankoView(::BottomNavigationView, 0, init)
