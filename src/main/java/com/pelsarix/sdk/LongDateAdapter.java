/*
 * Gson deserializer that reads a JSON element as a string and converts it to a Long through
 * DateUtils.fromString.
 */
package com.pelsarix.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;

final class LongDateAdapter implements JsonDeserializer {
  @Override
  public Long deserialize(JsonElement element, Type type, JsonDeserializationContext dc) {
    try {
      return DateUtils.fromString(element.getAsString());
    } catch (ParseException e) {
      // Unparseable input yields Long.MAX_VALUE instead of an exception.
      return Long.MAX_VALUE;
    }
  }

  public LongDateAdapter() {}
}
