/*
 * JSON conversion contract with a Gson-backed DEFAULT: fromJson parses into a class, to returns
 * the JSON string, and toJson returns that string's bytes in the platform default charset.
 */
package com.pelsarix.sdk;

import com.google.gson.Gson;

import java.nio.charset.Charset;

interface JsonParser {

	<T> T fromJson(String json, Class<T> classOfT);

	String to(Object object);

	byte[] toJson(Object object);

	JsonParser DEFAULT = new JsonParser() {

		private Gson gson = new Gson();

		@Override
		public <T> T fromJson(String json, Class<T> classOfT) {
			return gson.fromJson(json, classOfT);
		}

		@Override
		public String to(Object object) {
			return gson.toJson(object);
		}

		@Override
		public byte[] toJson(Object object) {
			String json = gson.toJson(object);
			return json.getBytes(Charset.defaultCharset());
		}
	};
}
