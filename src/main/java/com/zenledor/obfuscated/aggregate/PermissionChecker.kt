/*
 * Checks whether the Health Connect read permission for a record class is granted. The class is
 * turned into its permission name through HealthPermission, and that name is passed to the
 * reader's isPermissionGranted.
 */
package com.zenledor.obfuscated.aggregate

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.Record

/**
 * Whether the read permission of a record type is among the reader's granted permissions.
 */
internal object PermissionChecker {
    /**
     * recordType.kotlin converts the Java class to the KClass that getReadPermission takes.
     */
    fun isGranted(recordType: Class<out Record>, namer: HealthPermission.Companion, reader: HealthConnectReader): Boolean =
        reader.isPermissionGranted(namer.getReadPermission(recordType.kotlin))

    /**
     * Gives the same answer as isGranted under a second name.
     */
    fun hasRecordPermission(recordType: Class<out Record>, namer: HealthPermission.Companion, reader: HealthConnectReader): Boolean =
        isGranted(recordType, namer, reader)
}

/**
 * Top-level form of the same check, for callers that do not go through the object.
 */
internal fun hasReadPermission(recordType: Class<out Record>, namer: HealthPermission.Companion, reader: HealthConnectReader): Boolean =
    PermissionChecker.isGranted(recordType, namer, reader)
