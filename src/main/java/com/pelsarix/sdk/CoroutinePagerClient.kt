package com.pelsarix.sdk

/**
 * Every Capability constant in declaration order, so a new constant is included automatically.
 */
internal val capabilities = listOf(*Capability.values())
