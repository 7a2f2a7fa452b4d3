package com.kotlin.trivialdrive.billingrepo.localdb

/**
 * One product's details as the Play store sent them. originalJson is what a purchase flow is
 * launched with.
 */
data class CachedSkuDetails(val sku: String, val originalJson: String)
