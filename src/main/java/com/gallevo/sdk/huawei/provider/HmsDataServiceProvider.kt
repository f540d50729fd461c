/*
 * Hands out the HMS implementations of the SDK's data-service interfaces. Every getter builds a
 * new object on each call and caches nothing, so each caller of getHmsGeofenceService gets its own
 * geofence provider with its own stored callback and handler.
 */
package com.gallevo.sdk.huawei.provider

import com.gallevo.sdk.huawei.HuaweiMobileServicesUtility
import com.gallevo.sdk.manager.dataprovider.HmsActivityService
import com.gallevo.sdk.manager.dataprovider.HmsDataService
import com.gallevo.sdk.manager.dataprovider.HmsGeofenceService
import com.gallevo.sdk.manager.dataprovider.HmsLocationService
import com.gallevo.sdk.manager.dataprovider.MobileServicesUtility

/**
 * Supplies the HMS-backed geofence, activity and location services.
 */
class HmsDataServiceProvider : HmsDataService {
    override fun getHmsGeofenceService(): HmsGeofenceService {
        return HmsGeofenceProvider()
    }

    override fun getHmsActivityService(): HmsActivityService {
        return HmsActivityProvider()
    }

    override fun getHmsLocationService(): HmsLocationService {
        return HmsLocationProvider()
    }

    override fun getMobileServicesUtility(): MobileServicesUtility {
        return HuaweiMobileServicesUtility()
    }
}
