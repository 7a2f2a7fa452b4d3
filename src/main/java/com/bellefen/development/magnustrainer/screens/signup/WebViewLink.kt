/*
 * Names the pages a web view can show, each a bundled HTML asset.
 */
package com.bellefen.development.magnustrainer.screens.signup

enum class WebViewLink(val link: String, needsInternet: Boolean = true) {
    Terms("file:///android_asset/terms_en.html", false),
    Privacy("file:///android_asset/privacy_en.html", false)
}
