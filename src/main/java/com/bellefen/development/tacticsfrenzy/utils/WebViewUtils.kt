package com.bellefen.development.tacticsfrenzy.utils

import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Loads error page, if the error is serious
 */
internal fun WebView.loadErrorPageIfSeriousError(error: WebResourceError) {
    // Only a definite true loads the error page. False, and null for an unknown code, leave the
    // current page as it is.
    val seriousWebError = isSeriousWebError(error)
    if (seriousWebError == true) {
        loadUrl("file:///android_asset/html/error.html")
    }
}

/** Calculates whether an error is serious or not.
 *  Returns null, if the error code is not known.
 *  Returns true, if the error is serious.
 *  Returns false, otherwise.
 */
internal fun isSeriousWebError(error: WebResourceError): Boolean? {
    /* For reference on which constants webkit defines

       android.webkit.WebViewClient

          int  ERROR_TOO_MANY_REQUESTS -15:
          int  ERROR_FILE_NOT_FOUND -14:
          int  ERROR_FILE -13:
          int  ERROR_BAD_URL -12:
          int  ERROR_FAILED_SSL_HANDSHAKE -11:
          int  ERROR_UNSUPPORTED_SCHEME -10:
          int  ERROR_REDIRECT_LOOP -9:
          int  ERROR_TIMEOUT -8:
          int  ERROR_IO -7:
          int  ERROR_CONNECT -6:
          int  ERROR_PROXY_AUTHENTICATION -5:
          int  ERROR_AUTHENTICATION -4:
          int  ERROR_UNSUPPORTED_AUTH_SCHEME -3:
          int  ERROR_HOST_LOOKUP -2:
          int  ERROR_UNKNOWN -1:

    */

    when (error.errorCode) {
        // Network-side and transient failures count as not serious, so the loaded page stays.
        WebViewClient.ERROR_UNKNOWN,
        WebViewClient.ERROR_HOST_LOOKUP,
        WebViewClient.ERROR_AUTHENTICATION,
        WebViewClient.ERROR_CONNECT,
        WebViewClient.ERROR_IO,
        WebViewClient.ERROR_TIMEOUT,
        WebViewClient.ERROR_TOO_MANY_REQUESTS -> {
            return false
        }
        // URL, scheme, redirect, SSL and local file failures count as serious.
        WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME,
        WebViewClient.ERROR_PROXY_AUTHENTICATION,
        WebViewClient.ERROR_REDIRECT_LOOP,
        WebViewClient.ERROR_UNSUPPORTED_SCHEME,
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE,
        WebViewClient.ERROR_BAD_URL,
        WebViewClient.ERROR_FILE,
        WebViewClient.ERROR_FILE_NOT_FOUND -> {
            return true
        }
    }

    // These constants exist only from API 27, hence the guard. Codes already matched above return
    // before reaching here.
    if (Build.VERSION.SDK_INT >= 27) {
        when (error.errorCode) {
            WebViewClient.SAFE_BROWSING_THREAT_UNKNOWN -> {
                return false
            }
            WebViewClient.SAFE_BROWSING_THREAT_MALWARE,
            WebViewClient.SAFE_BROWSING_THREAT_PHISHING,
            WebViewClient.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE -> {
                return true
            }
        }
    }
    // Constants added in API 29.
    if (Build.VERSION.SDK_INT >= 29) {
        when (error.errorCode) {
            WebViewClient.ERROR_UNSAFE_RESOURCE,
            WebViewClient.SAFE_BROWSING_THREAT_BILLING -> {
                return true
            }
        }
    }

    // Any code no branch knows, on any API level, gives null.
    return null
}
