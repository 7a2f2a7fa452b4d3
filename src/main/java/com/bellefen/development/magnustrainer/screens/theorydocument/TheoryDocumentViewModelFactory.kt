/*
 * Builds the theory document view model from one parcel: it parses the parcel's document JSON with
 * Gson and passes the parcel's page as the starting page.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.bellefen.development.magnustrainer.ParcelableClasses.TheoryDocumentFragmentParcel

class TheoryDocumentViewModelFactory(val data: TheoryDocumentFragmentParcel) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only TheoryDocumentViewModel, or a class it can be assigned to, can be created; asking
        // for any other class throws.
        if (modelClass.isAssignableFrom(TheoryDocumentViewModel::class.java)) {
            return TheoryDocumentViewModel(
                data,
                data.page,
                Gson().fromJson(data.documentJson, TheoryDocumentJson::class.java)
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
