/*
 * Holds one more-list row's name resource, triggered action and optional left and right icons.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

open class MoreListItem(val nameResource: Int,
                   val moreListAction: MoreListAction,
                   val leftIconResource: Int? = null,
                   val rightIconResource: Int? = null)
