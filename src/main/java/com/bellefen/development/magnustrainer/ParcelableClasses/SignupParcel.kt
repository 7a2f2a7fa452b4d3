/*
 * Signup form data as a Parcelable. It writes seven fields in a fixed order that the Parcel
 * constructor reads back identically.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class SignupParcel(
    val email: String,
    val nickname: String,
    val password: String,
    val imageUri: Uri?,
    val genderCode: String?,
    val countryCode: String?,
    val birthYear: Int?
) : Parcelable {

    /**
     * The three strings use !! and throw on null. The Uri, gender and country may be null.
     * readValue returns null when birthYear was written as null, and as? Int keeps it null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(nickname)
        parcel.writeString(password)
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(genderCode)
        parcel.writeString(countryCode)
        // writeValue records a type tag with the value, so a null birthYear round-trips as null,
        // which writeInt could not do.
        parcel.writeValue(birthYear)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignupParcel> {
        override fun createFromParcel(parcel: Parcel): SignupParcel {
            return SignupParcel(parcel)
        }

        override fun newArray(size: Int): Array<SignupParcel?> {
            return arrayOfNulls(size)
        }
    }
}
