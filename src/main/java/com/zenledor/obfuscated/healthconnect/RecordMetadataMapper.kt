package com.zenledor.obfuscated.healthconnect

import K0.c_2
import com.zenledor.network.request.HCRecordDevice
import com.zenledor.network.request.HCRecordMetadata

object RecordMetadataMapper {

    fun toRecordMetadata(metadata: c_2): HCRecordMetadata {
        // Arguments are positional and must follow the HCRecordMetadata constructor order.
        return HCRecordMetadata(
            metadata.a(),
            metadata.b(),
            metadata.e(),
            metadata.f().toString(),
            metadata.g(),
            metadata.c().a(),
            metadata.d()?.let {
                // The device stays null when d() returns null.
                HCRecordDevice(
                    it.a(),
                    it.b(),
                    it.c()
                )
            }
        )
    }
}
