package com.zenledor

import androidx.annotation.Keep

/**
 * This class defines the Spike processed data types
 */
@Keep
public enum class SpikeProcessedDataType(public val typeName: String) {
  /**
   * Activities stream data type
   */
  ACTIVITIES_STREAM("activities_stream"),

  /**
   * Activities summary data type
   */
  ACTIVITIES_SUMMARY("activities_summary"),

  /**
   * Breathing data type
   */
  BREATHING("breathing"),

  /**
   * Calories data type
   */
  CALORIES("calories"),

  /**
   * Distance data type
   */
  DISTANCE("distance"),

  /**
   * Glucose data type
   */
  GLUCOSE("glucose"),

  /**
   * Heart data type
   */
  HEART("heart"),

  /**
   * Oxygen saturation data type
   */
  OXYGEN_SATURATION("oxygen_saturation"),

  /**
   * Sleep data type
   */
  SLEEP("sleep"),

  /**
   * Steps data type
   */
  STEPS("steps"),

  /**
   * Body data type
   */
  BODY("body"),

  /**
   * Intraday steps data type
   */
  STEPS_INTRADAY("steps_intraday"),
}
