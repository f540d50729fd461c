/*
 * Holds one shared instance of each data type, built when the object is first accessed. @JvmField
 * makes each a static field for Java callers, read as SpikeDataTypes.STEPS rather than through
 * INSTANCE getters, and @Keep stops shrinking from removing or renaming the object.
 */
package com.zenledor

import androidx.annotation.Keep
import com.zenledor.model.SpikeActivitiesStreamDataType
import com.zenledor.model.SpikeActivitiesSummaryDataType
import com.zenledor.model.SpikeBodyDataType
import com.zenledor.model.SpikeBreathingDataType
import com.zenledor.model.SpikeCaloriesDataType
import com.zenledor.model.SpikeDistanceDataType
import com.zenledor.model.SpikeGlucoseDataType
import com.zenledor.model.SpikeHeartRateDataType
import com.zenledor.model.SpikeOxygenSaturationDataType
import com.zenledor.model.SpikeSleepDataType
import com.zenledor.model.SpikeStepsDataType
import com.zenledor.model.SpikeStepsIntradayDataType

/**
 * The data types of the v1 API, one instance each.
 */
@Keep
object SpikeDataTypes {
    /**
     * Every read returns the same instance, so callers can pass these fields around without
     * creating new data type objects.
     */
    @JvmField val ACTIVITIES_STREAM = SpikeActivitiesStreamDataType()
    @JvmField val ACTIVITIES_SUMMARY = SpikeActivitiesSummaryDataType()
    @JvmField val BREATHING = SpikeBreathingDataType()
    @JvmField val CALORIES = SpikeCaloriesDataType()
    @JvmField val DISTANCE = SpikeDistanceDataType()
    @JvmField val GLUCOSE = SpikeGlucoseDataType()
    @JvmField val HEART_RATE = SpikeHeartRateDataType()
    @JvmField val OXYGEN_SATURATION = SpikeOxygenSaturationDataType()
    @JvmField val SLEEP = SpikeSleepDataType()
    @JvmField val STEPS = SpikeStepsDataType()
    @JvmField val BODY = SpikeBodyDataType()
    @JvmField val STEPS_INTRADAY = SpikeStepsIntradayDataType()
}
