package com.bellefen.development.magnustrainer.infrastructure

import android.net.Uri
import java.net.URL

fun String.urlStringToUri(): Uri {
  // Throws if the string is not an absolute URL with a known protocol, or is not a valid URI.
  return Uri.parse(URL(this).toURI().toString())
}
