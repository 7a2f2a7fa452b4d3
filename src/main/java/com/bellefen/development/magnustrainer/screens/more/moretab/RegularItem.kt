/*
 * Defines the plain more-list row, forwarding its name resource, action and optional icons
 * unchanged to MoreListItem.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

class RegularItem(nameResource: Int,
                  moreListAction: MoreListAction,
                  leftIconResource: Int? = null,
                  rightIconResource: Int? = null)
    : MoreListItem(nameResource = nameResource,
    moreListAction = moreListAction,
    leftIconResource = leftIconResource,
    rightIconResource = rightIconResource)
