package com.zenledor.network.request

/**
 * Raw data sent to the server; each kind is told apart by its "type" label.
 */
abstract class RawHealthData
