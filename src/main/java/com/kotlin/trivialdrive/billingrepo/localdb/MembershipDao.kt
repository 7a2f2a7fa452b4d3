/*
 * Room access to one membership row. Reads always target id 1, and insert and update both replace
 * on conflict, so writes with the default id overwrite that row.
 */
package com.kotlin.trivialdrive.billingrepo.localdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * Defines methods for using the Membership class with Room.
 */
@Dao
interface MembershipDao {

    /**
     * Room's LiveData re-emits on table changes and holds null while no row exists.
     */
    @Query("SELECT * from labrina_table WHERE id = 1")
    fun get(): LiveData<Membership>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(gasLevel: Membership)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(gasLevel: Membership)

    @Delete
    fun delete(membership: Membership)
}
