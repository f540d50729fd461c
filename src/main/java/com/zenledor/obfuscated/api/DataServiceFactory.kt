/*
 * Builds the Retrofit client for the data service, rooted at the api factory's hostUrlOld.
 * Uploaded health records and returned results are both declared as base types, RawHealthData and
 * SpikeResponseData. For that reason the Moshi instance carries two polymorphic adapters, one per
 * side, and each maps a label field in the JSON to a concrete class. Requests go through the
 * repository's auth interceptor, as they do in the auth service.
 */
package com.zenledor.obfuscated.api

import com.zenledor.SpikeProcessedDataType
import com.zenledor.SpikeRawDataType
import com.zenledor.network.request.ActivitiesStreamRawData
import com.zenledor.network.request.ActivitiesSummaryRawData
import com.zenledor.network.request.BodyRawData
import com.zenledor.network.request.BreathingRawData
import com.zenledor.network.request.CaloriesRawData
import com.zenledor.network.request.DistanceRawData
import com.zenledor.network.request.GlucoseRawData
import com.zenledor.network.request.HeartRateRawData
import com.zenledor.network.request.OxygenSaturationRawData
import com.zenledor.network.request.RawHealthData
import com.zenledor.network.request.SleepRawData
import com.zenledor.network.request.StepsIntradayRawData
import com.zenledor.network.request.StepsRawData
import com.zenledor.network.response.ActivitiesStreamResponseData
import com.zenledor.network.response.ActivitySummaryResponseData
import com.zenledor.network.response.BodyResponseData
import com.zenledor.network.response.BreathingResponseData
import com.zenledor.network.response.CaloriesResponseData
import com.zenledor.network.response.DistanceResponseData
import com.zenledor.network.response.GlucoseResponseData
import com.zenledor.network.response.HeartRateResponseData
import com.zenledor.network.response.OxygenSaturationResponseData
import com.zenledor.network.response.SleepResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.StepsIntradayResponseData
import com.zenledor.network.response.StepsResponseData
import com.zenledor.obfuscated.logging.ServiceLocator
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Within one adapter each label may appear only once, and Moshi throws when the chain is built if
 * a label repeats. No default subtype is registered. A response whose data_type matches none of
 * the labels therefore fails to decode, and encoding a RawHealthData subclass that is not listed
 * here fails too. The raw labels are literal strings, while the response labels come from each
 * enum's typeName. Renaming a typeName changes the label the decoder expects, and a new data kind
 * needs a withSubtype entry on each side it travels.
 */
fun dataServiceFactory(repository: ApiRepository): DataService {
    // Raw uploads are told apart by their "type" field
    val adapter = PolymorphicJsonAdapterFactory.of(RawHealthData::class.java, "type")
        .withSubtype(ActivitiesSummaryRawData::class.java, "ACTIVITIES_SUMMARY")
        .withSubtype(ActivitiesStreamRawData::class.java, "ACTIVITIES_STREAM")
        .withSubtype(BreathingRawData::class.java, "BREATHING")
        .withSubtype(CaloriesRawData::class.java, "CALORIES")
        .withSubtype(DistanceRawData::class.java, "DISTANCE")
        .withSubtype(GlucoseRawData::class.java, "GLUCOSE")
        .withSubtype(HeartRateRawData::class.java, "HEART")
        .withSubtype(OxygenSaturationRawData::class.java, "OXYGEN_SATURATION")
        .withSubtype(SleepRawData::class.java, "SLEEP")
        .withSubtype(StepsRawData::class.java, "STEPS")
        .withSubtype(BodyRawData::class.java, "BODY")
        .withSubtype(StepsIntradayRawData::class.java, "STEPS_INTRADAY")

    // Responses are told apart by their "data_type" field
    val responseAdapter = PolymorphicJsonAdapterFactory.of(SpikeResponseData::class.java, "data_type")
        .withSubtype(ActivitiesStreamResponseData::class.java, SpikeProcessedDataType.ACTIVITIES_STREAM.typeName)
        .withSubtype(ActivitySummaryResponseData::class.java, SpikeProcessedDataType.ACTIVITIES_SUMMARY.typeName)
        .withSubtype(BreathingResponseData::class.java, SpikeProcessedDataType.BREATHING.typeName)
        .withSubtype(CaloriesResponseData::class.java, SpikeProcessedDataType.CALORIES.typeName)
        .withSubtype(DistanceResponseData::class.java, SpikeProcessedDataType.DISTANCE.typeName)
        .withSubtype(GlucoseResponseData::class.java, SpikeProcessedDataType.GLUCOSE.typeName)
        .withSubtype(OxygenSaturationResponseData::class.java, SpikeProcessedDataType.OXYGEN_SATURATION.typeName)
        .withSubtype(SleepResponseData::class.java, SpikeProcessedDataType.SLEEP.typeName)
        .withSubtype(StepsResponseData::class.java, SpikeProcessedDataType.STEPS.typeName)
        .withSubtype(HeartRateResponseData::class.java, SpikeProcessedDataType.HEART.typeName)
        .withSubtype(BodyResponseData::class.java, SpikeProcessedDataType.BODY.typeName)
        .withSubtype(StepsIntradayResponseData::class.java, SpikeRawDataType.STEPS_INTRADAY.typeName)

    // Moshi consults its factories in the order they were added. The two polymorphic adapters
    // therefore come before the reflection factory and claim RawHealthData and SpikeResponseData
    // first. The reflection factory then handles each concrete subtype and every other Kotlin
    // class the service uses.
    val moshi = Moshi.Builder()
        .add(adapter)
        .add(responseAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()
    // Every call made through this client passes the repository's auth interceptor before it
    // reaches the network.
    val httpClient = OkHttpClient.Builder()
        .addInterceptor(repository.authInterceptor.value)
    // Both the request bodies and the response bodies of DataService go through the Moshi
    // converter built above, so the polymorphic rules apply in both directions.
    return Retrofit.Builder()
        .baseUrl(ServiceLocator.apiFactory().hostUrlOld)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(httpClient.build())
        .build()
        .create(DataService::class.java)
}
