/*
 * Looks up declared fields by name through reflection, searching the class and then its
 * superclasses, and caches the fields it finds in a process-wide map keyed by class name and
 * member name. Either an object or a Class may be passed; a Class is searched directly rather than
 * as java.lang.Class. Only hits are cached, so a missing name repeats the full walk on each call.
 */
package com.pelsarix.sdk.themeengine.helpers

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field

/**
 * Utilities for accessing private fields through reflection, with a lookup cache.
 */
object ThemeEngineReflection {
    private val CACHE: MutableMap<String, AccessibleObject> = mutableMapOf()

    private fun cacheKey(obj: Any, name: String, vararg types: Class<*>): String {
        return buildString {
            // For a String instance and the name "value", the key is "java.lang.String#value".
            // With types int and long it becomes "java.lang.String#value(int, long)".
            append(((obj as? Class<*>) ?: obj::class.java).name)
            append('#')
            append(name)

            if (types.isNotEmpty()) {
                append('(')

                var separator = ""
                for (type in types) {
                    append(separator)
                    append(type.name)
                    separator = ", "
                }

                append(')')
            }
        }
    }

    private fun getField(obj: Any?, name: String): Field? {
        if (obj == null) return null

        val key = cacheKey(obj, name)

        var field = CACHE[key] as? Field
        if (field != null) return field

        var cl: Class<*>? = ((obj as? Class<*>) ?: obj::class.java) as Class<Any>

        // Walk up the class hierarchy until the field is found
        while (field == null && cl != null) {
            try {
                field = cl.getDeclaredField(name)
                field.isAccessible = true
            } catch (e: NoSuchFieldException) {}

            if (field == null) cl = cl.superclass
        }

        if (field != null) CACHE[key] = field

        return field
    }

    internal fun getFieldValue(obj: Any?, name: String): Field? {
        val field = getField(obj, name) ?: return null
        if (!field.isAccessible) field.isAccessible = true
        return field
    }
}
