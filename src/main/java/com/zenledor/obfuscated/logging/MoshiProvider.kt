/*
 * Assembles the Moshi instance that handles JSON for Health Connect records, aggregations and
 * their supporting types such as instants, offsets, time zones, UUIDs, metadata and data origins.
 * Every type-specific adapter is registered first, then the enum factory, then
 * KotlinJsonAdapterFactory as a reflective catch-all for the remaining Kotlin classes.
 * ServiceLocator exposes this object as moshiProvider, so callers get JSON conversion by invoking
 * it.
 */
package com.zenledor.obfuscated.logging

import com.zenledor.apiv3.moshiadapters.DataOriginAdapter
import com.zenledor.apiv3.moshiadapters.EnumWithDefaultAdapter
import com.zenledor.apiv3.moshiadapters.HealthConnectAggregationFilterAdapter
import com.zenledor.apiv3.moshiadapters.InstantAdapter
import com.zenledor.apiv3.moshiadapters.KClassAdapter
import com.zenledor.apiv3.moshiadapters.MetadataAdapter
import com.zenledor.apiv3.moshiadapters.MetadataDeviceAdapter
import com.zenledor.apiv3.moshiadapters.TimeZoneAdapter
import com.zenledor.apiv3.moshiadapters.UUIDAdapter
import com.zenledor.apiv3.moshiadapters.ZoneOffsetAdapter
import com.zenledor.apiv3.moshiadapters.aggregations.AggregationResultGroupedByDurationWrapperAdapter
import com.zenledor.apiv3.moshiadapters.records.ActiveCaloriesBurnedRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.BasalBodyTemperatureRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.BasalMetabolicRateRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.BodyTemperatureRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.DistanceRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.ElevationGainedRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.ExerciseLapAdapter
import com.zenledor.apiv3.moshiadapters.records.ExerciseSegmentAdapter
import com.zenledor.apiv3.moshiadapters.records.ExerciseSessionRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.FloorsClimbedRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.HeartRateRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.HeightRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.NutritionRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.OxygenSaturationRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.RecordAdapter
import com.zenledor.apiv3.moshiadapters.records.RespiratoryRateRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.RestingHeartRateRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.RestingHeartVariabilityRmssdRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.SkinTemperatureRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.SleepSessionRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.SleepSessionRecordStageAdapter
import com.zenledor.apiv3.moshiadapters.records.SpeedRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.StepsRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.TotalCaloriesBurnedRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.Vo2MaxRecordAdapter
import com.zenledor.apiv3.moshiadapters.records.WeightRecordAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Stateless singleton: it keeps no Moshi of its own, so any reuse of the built instance is up to
 * the caller.
 */
object MoshiProvider : () -> Moshi {
    /**
     * Each call runs the whole builder and returns a new Moshi whose adapter cache starts empty;
     * keeping one returned instance lets that cache be reused across conversions.
     */
    override fun invoke(): Moshi {
        // Moshi asks registered adapters and factories in registration order and uses the first
        // that handles the requested type, trying its built-in adapters only after all of these.
        // So the specific adapters here take precedence, and KotlinJsonAdapterFactory has to stay
        // last: moved earlier, it would claim Kotlin classes reflectively before their dedicated
        // adapters were reached. For example, a Kotlin class that no earlier entry handles falls
        // through to KotlinJsonAdapterFactory, while a type an earlier entry handles never reaches
        // it.
        return Moshi.Builder()
            .add(InstantAdapter())
            .add(ZoneOffsetAdapter())
            .add(TimeZoneAdapter())
            .add(RecordAdapter())
            .add(MetadataDeviceAdapter())
            .add(MetadataAdapter())
            .add(StepsRecordAdapter())
            .add(KClassAdapter())
            .add(DataOriginAdapter())
            .add(AggregationResultGroupedByDurationWrapperAdapter())
            .add(HealthConnectAggregationFilterAdapter())
            .add(DistanceRecordAdapter())
            .add(ExerciseSessionRecordAdapter())
            .add(ActiveCaloriesBurnedRecordAdapter())
            .add(BasalMetabolicRateRecordAdapter())
            .add(TotalCaloriesBurnedRecordAdapter())
            .add(ExerciseSegmentAdapter())
            .add(ExerciseLapAdapter())
            .add(SleepSessionRecordAdapter())
            .add(SleepSessionRecordStageAdapter())
            .add(UUIDAdapter())
            .add(HeartRateRecordAdapter())
            .add(RestingHeartRateRecordAdapter())
            .add(RestingHeartVariabilityRmssdRecordAdapter())
            .add(ElevationGainedRecordAdapter())
            .add(NutritionRecordAdapter())
            .add(FloorsClimbedRecordAdapter())
            .add(SpeedRecordAdapter())
            .add(OxygenSaturationRecordAdapter())
            .add(HeightRecordAdapter())
            .add(WeightRecordAdapter())
            .add(Vo2MaxRecordAdapter())
            .add(BasalBodyTemperatureRecordAdapter())
            .add(BodyTemperatureRecordAdapter())
            .add(RespiratoryRateRecordAdapter())
            .add(SkinTemperatureRecordAdapter())
            .add(EnumWithDefaultAdapter.Factory)
            .add(KotlinJsonAdapterFactory())
            .build()
    }
}
