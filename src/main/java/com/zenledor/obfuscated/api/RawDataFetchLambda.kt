/*
 * Asks the data service to transform a user's data of one raw type over a time window, and passes
 * the given access token with the request.
 */
package com.zenledor.obfuscated.api

import com.zenledor.SpikeRawDataType
import com.zenledor.network.request.SpikeRequest
import com.zenledor.obfuscated.dates.DateUtils
import java.time.OffsetDateTime

/**
 * The enum's typeName is sent, not the enum itself. All four times go through
 * DateUtils.formatDateTime, including the sleep window, and every one of them may be null here.
 */
suspend fun rawDataFetchLambda(
    repository: ApiRepository,
    type: SpikeRawDataType,
    start: OffsetDateTime?,
    end: OffsetDateTime?,
    sleep_start: OffsetDateTime?,
    sleep_end: OffsetDateTime?,
    sources: List<SpikeDataSource>,
    accessToken: String
) = repository.dataService.value.transformUserData(
    SpikeRequest(
        version = "4.2.62",
        type = type.typeName,
        startTime = DateUtils.formatDateTime(start),
        endTime = DateUtils.formatDateTime(end),
        sleepStartTime = DateUtils.formatDateTime(sleep_start),
        sleepEndTime = DateUtils.formatDateTime(sleep_end),
        dataSources = sources
    ),
    accessToken
)
