/*
 * Lists where the membership screen was opened from; each constant holds a display string, and
 * Gson serializes it under that same string.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.annotations.SerializedName
import java.io.Serializable

enum class MembershipScreenOrigin(val str: String) : Serializable {
    @SerializedName("Lost All Lives") LostAllLives(str = "Lost All Lives"),
    @SerializedName("Theory Intro") TheoryIntro(str = "Theory Intro"),
    @SerializedName("Preview Theory") PreviewTheory(str = "Preview Theory"),
    @SerializedName("Deep Link") DeepLink(str = "Deep Link"),
    @SerializedName("More Tab") MoreTab(str = "More Tab"),
}
