package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.Map;

/**
 * Provider directory of the scheduling service.
 */
public final class SchedulingApi {

    static final String PROVIDERS = "providers?ids=%s";

    private final ApiClient apiClient;

    public SchedulingApi(String baseUrl, Map<String, String> clientHeaders, HttpClient httpClient) {
        apiClient = new ApiClient.Builder(baseUrl)
                .addDefaultHeaders(clientHeaders)
                .httpClient(httpClient)
                .build();
    }

    public SchedulingResponse[] fetchProviders(String[] ids) {
        Request request = apiClient.get(String.format(PROVIDERS, StringUtils.join(",", Arrays.asList(ids))));
        return apiClient.call(request, SchedulingResponse[].class);
    }
}
