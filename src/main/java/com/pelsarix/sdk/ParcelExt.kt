/*
 * Extension functions that write and read encounter attributes and string metadata on a Parcel.
 * Each reader must be called in the same position as its matching writer.
 */
package com.pelsarix.sdk

import android.os.Parcel

import java.util.HashMap

fun Parcel.writeEncounterAttributes(attributes: Set<EncounterConfigAttribute>, flags: Int) =
    writeTypedArray(attributes.toTypedArray(), flags)

fun Parcel.readEncounterAttributes(): Set<EncounterConfigAttribute> {
    // A null array read back becomes an empty set, so callers never get null.
    return createTypedArray(EncounterConfigAttribute.CREATOR)?.toSet() ?: emptySet()
}

fun Parcel.writeMetadata(metadata: Map<String, String>?) {
    if (metadata != null) {
        // Copies into a HashMap so the map is written as a Serializable.
        writeSerializable(HashMap(metadata))
    } else {
        writeSerializable(null)
    }
}
fun Parcel.readMetadata(): Map<String, String>? {
    return readSerializable() as? HashMap<String, String>
}
