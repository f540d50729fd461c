/*
 * Moshi adapter for any enum that reads and writes constants by their @Json name, or by the
 * constant name when none is given. It returns a fallback instead of failing on unknown strings.
 * The init block builds the name map and takes the fallback from the constant marked
 * DefaultOnUnknown, if there is one. The Factory companion creates one adapter per enum type.
 */
package com.zenledor.apiv3.moshiadapters

import com.zenledor.apiv3.other.LogV3
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class EnumWithDefaultAdapter<T : Enum<T>>(
    private val enumType: Class<T>
) : JsonAdapter<T>() {
    private val valuesByName: Map<String, T>
    private val defaultValue: T?

    init {
        val enumConstants = enumType.enumConstants!!
        val names = mutableMapOf<String, T>()

        // Collect all enum values and find default
        var defaultFound: T? = null

        enumConstants.forEach { enum ->
            val field = enumType.getField(enum.name)

            // Get Json name if it exists
            val annotation = field.getAnnotation(Json::class.java)
            val jsonName = annotation?.name ?: enum.name

            // Add to our mapping
            names[jsonName] = enum

            // Check if this is the default value
            val isDefault = field.isAnnotationPresent(DefaultOnUnknown::class.java)
            // If several constants carry the annotation, the last one in declaration order wins.
            if (isDefault) {
                defaultFound = enum
            }
        }

        this.valuesByName = names
        this.defaultValue = defaultFound
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        // The name is found by scanning the map's entries; a value with no entry, such as null,
        // gives a null key.
        val key = valuesByName.entries.find { it.value == value }?.key
        writer.value(key)
    }

    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val name = reader.nextString()

        // With no DefaultOnUnknown constant, an unknown string logs a warning and reads as null.
        return valuesByName[name] ?: run {
            LogV3.w(
                "EnumWithDefaultAdapter",
                "Unknown enum value found: $name in ${enumType.simpleName}. " +
                        "Returning default value: $defaultValue."
            )
            defaultValue
        }
    }


    companion object Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val rawType = type.let { Types.getRawType(it) }
            // Returning null for non-enum types lets Moshi try other factories. Every enum type
            // gets this adapter, whatever its annotations.
            if (!rawType.isEnum) {
                return null
            }

            @Suppress("UNCHECKED_CAST")
            return EnumWithDefaultAdapter(rawType as Class<Nothing>)
        }
    }
}
