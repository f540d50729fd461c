package parsing

/**
 * Reads back a color stored as its decimal Int text (e.g. "-65536"); anything else reads as null.
 */
object ColorParser {
    fun parseColor(value: String): Int? = value.toIntOrNull()
}
