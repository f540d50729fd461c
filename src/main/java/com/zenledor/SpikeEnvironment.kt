package com.zenledor

import androidx.annotation.Keep

/**
 * This class defines the Spike environment.
 */
@Keep
public enum class SpikeEnvironment {
  /**
   * Represents production environment
   */
  PROD,

  /**
   * Represents development environment
   */
  DEV
}
