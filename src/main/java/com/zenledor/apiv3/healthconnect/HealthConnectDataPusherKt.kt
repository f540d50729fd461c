@file:JvmName("HealthConnectDataPusherKt")

package com.zenledor.apiv3.healthconnect

/**
 * Generates a list of all possible pairs of elements from the given iterable.
 * @return A list of pairs, where each pair is a unique combination of two elements from the original iterable. The order of elements within pairs follows the iteration order of the iterable.
 */
fun <T> Iterable<T>.allPairs(): List<Pair<T, T>> {
    val givenList = toList()
    val pairs = mutableListOf<Pair<T, T>>()
    givenList.forEachIndexed { index, first ->
        val subList = givenList.subList(index + 1, givenList.size)
        pairs.addAll(
            subList.map { last ->
                first to last
            }
        )
    }

    return pairs
}
