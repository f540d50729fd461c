/*
 * Converts OffsetDateTime to and from JSON strings for Gson, writing its ISO-8601 toString form
 * and mapping JSON null to Kotlin null in both directions.
 */
package adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime

/**
 * Gson adapter writing OffsetDateTime as its ISO-8601 text (and reading it back).
 */
class OffsetDateTimeAdapter : TypeAdapter<OffsetDateTime>() {
    override fun write(out: JsonWriter, value: OffsetDateTime?) {
        if (value == null) out.nullValue() else out.value(value.toString())
    }

    override fun read(reader: JsonReader): OffsetDateTime? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // A string without an offset or in another format makes parse throw, and read lets that
        // propagate.
        return OffsetDateTime.parse(reader.nextString())
    }
}
