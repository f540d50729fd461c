/*
 * Uploads a file by posting it to one of two paths, images or documents, through a single
 * ApiClient, and parses the reply into an UploadFileResponse.
 */
package com.pelsarix.sdk;

import java.io.File;
import java.util.Map;

final class RealStashApi implements StashApi {
	static final String POST_IMAGES = "images";
	static final String POST_DOCUMENTS = "dashboard_files";
	private static final String FILE_PART_NAME = "file";
	private final ApiClient apiClient;

	public RealStashApi(Map<String, String> clientHeaders, String baseUrl, HttpClient httpClient) {
		apiClient = new ApiClient.Builder(baseUrl)
				.addDefaultHeaders(clientHeaders)
				.httpClient(httpClient)
				.build();
	}

	private UploadFileResponse uploadFile(String path, File file) {
		// The request is created without a body, and the file is attached under the part name
		// "file" before sending.
		Request request = apiClient.post(path);
		request.file(FILE_PART_NAME, file);
		return apiClient.call(request, UploadFileResponse.class);
	}

	@Override
	public UploadFileResponse uploadDocument(File file) {
		return uploadFile(POST_DOCUMENTS, file);
	}

	@Override
	public UploadFileResponse uploadImage(File file) {
		return uploadFile(POST_IMAGES, file);
	}
}
