package com.zenledor

import androidx.annotation.Keep

/**
 * This class defines the Spike raw data types.
 */
@Keep
public enum class SpikeRawDataType(public val typeName: String) {
  /**
   * Raw activities stream data type.
   */
  ACTIVITIES_STREAM("activities_stream"),

  /**
   * Raw activities summary data type.
   */
  ACTIVITIES_SUMMARY("activities_summary"),

  /**
   * Raw breathing data type.
   */
  BREATHING("breathing"),

  /**
   * Raw calories data type.
   */
  CALORIES("calories"),

  /**
   * Raw distance data type.
   */
  DISTANCE("distance"),

  /**
   * Raw glucose data type.
   */
  GLUCOSE("glucose"),

  /**
   * Raw heart data type.
   */
  HEART("heart"),

  /**
   * Raw oxygen saturation data type.
   */
  OXYGEN_SATURATION("oxygen_saturation"),

  /**
   * Raw sleep data type.
   */
  SLEEP("sleep"),

  /**
   * Raw steps data type.
   */
  STEPS("steps"),

  /**
   * Raw body data type.
   */
  BODY("body"),

  /**
   * Raw intraday steps data type.
   */
  STEPS_INTRADAY("steps_intraday"),
}
