package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

fun logMsg(productName: String) = String.format("Congratulations, you purchased %s", productName)

/**
 * Never throws: yields (id, null) on success, or (null, error) for any caught Throwable.
 */
fun tryToGetAdvertisingId(context: Context) =
      try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        adInfo.id to null
      } catch (e: Throwable) {
        null to e
      }
