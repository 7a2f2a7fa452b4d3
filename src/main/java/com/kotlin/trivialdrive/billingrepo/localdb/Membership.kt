package com.kotlin.trivialdrive.billingrepo.localdb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Membership Entity for room database
 */
@Entity(tableName = "labrina_table")
data class Membership(
    @PrimaryKey(autoGenerate = false)
    var id: Int = 1,
    val entitled: Boolean,
    val membershipType: Int,
    val sku: String
)
