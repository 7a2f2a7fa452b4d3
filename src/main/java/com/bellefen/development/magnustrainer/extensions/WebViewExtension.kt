/*
 * Declares a WebView extension that takes a SimpleStorage; its body is empty, so calls change
 * nothing.
 */
package com.bellefen.development.magnustrainer.extensions

import android.webkit.WebView
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage

internal fun WebView.updateLocalizationIfAndroid7(ss: SimpleStorage) {
}
