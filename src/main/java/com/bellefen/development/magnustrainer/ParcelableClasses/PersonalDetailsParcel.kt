/*
 * Holds account details in a Parcelable that Android rebuilds through CREATOR. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

open class PersonalDetailsParcel(
    val email: String,
    val nickname: String,
    val password: String,
    val imageUri: Uri?
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them. Each string uses !!, so a null read
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)
    )

    /**
     * Adding or reordering a write here without the same change in the Parcel constructor corrupts
     * every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(nickname)
        parcel.writeString(password)
        parcel.writeParcelable(imageUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this CREATOR object by name to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PersonalDetailsParcel> {
        override fun createFromParcel(parcel: Parcel): PersonalDetailsParcel {
            return PersonalDetailsParcel(parcel)
        }

        override fun newArray(size: Int): Array<PersonalDetailsParcel?> {
            return arrayOfNulls(size)
        }
    }
}
