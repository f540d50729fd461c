package com.zenledor.network.response

/**
 * One entry of a processed answer; each kind is told apart by its "data_type" label.
 */
abstract class SpikeResponseData
