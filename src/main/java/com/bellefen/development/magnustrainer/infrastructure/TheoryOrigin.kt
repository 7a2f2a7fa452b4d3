/*
 * Enumerates three origin labels. Each constant's str matches its Gson serialized name, so JSON
 * and str carry identical text.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class TheoryOrigin(val str: String) : Serializable {
    @SerializedName("Curriculum")
    Curriculum("Curriculum"),
    
    @SerializedName("Study Tab")
    StudyTab("Study Tab"),
    
    @SerializedName("Raja's Riddle")
    RajasRiddle("Raja's Riddle")
}
