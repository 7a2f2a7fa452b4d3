/*
 * Holds the state of one theory document screen, copied once from the parcel passed to the
 * constructor. Most fields are fixed after that, but totalPages can change. The current page lives
 * in a LiveData so observers see page moves, and playAudio carries audio state to observers.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bellefen.development.cocoui.AudioState
import com.bellefen.development.magnustrainer.ParcelableClasses.TheoryDocumentFragmentParcel
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin

class TheoryDocumentViewModel(
    data: TheoryDocumentFragmentParcel,
    val startingPage: Int,
    val jsonInstance: TheoryDocumentJson
) :
    ViewModel() {

    val playAudio = MutableLiveData<AudioState>()
    val documentId: Int = data.documentId
    val documentJson: String = data.documentJson
    val categoryId: Int = data.categoryId
    val languageId: String = data.languageId
    var totalPages: Int = data.totalPages
    val theme: String = data.theme
    val previewPages: Int = data.previewPages
    val origins: TheoryOrigin = data.origins
    val has_audio: Boolean = data.has_audio
    val wasCompleted: Boolean = data.wasCompleted
    /**
     * Starts with the parcel's page, so the page getter has a value from the first read.
     */
    val pageObservable: MutableLiveData<Int> =
        MutableLiveData<Int>(data.page)
    /**
     * Reads come straight from the LiveData, but writes go through postValue, which applies later
     * on the main thread, so setting page to 3 and reading it at once still returns the old page.
     */
    var page: Int
        get() = pageObservable.value!!
        set(value) = pageObservable.postValue(value)


}
