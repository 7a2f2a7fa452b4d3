/*
 * Serializable theory category with an id, name and sort order, plus a mutable chapter list that
 * defaults to a new empty ArrayList.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import java.io.Serializable

data class TheoryCategoryModel(val id: Int,
                               val name: String,
                               val ordering: Int,
                               val chapters: MutableList<TheoryChaptersModel> = ArrayList()) : Serializable {

    // Deep copy: every chapter is copied as well.
    fun copy(): TheoryCategoryModel {
        // A new list in the same order, so adding or removing chapters in the copy leaves this
        // instance's list unchanged.
        val list: MutableList<TheoryChaptersModel> = ArrayList()
        for (model in chapters) {
            list.add(model.copy())
        }
        return TheoryCategoryModel(id, name, ordering, list)
    }
}
