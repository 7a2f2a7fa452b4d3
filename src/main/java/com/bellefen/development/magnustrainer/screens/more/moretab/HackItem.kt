/*
 * Defines a more-list row that carries a plain string name, handing MoreListItem the fixed name
 * resource 1 plus its action and icons.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

class HackItem(val name: String,
               moreListAction: MoreListAction,
               leftIconResource: Int? = null,
               rightIconResource: Int? = null)
    : MoreListItem(nameResource = 1,
        moreListAction = moreListAction,
        leftIconResource = leftIconResource,
        rightIconResource = rightIconResource)
