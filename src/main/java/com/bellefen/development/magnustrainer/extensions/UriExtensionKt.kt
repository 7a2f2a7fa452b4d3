package com.bellefen.development.magnustrainer.extensions

import android.net.Uri
import android.os.Bundle

/*
    Given a url with query parameters, transforms it to a bundle
 */
fun Uri.getQueryBundle(reference: Bundle?): Bundle {
    val qBundle = reference ?: Bundle()

    // Repeated keys keep only the first value, and matching keys already in reference are
    // overwritten.
    queryParameterNames?.forEach { key ->
        val value: String? = getQueryParameter(key)
        qBundle.putString(key, value)
    }

    return qBundle
}
