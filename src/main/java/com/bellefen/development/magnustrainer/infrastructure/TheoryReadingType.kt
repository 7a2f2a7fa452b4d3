/*
 * Enumerates five reading-type labels. Gson writes and reads them by their SerializedName text
 * rather than by constant name. str repeats that text, so the two must be changed together.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.annotations.SerializedName

import java.io.Serializable

enum class TheoryReadingType(val str: String) : Serializable {
    @SerializedName("First Read")
    FirstRead("First Read"),
    
    @SerializedName("First read and complete")
    FirstReadAndComplete("First read and complete"),
    
    @SerializedName("Resume reading")
    ResumeReading("Resume reading"),
    
    @SerializedName("Resumes and finishes reading")
    ResumesAndFinishesReading("Resumes and finishes reading"),
    
    @SerializedName("Re-reads")
    ReRead("Re-reads")
}
