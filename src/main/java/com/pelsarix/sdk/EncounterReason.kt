/*
 * Parcelable encounter reason with code, name and attribute list, built from an
 * EncounterReasonResponse by create and recreated from a Parcel by CREATOR.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

class EncounterReason(
    val code: String,
    val name: String,
    val attributes: List<EncounterReasonAttribute>
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; the non-null assertions throw if
     * the parcel yields null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.createTypedArrayList(EncounterReasonAttribute.CREATOR)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(name)
        dest.writeTypedList(attributes)
    }

    companion object {
        @JvmStatic
        fun create(response: EncounterReasonResponse): EncounterReason {
            // Missing response fields become an empty string or an empty list, and each attribute
            // response is converted by EncounterReasonAttribute.create.
            return EncounterReason(
                    response.reasonCode ?: "",
                    response.reasonName ?: "",
                    response.attributes?.map { attribute -> EncounterReasonAttribute.create(attribute) }
                            ?: listOf()
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EncounterReason> = object : Parcelable.Creator<EncounterReason> {
            override fun createFromParcel(source: Parcel): EncounterReason = EncounterReason(source)
            override fun newArray(size: Int): Array<EncounterReason?> = arrayOfNulls(size)
        }
    }
}
