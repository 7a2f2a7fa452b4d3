/*
 * Holds the bindable texts that getMagnusDialogBubble reads, plus a flag for whether the Magnus
 * circle is added under the bubble.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder

class MagnusDialogBubbleModel
{
    var title = Binder("")
    var goalText = Binder("")
    var description = Binder("")
    var magnusImage = Binder(R.drawable.magnusreaction_intro1)

    var showMagnus = true

}
