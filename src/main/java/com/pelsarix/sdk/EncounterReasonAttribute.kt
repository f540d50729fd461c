/*
 * Parcelable attribute of an encounter reason, with a name, a required flag and allowed values,
 * built from its response shape by create and restored from a Parcel by CREATOR.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

class EncounterReasonAttribute(
    val name: String,
    val required: Boolean,
    val values: List<String>
) : Parcelable {

    /**
     * Reads in writeToParcel's order; the flag is true only when the stored int equals 1.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            1 == source.readInt(),
            source.createStringArrayList()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // Encodes the flag as 1 or 0, matching the comparison with 1 in the Parcel constructor.
        dest.writeInt(if (required) 1 else 0)
        dest.writeStringList(values)
    }

    companion object {
        @JvmStatic
        fun create(response: EncounterReasonResponse.EncounterReasonAttributeResponse): EncounterReasonAttribute {
            // A missing required flag defaults to false, and missing values default to an empty
            // list.
            return EncounterReasonAttribute(
                    response.name ?: "",
                    response.required ?: false,
                    response.values ?: listOf()
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EncounterReasonAttribute> = object : Parcelable.Creator<EncounterReasonAttribute> {
            override fun createFromParcel(source: Parcel): EncounterReasonAttribute = EncounterReasonAttribute(source)
            override fun newArray(size: Int): Array<EncounterReasonAttribute?> = arrayOfNulls(size)
        }
    }
}
