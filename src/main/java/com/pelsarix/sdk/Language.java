/*
 * Supported languages as language and region pairs. locale() builds a Locale from them; ES, for
 * example, gives language "es" with the numeric region "419".
 */
package com.pelsarix.sdk;

import java.util.Locale;

public enum Language {
	EN_US("en", "US"),
	ES_CO("es", "CO"),
	ES("es", "419"),
	PT_BR("pt", "BR");

	private final String language;
	private final String region;

	Language(String language, String region) {
		this.language = language;
		this.region = region;
	}

	public String language() {
		return language;
	}

	public Locale locale() {
		return new Locale.Builder()
				.setRegion(region())
				.setLanguage(language())
				.build();
	}

	public String region() {
		return region;
	}
}
