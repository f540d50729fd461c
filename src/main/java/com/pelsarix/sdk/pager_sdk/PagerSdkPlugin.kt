package com.pelsarix.sdk.pager_sdk

import com.pelsarix.sdk.PagerError
import com.pelsarix.sdk.PagerSession

// errors
const val ERROR_INTERNAL: String = "ERROR_INTERNAL"
const val ERROR_UNKNOWN: String = "ERROR_UNKNOWN"
const val ERROR_SERVER: String = "ERROR_SERVER"
const val ERROR_NETWORK: String = "ERROR_NETWORK"
const val ERROR_INVALID_API_KEY: String = "ERROR_INVALID_API_KEY"
const val ERROR_INVALID_SESSION: String = "ERROR_INVALID_SESSION"
const val ERROR_INVALID_ENCOUNTER_REASON: String = "ERROR_INVALID_ENCOUNTER_REASON"
const val ERROR_UPDATE_REQUIRED: String = "ERROR_UPDATE_REQUIRED"
/**
 * Callers receive the value ERROR_HOURS_OF_OPERATION, which differs from this constant's name.
 */
const val ERROR_OUT_OF_OPERATION: String = "ERROR_HOURS_OF_OPERATION"
const val ERROR_LOCATION_SERVICES_PERMISSIONS: String = "ERROR_LOCATION_SERVICES_PERMISSIONS"
const val ERROR_LOCATION_REQUIRED: String = "ERROR_LOCATION_REQUIRED"

/**
 * This code and ERROR_USAGE have no PagerError entry in errorMap below.
 */
const val ERROR_ENCOUNTER_FINISHED_WITH_ERROR: String = "ERROR_ENCOUNTER_FINISHED_WITH_ERROR"
const val ERROR_USAGE: String = "ERROR_USAGE"

/**
 * Looking up a PagerError that has no entry here yields null. NO_LOCATION_FOUND and
 * NEEDS_LOCATION_PERMISSIONS map to the same code, so this map cannot be reversed.
 */
val errorMap = mapOf(
  PagerError.UNKNOWN to ERROR_UNKNOWN,
  PagerError.SERVER_ERROR to ERROR_SERVER,
  PagerError.CONNECTIVITY_ERROR to ERROR_NETWORK,
  PagerError.INVALID_API_KEY to ERROR_INVALID_API_KEY,
  PagerError.EXPIRED_SESSION to ERROR_INVALID_SESSION,
  PagerError.UPGRADE_REQUIRED to ERROR_UPDATE_REQUIRED,
  PagerError.OUT_OF_HOURS_OF_OPERATION to ERROR_OUT_OF_OPERATION,
  PagerError.INVALID_ENCOUNTER_REASON to ERROR_INVALID_ENCOUNTER_REASON,
  PagerError.NO_LOCATION_FOUND to ERROR_LOCATION_SERVICES_PERMISSIONS,
  PagerError.NEEDS_LOCATION_PERMISSIONS to ERROR_LOCATION_SERVICES_PERMISSIONS,
  PagerError.LOCATION_REQUIRED to ERROR_LOCATION_REQUIRED,
)

// results
const val RESULT_ENCOUNTER_FINISHED: String = "RESULT_ENCOUNTER_FINISHED"
const val RESULT_USER_DISMISSED_SCREEN: String = "RESULT_USER_DISMISSED_SCREEN"

private const val PAGER_SDK_CHANNEL = "com.pelsarix.sdk/pager_sdk"
private const val PAGER_SDK_EVENT_CHANNEL = "com.pelsarix.sdk/pager_sdk_events"
private const val PAGER_ACTIVITY_REQUEST_CODE = 597

/**
 * Keyed by String; putting an existing key replaces the earlier session.
 */
internal val validSessionMap = mutableMapOf<String, PagerSession>()
