/*
 * HttpClient implementation that turns the SDK's own Request into an OkHttp request and runs it
 * synchronously. execute checks for null, then internalConnection builds the request through
 * createOkHttpRequest and createRequestBody, runs it through the Firebase Performance OkHttp
 * wrapper and converts the reply into the SDK's Response, optionally wrapping bodies with upload
 * or download listeners. Failures after the null check surface as NetworkException.
 */
package com.pelsarix.sdk;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class OkClient implements HttpClient {
    private static final MediaType OK_MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OK_MEDIA_TYPE_PNG = MediaType.get("image/png");
    private static final MediaType OK_MEDIA_TYPE_JPEG = MediaType.get("image/jpeg");
    private static final MediaType OK_MEDIA_TYPE_PDF = MediaType.get("application/pdf");
    /**
     * 120 seconds, applied by create() to the connect, read and write timeouts alike.
     */
    private static final int TIMEOUT_IN_SECONDS = 2 * 60;
    private final OkHttpClient okHttpClient;

    public OkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * addHeader appends rather than replaces, so repeated names become repeated headers; a null
     * builder, request or header map adds nothing.
     */
    private void addHeadersToRequestBuilder(Request.Builder builder, com.pelsarix.sdk.Request request) {
        if (builder != null && request != null && request.headers() != null) {
            for (Map.Entry<String, String> entry : request.headers().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    public static HttpClient create() {
        OkHttpClient newClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .build();

        return new OkClient(newClient);
    }

    /**
     * Builds a multipart form body with one part per map entry: the map key becomes the form field
     * name and the file's own name becomes the part's file name.
     */
    private RequestBody createFileRequestBody(com.pelsarix.sdk.Request request) {
        MultipartBody.Builder createBody = new MultipartBody.Builder();
        createBody.setType(MultipartBody.FORM);

        Map<String, File> files = request.files();
        for (Map.Entry<String, File> entryFile : files.entrySet()) {
            String entryKey = entryFile.getKey();
            File entryValue = entryFile.getValue();
            RequestBody fileBody = RequestBody.create(mediaTypeByFileExtension(entryValue), entryValue);
            String fileName = entryValue.getName();
            createBody.addFormDataPart(entryKey, fileName, fileBody);
        }
        return createBody.build();
    }

    private Request.Builder createOkHttpRequest(com.pelsarix.sdk.Request request, ProgressListener.Upload uploadListener) {
        Request.Builder builder = new Request.Builder();
        builder.url(request.url());
        RequestMethod httpMethod = request.httpMethod();
        String httpMethodName = httpMethod.name();
        RequestBody body = createRequestBody(request, uploadListener);
        // OkHttp's method() rejects a null body for methods such as POST and any body for GET;
        // that exception is caught in internalConnection and rethrown as NetworkException.
        builder.method(httpMethodName, body);
        addHeadersToRequestBuilder(builder, request);
        return builder;
    }

    private RequestBody createRequestBody(com.pelsarix.sdk.Request request, ProgressListener.Upload uploadListener) {
        // Files take precedence: a request that has files never sends its string body.
        if (request.hasFiles()) {
            RequestBody body = createFileRequestBody(request);
            if (uploadListener == null) {
                return body;
            }

            // The multipart body is wrapped in UploadRequestBody only when an upload listener is
            // given.
            return new UploadRequestBody(body, uploadListener);
        }

        if (request.containsBody()) {
            String body = request.body();
            // String bodies are always sent with the UTF-8 JSON media type.
            return RequestBody.create(OK_MEDIA_TYPE_JSON, body);
        }

        return null;
    }

    private com.pelsarix.sdk.Response internalConnection(com.pelsarix.sdk.Request request, ProgressListener.Upload uploadListener,
                                        ProgressListener.Download downloadListener) {
        try {
            Request.Builder builder = createOkHttpRequest(request, uploadListener);
            Request okHttpRequest = builder.build();
            Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(okHttpRequest));
            // The returned Response holds the live body stream, so the caller owns reading and
            // closing it.
            if (downloadListener == null) {
                return new com.pelsarix.sdk.Response(
                        response.code(),
                        response.message(),
                        response.body().byteStream()).headers(response.headers().toMultimap());
            }

            return new com.pelsarix.sdk.Response(
                    response.code(),
                    response.message(),
                    new DownloadResponseBody(response.body(), downloadListener).byteStream())
                    .headers(response.headers().toMultimap());

        } catch (Exception e) {
            throw new NetworkException(e);
        }
    }

    private MediaType mediaTypeByFileExtension(File file) {
        String fileExtension = FileUtils.obtainFileExtension(file);
        // Matching is exact on the extension string: jpeg, png and pdf are recognized, while
        // anything else, such as jpg, reaches the throw below.
        switch (fileExtension) {
            case "jpeg":
                return OK_MEDIA_TYPE_JPEG;
            case "png":
                return OK_MEDIA_TYPE_PNG;
            case "pdf":
                return OK_MEDIA_TYPE_PDF;
        }

        throw new UnsupportedOperationException("Files upload type not supported yet.");
    }

    @Override
    public com.pelsarix.sdk.Response execute(
            com.pelsarix.sdk.Request request,
            ProgressListener.Upload uploadListener,
            ProgressListener.Download downloadListener
    ) {
        // A null request is rejected before any network work, and this exception is not wrapped as
        // NetworkException.
        if (request == null) {
            throw new IllegalArgumentException("Invalid request!");
        }
        return internalConnection(request, uploadListener, downloadListener);
    }
}
