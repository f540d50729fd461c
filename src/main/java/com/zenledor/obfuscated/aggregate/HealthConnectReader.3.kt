package com.zenledor.obfuscated.aggregate

import K0.c_2
import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.BMI
import com.zenledor.network.request.BMIStats
import com.zenledor.network.request.BMIValue
import com.zenledor.network.request.BloodPressure
import com.zenledor.network.request.BloodPressureStats
import com.zenledor.network.request.BloodPressureValue
import com.zenledor.network.request.BodyFatPercentage
import com.zenledor.network.request.BodyFatPercentageStats
import com.zenledor.network.request.BodyFatPercentageValue
import com.zenledor.network.request.BodyRawData
import com.zenledor.network.request.BoneMass
import com.zenledor.network.request.BoneMassStats
import com.zenledor.network.request.BoneMassValue
import com.zenledor.network.request.CoreTemperature
import com.zenledor.network.request.CoreTemperatureStats
import com.zenledor.network.request.CoreTemperatureValue
import com.zenledor.network.request.Height
import com.zenledor.network.request.HeightStats
import com.zenledor.network.request.HeightValue
import com.zenledor.network.request.MuscleMass
import com.zenledor.network.request.MuscleMassStats
import com.zenledor.network.request.MuscleMassValue
import com.zenledor.network.request.SkinTemperature
import com.zenledor.network.request.SkinTemperatureStats
import com.zenledor.network.request.SkinTemperatureValue
import com.zenledor.network.request.WaterPercentage
import com.zenledor.network.request.WaterPercentageStats
import com.zenledor.network.request.WaterPercentageValue
import com.zenledor.network.request.Weight
import com.zenledor.network.request.WeightStats
import com.zenledor.network.request.WeightValue
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.range.TimeRange
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetTime

class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper? = null
) {

    var client: c_2? = null

    var grantedPermissions: Set<*>? = null

    var availability: HealthConnectAvailability? = null

    /** Reads the body measurements for each time range */
    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Ranges are read one after another, and every read for a range finishes before the next range
     * starts. An exception from any read escapes this call, and the entries already built for
     * earlier ranges are lost.
     */
    suspend fun readBodyRawData(timerange: ArrayList<TimeRange>): ArrayList<BodyRawData> {

        logger?.logInfo("Reading body")

        val bodyList: ArrayList<BodyRawData> = ArrayList()
        // Each range adds exactly one BodyRawData, in input order. An empty range list returns an
        // empty list without any reads.
        timerange.forEach { time ->

            // -------- Common records ----------
            val weightList = readWeight(time.start, time.end)
            // The weight average comes from a separate query, so it can disagree with the records
            // listed in weightList.
            val averageWeight = getAverageWeight(time.start, time.end)
            val heightList = readHeight(time.start, time.end)
            // The height average comes from a separate query, like weight. It is not derived from
            // heightList.
            val averageHeight = getAverageHeight(time.start, time.end)
            val bodyFatList = readBodyFat(time.start, time.end)
            val boneMassList = readBoneMass(time.start, time.end)
            val bodyTempList = readBodyTemperature(time.start, time.end)
            val bloodPressureList = readBloodPressure(time.start, time.end)

            // Date zone offset
            val zoneOffset = boneMassList.firstOrNull()?.g() ?: OffsetTime.now().offset
            // The date is the range end, shown in the offset of the first bone-mass record. With
            // no bone-mass records it falls back to the device's current offset, even if weight or
            // other records exist.
            val date = DateUtils.formatInstant(time.end, zoneOffset)

            // Weight
            val weightValues = weightList.map { weight ->
                WeightValue(
                    time = DateUtils.formatInstant(weight.e(), weight.g()),
                    value = weight.f().g()
                )
            }
            val weightStats = WeightStats(
                average = averageWeight,
                recordCount = weightList.size
            )
            val weight = Weight(
                stats = weightStats,
                values = weightValues
            )

            // Height
            val heightValues = heightList.map { height ->
                HeightValue(
                    time = DateUtils.formatInstant(height.f(), height.g()),
                    value = height.e().e(),
                )
            }
            val heightStats = HeightStats(
                average = averageHeight,
                recordCount = heightList.size
            )
            val height = Height(
                stats = heightStats,
                values = heightValues
            )

            // BMI
            val bmiValues = listOf(BMIValue(time = "", value = null))
            val bmiStats = BMIStats(
                average = null,
                recordCount = null
            )
            val bmi = BMI(
                stats = bmiStats,
                values = bmiValues
            )

            // BodyFatPercentage
            val averageFat =
                bodyFatList.sumOf { it.e().e() }.takeIf { it != 0.0 }?.let { it / bodyFatList.size }
            val bodyFatValues = bodyFatList.map {
                BodyFatPercentageValue(
                    time = DateUtils.formatInstant(it.f(), it.g()),
                    value = it.e().e()
                )
            }
            // The average is null when there are no records, because the sum is then 0.0. This
            // also avoids dividing by zero. Records that all hold 0.0 also give null. For example,
            // 20.0, 22.0 and 24.0 sum to 66.0, and 66.0 / 3 gives 22.0.
            val bodyFatPercentageStats = BodyFatPercentageStats(
                average = averageFat,
                recordCount = bodyFatList.size
            )
            val bodyFatPercentage = BodyFatPercentage(
                stats = bodyFatPercentageStats,
                values = bodyFatValues
            )

            // Bone mass
            val averageBoneMass =
                boneMassList.sumOf { it.e().g() }
                    .takeIf { it != 0.0 }?.let { it / boneMassList.size }
            val boneMassValues = boneMassList.map { boneMass ->
                BoneMassValue(
                    time = DateUtils.formatInstant(boneMass.f(), boneMass.g()),
                    value = boneMass.e().g()
                )
            }
            // Bone mass uses the same null-on-zero-sum average as body fat.
            val boneMassStats = BoneMassStats(
                average = averageBoneMass,
                recordCount = boneMassList.size
            )
            val boneMass = BoneMass(
                stats = boneMassStats,
                values = boneMassValues
            )

            // Muscle mass
            val muscleMassValues = listOf(MuscleMassValue(time = "", value = null))
            val muscleMassStats = MuscleMassStats(
                average = null,
                recordCount = null
            )
            val muscleMass = MuscleMass(
                stats = muscleMassStats,
                values = muscleMassValues
            )

            // Water percentage
            val waterValues = listOf(WaterPercentageValue(time = "", value = null))
            val waterStats = WaterPercentageStats(
                average = null,
                recordCount = null
            )
            val waterPercentage = WaterPercentage(
                stats = waterStats,
                values = waterValues
            )

            // Skin temperature
            val skinTempValues = listOf(SkinTemperatureValue(time = "", value = null))
            val skinTempStats = SkinTemperatureStats(
                average = null,
                recordCount = null
            )
            val skinTemp = SkinTemperature(
                stats = skinTempStats,
                values = skinTempValues
            )

            // Core temperature
            val averageCoreTempLoop =
                bodyTempList.map { it.f().e() }.sum().takeIf { it != 0.0 }
            // The sum step has already turned an empty or all-zero list into null, so the division
            // runs only with at least one record.
            val averageCoreTemp =
                averageCoreTempLoop?.let { value -> value / bodyTempList.size }
            val coreTempValues = bodyTempList.map { coreTemp ->
                CoreTemperatureValue(
                    time = DateUtils.formatInstant(coreTemp.g(), coreTemp.h()),
                    value = coreTemp.f().e()
                )
            }
            val coreTempStats = CoreTemperatureStats(
                average = averageCoreTemp,
                recordCount = bodyTempList.size
            )
            // The core temperature record count is the number of records read, so it is 0 when the
            // average is null.
            val coreTemp = CoreTemperature(
                stats = coreTempStats,
                values = coreTempValues
            )

            // Blood Pressure
            val averageSystolicLoop =
                bloodPressureList.sumOf { it.e().e() }
                    .takeIf { it != 0.0 }
                    ?.let { it / bloodPressureList.size }
            // A zero diastolic sum yields null on its own. It does not depend on the systolic
            // result.
            val averageDiastolicLoop =
                bloodPressureList.sumOf { it.f().e() }
                    .takeIf { it != 0.0 }
                    ?.let { it / bloodPressureList.size }
            // The plain average takes the diastolic mean, and averageSys takes the systolic mean.
            val bloodPressureStats = BloodPressureStats(
                average = averageDiastolicLoop,
                averageSys = averageSystolicLoop,
                recordCount = bloodPressureList.size
            )
            // With no records, blood pressure gets an empty list. The unread metrics (BMI, muscle
            // mass, water, skin temperature) instead always carry one placeholder entry with a
            // null value and a null record count.
            val bloodPressureValues =
                if (bloodPressureList.isNotEmpty())
                    bloodPressureList.map {
                        BloodPressureValue(
                            time = DateUtils.formatInstant(it.g(), it.h()),
                            systolic = it.e().e(),
                            diastolic = it.f().e()
                        )
                    }
                else
                    emptyList()

            val bloodPressure = BloodPressure(
                stats = bloodPressureStats,
                values = bloodPressureValues
            )

            // Every metric is always present in the result, even when it has no records.
            val body = BodyRawData(
                date = date,
                weight = weight,
                height = height,
                bmi = bmi,
                bodyFatPercentage = bodyFatPercentage,
                boneMass = boneMass,
                muscleMass = muscleMass,
                waterPercentage = waterPercentage,
                skinTemperature = skinTemp,
                coreTemperature = coreTemp,
                bloodPressure = bloodPressure
            )
            bodyList.add(body)
        }
        logger?.logInfo("Finished reading body")
        return bodyList
    }
}
