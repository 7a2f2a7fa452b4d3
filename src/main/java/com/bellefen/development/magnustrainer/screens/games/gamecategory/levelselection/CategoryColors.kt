/*
 * Holds a light and a dark integer color value.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

class CategoryColors(val light: Int, val dark: Int)
