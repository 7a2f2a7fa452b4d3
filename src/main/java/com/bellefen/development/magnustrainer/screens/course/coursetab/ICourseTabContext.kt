/*
 * Contract for the course tab's owner: it receives tab selections, which may be null, and exposes
 * the hosting MainActivity in addition to IBaseUIContext.
 */
package com.bellefen.development.magnustrainer.screens.course.coursetab

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.screens.IBaseUIContext
import com.bellefen.development.magnustrainer.screens.main.MainActivity

interface ICourseTabContext : IBaseUIContext {
    fun tabSelected(tab: TabLayout.Tab?)
    fun activity(): MainActivity
}
