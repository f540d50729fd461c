package com.zenledor.apiv3.datamodels.utils

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BasalBodyTemperatureRecord
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.FloorsClimbedRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.HydrationRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SkinTemperatureRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.records.WeightRecord
import kotlin.reflect.KClass

/**
 * Each string is written out as a literal equal to its class's simple name, so a mapped class
 * yields that text even when `simpleName` would not. `BodyTemperatureRecord` and
 * `RespiratoryRateRecord` each appear twice. `mapOf` keeps the last pair for a repeated key, and
 * both pairs carry the same string, so the 26 pairs give 24 entries. Lookup uses `KClass`
 * equality: `SkinTemperatureRecord::class` gives "SkinTemperatureRecord". An anonymous `Record`
 * subclass has a null simple and qualified name, so it ends at "UnknownRecord".
 */
private val recordNamesByClass: Map<KClass<out Record>, String> = mapOf(
  StepsRecord::class to "StepsRecord",
  ActiveCaloriesBurnedRecord::class to "ActiveCaloriesBurnedRecord",
  BasalMetabolicRateRecord::class to "BasalMetabolicRateRecord",
  DistanceRecord::class to "DistanceRecord",
  ElevationGainedRecord::class to "ElevationGainedRecord",
  ExerciseSessionRecord::class to "ExerciseSessionRecord",
  FloorsClimbedRecord::class to "FloorsClimbedRecord",
  HeartRateRecord::class to "HeartRateRecord",
  NutritionRecord::class to "NutritionRecord",
  OxygenSaturationRecord::class to "OxygenSaturationRecord",
  RestingHeartRateRecord::class to "RestingHeartRateRecord",
  HeartRateVariabilityRmssdRecord::class to "HeartRateVariabilityRmssdRecord",
  SleepSessionRecord::class to "SleepSessionRecord",
  SpeedRecord::class to "SpeedRecord",
  TotalCaloriesBurnedRecord::class to "TotalCaloriesBurnedRecord",
  BloodPressureRecord::class to "BloodPressureRecord",
  BodyTemperatureRecord::class to "BodyTemperatureRecord",
  HydrationRecord::class to "HydrationRecord",
  RespiratoryRateRecord::class to "RespiratoryRateRecord",
  Vo2MaxRecord::class to "Vo2MaxRecord",
  WeightRecord::class to "WeightRecord",
  HeightRecord::class to "HeightRecord",
  BasalBodyTemperatureRecord::class to "BasalBodyTemperatureRecord",
  BodyTemperatureRecord::class to "BodyTemperatureRecord",
  RespiratoryRateRecord::class to "RespiratoryRateRecord",
  SkinTemperatureRecord::class to "SkinTemperatureRecord"
)

/**
 * Name of a record class that does not change under obfuscation: the fixed name
 * from the map above, falling back to the class's own name or "UnknownRecord".
 */
fun KClass<out Record>.obfuscationSafeName(): String = recordNamesByClass[this] ?: this.simpleName ?: this.qualifiedName ?: "UnknownRecord"
