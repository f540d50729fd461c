package com.pelsarix.sdk

/**
 * An encounter state after which the encounter does not change anymore.
 */
interface TerminalState
