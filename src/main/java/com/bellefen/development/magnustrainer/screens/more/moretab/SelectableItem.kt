/*
 * Defines a more-list row that adds an Int, selectedItemName, to the name resource, action and
 * optional icons it forwards to MoreListItem.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

class SelectableItem(nameResource: Int,
                     val selectedItemName: Int,
                     moreListAction: MoreListAction,
                     leftIconResource: Int? = null,
                     rightIconResource: Int? = null)
    : MoreListItem(nameResource,
        moreListAction=moreListAction,
        leftIconResource=leftIconResource,
        rightIconResource=rightIconResource)
