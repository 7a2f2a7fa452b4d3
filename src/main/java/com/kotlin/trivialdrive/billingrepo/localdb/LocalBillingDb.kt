/*
 * Declares the Room database that holds only the Membership entity at schema version 1, with
 * membershipDao() giving access to it.
 */
package com.kotlin.trivialdrive.billingrepo.localdb

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room database of the billing repository. Its implementation is LocalBillingDb_Impl.
 */
@Database(entities = [Membership::class], version = 1, exportSchema = false)
abstract class LocalBillingDb : RoomDatabase() {
    abstract fun membershipDao(): MembershipDao
}
