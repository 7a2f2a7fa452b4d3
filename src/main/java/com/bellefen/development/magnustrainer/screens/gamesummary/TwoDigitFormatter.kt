/*
 * Zero-pads an Int to at least two digits: 7 gives "07", 123 stays "123".
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

object ButtonTextFormatter : (Int) -> CharSequence {
    override fun invoke(i: Int): CharSequence = String.format("%02d", i)
}
