/*
 * Holds one named setting with its active flag and converts it three ways: into a Gson JsonObject,
 * from a JSON string through the Fuel deserializer, and across an Android Parcel. The parcel
 * constructor must read fields in the order writeToParcel writes them, string first and then the
 * flag as one byte.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.salomonbrys.kotson.put
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.Serializable

data class UserSetting(val setting: String, val isActive: Boolean) : Serializable, Parcelable {

  /**
   * A null string in the parcel throws NullPointerException, and any nonzero byte reads as active.
   */
  constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readByte() != 0.toByte())

  fun toJsonObject(): JsonObject {
    val json = JsonObject()
    json.put("setting" to setting)
    json.put("isActive" to isActive)
    return json
  }

  class Deserializer : ResponseDeserializable<UserSetting> {
    override fun deserialize(content: String) = Gson().fromJson(content, UserSetting::class.java)
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(setting)
    parcel.writeByte(if (isActive) 1 else 0)
  }

  override fun describeContents() = 0

  companion object CREATOR : Parcelable.Creator<UserSetting> {
    override fun createFromParcel(parcel: Parcel) = UserSetting(parcel)
    override fun newArray(size: Int) = arrayOfNulls<UserSetting>(size)
  }
}
