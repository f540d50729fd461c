package com.pelsarix.sdk;

import Lb.B_2;
import Lb.C_2;
import Lb.D_2;
import Lb.x_2;
import Lb.y_2;
import Lb.z_2;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class OkClient implements HttpClient {
    private static final x_2 OK_MEDIA_TYPE_JSON = x_2.g("application/json; charset=utf-8");
    private static final x_2 OK_MEDIA_TYPE_PNG = x_2.g("image/png");
    private static final x_2 OK_MEDIA_TYPE_JPEG = x_2.g("image/jpeg");
    private static final x_2 OK_MEDIA_TYPE_PDF = x_2.g("application/pdf");
    /**
     * 120 seconds; create() passes this same value to all three builder calls.
     */
    private static final int TIMEOUT_IN_SECONDS = 2 * 60;
    private final z_2 okHttpClient;

    public OkClient(z_2 okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    private void addHeadersToRequestBuilder(B_2.a_2 builder, Request request) {
        // A missing builder, request or header map adds no headers and raises no error.
        if (builder != null && request != null && request.headers() != null) {
            for (Map.Entry<String, String> entry : request.headers().entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds a new client on every call; callers that want one shared client must keep the
     * returned instance.
     */
    public static HttpClient create() {
        z_2 newClient = new z_2.a_2()
                .e(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .L(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .U(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .b();

        return new OkClient(newClient);
    }

    private C_2 createFileRequestBody(Request request) {
        y_2.a_2 createBody = new y_2.a_2();
        createBody.e(y_2.k);

        Map<String, File> files = request.files();
        // Each part is named by its map key and carries the file's own name.
        for (Map.Entry<String, File> entryFile : files.entrySet()) {
            String entryKey = entryFile.getKey();
            File entryValue = entryFile.getValue();
            C_2 fileBody = C_2.create(mediaTypeByFileExtension(entryValue), entryValue);
            String fileName = entryValue.getName();
            createBody.a(entryKey, fileName, fileBody);
        }
        return createBody.d();
    }

    private B_2.a_2 createOkHttpRequest(Request request, ProgressListener.Upload uploadListener) {
        B_2.a_2 builder = new B_2.a_2();
        builder.q(request.url());
        HttpMethod httpMethod = request.httpMethod();
        String httpMethodName = httpMethod.name();
        C_2 body = createRequestBody(request, uploadListener);
        builder.h(httpMethodName, body);
        addHeadersToRequestBuilder(builder, request);
        return builder;
    }

    private C_2 createRequestBody(Request request, ProgressListener.Upload uploadListener) {
        // Files take precedence: when a request has files, its JSON body is not sent. Only
        // multipart bodies report upload progress.
        if (request.hasFiles()) {
            C_2 body = createFileRequestBody(request);
            if (uploadListener == null) {
                return body;
            }

            return new UploadRequestBody(body, uploadListener);
        }

        if (request.containsBody()) {
            String body = request.body();
            return C_2.create(OK_MEDIA_TYPE_JSON, body);
        }

        // With neither files nor a body, the request goes out with no body.
        return null;
    }

    private Response internalConnection(Request request, ProgressListener.Upload uploadListener,
                                        ProgressListener.Download downloadListener) {
        try {
            B_2.a_2 builder = createOkHttpRequest(request, uploadListener);
            B_2 okHttpRequest = builder.b();
            // The response body stream is handed on open; whoever consumes the Response must close
            // it.
            D_2 response = FirebasePerfOkHttpClient.execute(okHttpClient.a(okHttpRequest));
            if (downloadListener == null) {
                return new Response(
                        response.e(),
                        response.s(),
                        response.a().byteStream()).headers(response.n().k());
            }

            return new Response(
                    response.e(),
                    response.s(),
                    new DownloadResponseBody(response.a(), downloadListener).byteStream())
                    .headers(response.n().k());

        } catch (Exception e) {
            // Every failure, including an unsupported upload file type, surfaces as
            // NetworkException.
            throw new NetworkException(e);
        }
    }

    private x_2 mediaTypeByFileExtension(File file) {
        String fileExtension = FileUtils.obtainFileExtension(file);
        // Matches only the exact strings "jpeg", "png" and "pdf"; "jpg" or any other extension
        // throws.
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
    public Response execute(
            Request request,
            ProgressListener.Upload uploadListener,
            ProgressListener.Download downloadListener
    ) {
        // A null request fails here with IllegalArgumentException, outside the NetworkException
        // wrapping.
        if (request == null) {
            throw new IllegalArgumentException("Invalid request!");
        }
        return internalConnection(request, uploadListener, downloadListener);
    }
}
