/*
 * Carries one name/value pair of an encounter config through a Parcel, writing the name and then
 * the value; the Parcel constructor reads them back in that order.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

/**
 * Attribute name - value.
 *
 * @property name The name.
 * @property value The value.
 */
class EncounterConfigAttribute internal constructor(
    val name: String,
    val value: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncounterConfigAttribute> =
            object : Parcelable.Creator<EncounterConfigAttribute> {
                // Delegates to the Parcel constructor, whose !! calls hold because writeToParcel
                // writes two non-null Strings.
                override fun createFromParcel(source: Parcel): EncounterConfigAttribute =
                    EncounterConfigAttribute(source)

                override fun newArray(size: Int): Array<EncounterConfigAttribute?> =
                    arrayOfNulls(size)
            }
    }

    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!
    )
}
