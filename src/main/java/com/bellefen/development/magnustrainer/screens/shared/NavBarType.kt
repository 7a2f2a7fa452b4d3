/*
 * Maps each nav bar icon style, a back arrow or a close cross, to its drawable.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.R

enum class NavBarType(val imageResource: Int) {
    Back(R.drawable.ic_arrow_back_white_24dp),
    Close(R.drawable.ic_close_white_24dp)
}
