/*
 * Names the five main tabs, as reported by MainActivity.currentTabType.
 */
package com.bellefen.development.magnustrainer.screens.main

enum class NavTab {
    Curriculum,
    Lessons,
    Games,
    You,
    More
}
