/*
 * Holds the settings for an encounter request: a reason code, optional metadata and notes, a set
 * of name/value attributes and an internal allowEndByMember flag. Builder gathers these values and
 * freezes them into a config. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR calls that constructor.
 */
package com.pelsarix.sdk

import android.os.Parcel
import android.os.Parcelable

/**
 * Encounter configuration.
 *
 * @property reasonCode The reason with which the user asks for help.
 * @property notes Notes bring additional information.
 * @property attributeValues Attributes define extra data that can be sent when asking for help.
 * @property metadata The metadata allow to send additional information.
 */
class EncounterConfig internal constructor(
    val reasonCode: String,
    val metadata: Map<String, String>?,
    val attributeValues: Set<EncounterConfigAttribute>,
    val notes: String?,
    internal val allowEndByMember: Boolean
) : Parcelable {

    /**
     * With one attribute named a with value b, this gives "[{name:'a', value:'b'}]"; an empty set
     * gives "[]".
     */
    internal fun attributesToString(): String {
        return attributeValues.joinToString(prefix = "[", postfix = "]") { att ->
            "{name:'${att.name}', value:'${att.value}'}"
        }
    }

    override fun describeContents(): Int = 0

    /**
     * allowEndByMember is left out of this text.
     */
    override fun toString(): String {
        return "EncounterConfig {reasonCode=$reasonCode, metadata=$metadata, attributeValues=${attributesToString()}, notes=$notes}"
    }

    /**
     * The write order is reason code, metadata, attributes, notes, flag; the Parcel constructor
     * below reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.reasonCode)
        dest.writeMetadata(this.metadata)
        dest.writeEncounterAttributes(this.attributeValues, flags)
        dest.writeString(this.notes)
        // The boolean is stored as 1 or 0, and it is read back as true only for 1.
        dest.writeInt(if (this.allowEndByMember) 1 else 0)
    }

    /**
     * The !! on reasonCode holds because writeToParcel always writes a non-null String there.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readMetadata(),
        source.readEncounterAttributes(),
        source.readString(),
        source.readInt() == 1
    )

    class Builder(private val reasonCode: String) {
        // EncounterConfigAttribute does not override equals, so this set compares by reference and
        // keeps repeated name/value pairs.
        private var attributeValues = mutableSetOf<EncounterConfigAttribute>()
        private var metadata: Map<String, String>? = null
        private var notes: String? = null

        fun addAttribute(name: String, value: String): Builder {
            attributeValues.add(EncounterConfigAttribute(name, value))
            return this
        }

        fun clearAttributes(): Builder {
            attributeValues.clear()
            return this
        }

        fun setMetadata(metadata: Map<String, String>?): Builder {
            this.metadata = metadata
            return this
        }

        fun setNotes(notes: String?): Builder {
            this.notes = notes
            return this
        }

        // toSet copies the attributes, so later addAttribute or clearAttributes calls on this
        // Builder do not change a config that was already built; allowEndByMember is always false
        // here.
        fun build() = EncounterConfig(reasonCode, metadata, attributeValues.toSet(), notes, false)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncounterConfig> =
            object : Parcelable.Creator<EncounterConfig> {
                override fun createFromParcel(source: Parcel): EncounterConfig {
                    return EncounterConfig(source)
                }

                override fun newArray(size: Int): Array<EncounterConfig?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
