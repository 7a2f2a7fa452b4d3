/*
 * Pairs each page type with a fixed WebViewLink value.
 */
package com.bellefen.development.magnustrainer.screens.signup

enum class PageType(val link: WebViewLink) {
    PrivacyPolicy(WebViewLink.Privacy),
    TermsAndConditions(WebViewLink.Terms)
}
