/*
 * Contract for linking records across two lists: isSuitable says whether two record classes can be
 * paired, and associate returns nothing, so any link must be stored on the given entries.
 */
package com.zenledor.apiv3.healthconnect.associated

import androidx.health.connect.client.records.Record
import com.zenledor.apiv3.network.endpoints.RecordWithAssociated
import kotlin.reflect.KClass

interface AssociationProvider {
    fun associate(
        left: List<RecordWithAssociated>,
        right: List<RecordWithAssociated>,
    )

    fun isSuitable(
        classLeft: KClass<out Record>,
        classRight: KClass<out Record>,
    ): Boolean
}
