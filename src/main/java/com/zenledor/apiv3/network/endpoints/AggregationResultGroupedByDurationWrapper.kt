package com.zenledor.apiv3.network.endpoints

import s0.a_2
import s0.f_2

data class AggregationResultGroupedByDurationWrapper(
    internal var aggregationResultGroupedByDuration: f_2,
    internal var aggregateMetric: a_2,
)
