/*
 * Makes the SDK's configuration and version-check calls against one base URL. It uses two
 * ApiClients that share the same default headers but are built on different HttpClients.
 * Configuration requests go through the client built from the safeClient argument, and version
 * checks go through the one built from the unsafeClient argument.
 */
package com.pelsarix.sdk;

import java.util.Map;

final class RealSdkApi implements SdkApi {

	private static final String VERSIONS = "versions/android";
	static final String CONFIGURATION = "configuration";

	private final ApiClient safeClient;
	private final ApiClient unsafeClient;

	public RealSdkApi(String baseURL,
					  HttpClient unsafeClient,
					  HttpClient safeClient,
					  Map<String, String> clientHeaders) {
		this.safeClient = new ApiClient.Builder(baseURL)
				.httpClient(safeClient)
				.addDefaultHeaders(clientHeaders)
				.build();
		this.unsafeClient = new ApiClient.Builder(baseURL)
				.httpClient(unsafeClient)
				.addDefaultHeaders(clientHeaders)
				.build();
	}

	@Override
	public ConfigurationResponseBody configuration(String hostUrl) {
		// Wraps the host URL in a ConfigurationRequestBody and posts it to the configuration path.
		ConfigurationRequestBody configurationRequestBody = new ConfigurationRequestBody(hostUrl);
		Request request = safeClient.post(CONFIGURATION, configurationRequestBody);
		return safeClient.call(request, ConfigurationResponseBody.class);
	}

	@Override
	public VersionCheckResponseBody versionCheck() {
		Request request = unsafeClient.get(VERSIONS);
		return unsafeClient.call(request, VersionCheckResponseBody.class);
	}
}
