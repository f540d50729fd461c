/*
 * Reads step records for a time span and passes them to ZenleDor, either to get processed data
 * back (getData) or to submit a webhook job (postData). Both methods split from..to with
 * DateUtils.dayRanges, read through HealthConnectReader.readSteps, log the raw data if a logger is
 * given, and send it tagged SpikeRawDataType.STEPS. A Success result becomes SpikeStepsData or
 * SpikeWebhookJob, and any other result is logged and raised as SpikeServerException.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeRawDataType
import com.zenledor.network.response.SpikeResponse
import com.zenledor.network.response.SpikeWebhookJobResponse
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.api.ZenleDor
import com.zenledor.obfuscated.api.Success
import com.zenledor.obfuscated.continuations.DebugLogger
import com.zenledor.obfuscated.continuations.FailureLogger
import com.zenledor.obfuscated.continuations.SuccessLogger
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetDateTime

@Keep
public class SpikeStepsDataType : SpikeDataType<SpikeStepsData>() {
	@Throws(
		SpikeExceptions.ZenleDorException::class,
		SpikeExceptions.SpikeInvalidDateRangeException::class,
		SpikeExceptions.SpikePermissionsNotGrantedException::class,
		SpikeExceptions.SpikeServerException::class,
	)
	override suspend fun getData(
		healthConnectManager: HealthConnectReader,
		zenleDor: ZenleDor,
		spikeUserId: String,
		from: OffsetDateTime,
		to: OffsetDateTime,
		logger: LoggerWrapper?,
	): SpikeStepsData {
		val dateRanges = DateUtils.dayRanges(from, to)

		// The two stamps bracket only the read, so the collection window reported to ZenleDor
		// covers just that call.
		val startCollectedAt = OffsetDateTime.now()
		val rawData = healthConnectManager.readSteps(dateRanges)
		val endCollectedAt = OffsetDateTime.now()
		if (logger != null) {
			DebugLogger.log("SpikeStepsDataType.getData() with rawData: ", rawData, logger)
		}
		// Arguments are passed by position here, so their order must match fetchData's parameter
		// list. postData below passes the same values by name.
		when (val result = zenleDor.fetchData(
			rawData,
			SpikeRawDataType.STEPS,
			from,
			to,
			startCollectedAt,
			endCollectedAt,
			spikeUserId,
		)) {
			is Success -> {
				if (logger != null) {
					SuccessLogger.log("SpikeStepsDataType.getData() success with result: ", result, logger)
				}
				val response: SpikeResponse = result.data

				// Each optional date is parsed through let only when present, so an absent field
				// stays null instead of reaching parseDateTime. Sources and entries pass through
				// unchanged.
				return SpikeStepsData(
					dateFrom = response.dateFrom?.let {
						DateUtils.parseDateTime(it, logger)
					},
					dateTo = response.dateTo?.let {
						DateUtils.parseDateTime(it, logger)
					},
					endUserId = response.endUserId,
					sources = response.sources,
					collectedAt = response.collectedAt?.let {
						DateUtils.parseDateTime(it, logger)
					},
					entries = response.entries,
				)
			}

			else -> {
				if (logger != null) {
					FailureLogger.log("SpikeStepsDataType.getData() failed with result: ", result, logger)
				}

				// The exception is built with no arguments. Details of the failed result reach
				// only the logger, and only when one was given.
				throw SpikeExceptions.SpikeServerException()
			}
		}
	}

	@Throws(
		SpikeExceptions.ZenleDorException::class,
		SpikeExceptions.SpikeInvalidDateRangeException::class,
		SpikeExceptions.SpikePermissionsNotGrantedException::class,
		SpikeExceptions.SpikeServerException::class,
	)
	override suspend fun postData(
		healthConnectManager: HealthConnectReader,
		zenleDor: ZenleDor,
		spikeUserId: String,
		from: OffsetDateTime,
		to: OffsetDateTime,
		logger: LoggerWrapper?,
	): SpikeWebhookJob {
		val dateRanges = DateUtils.dayRanges(from, to)

		val startCollectedAt = OffsetDateTime.now()
		val rawData = healthConnectManager.readSteps(dateRanges)
		val endCollectedAt = OffsetDateTime.now()
		if (logger != null) {
			DebugLogger.log("SpikeStepsDataType.postData() with rawData: ", rawData, logger)
		}
		when (val result = zenleDor.postData(
			data = rawData,
			dataType = SpikeRawDataType.STEPS,
			dateFrom = from,
			dateTo = to,
			startCollectedAt = startCollectedAt,
			endCollectedAt = endCollectedAt,
			spikeUserId = spikeUserId,
		)) {
			is Success -> {
				if (logger != null) {
					SuccessLogger.log("SpikeStepsDataType.postData() success with result: ", result, logger)
				}
				val response: SpikeWebhookJobResponse = result.data

				// dataType = this ties the job to this type instance. Unlike getData, the four
				// dates here are handed to parseDateTime without a null check.
				return SpikeWebhookJob(
					notificationId = response.notificationId,
					dataType = this,
					submittedAt =
						DateUtils.parseDateTime(response.submittedAt, logger),
					payloadSize = response.payloadSize,
					callbackUrl = response.callbackUrl,
					dateFrom =
						DateUtils.parseDateTime(response.dateFrom, logger),
					dateTo = DateUtils.parseDateTime(response.dateTo, logger),
					collectedAt =
						DateUtils.parseDateTime(response.collectedAt, logger),
				)
			}

			else -> {
				if (logger != null) {
					FailureLogger.log("SpikeStepsDataType.postData() failed with result: ", result, logger)
				}

				throw SpikeExceptions.SpikeServerException()
			}
		}
	}
}
