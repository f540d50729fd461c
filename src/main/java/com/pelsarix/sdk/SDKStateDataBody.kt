package com.pelsarix.sdk

/**
 * The state-specific data of an encounter status.
 */
interface SDKStateDataBody
