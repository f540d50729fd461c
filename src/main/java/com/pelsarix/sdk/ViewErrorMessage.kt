/*
 * Pairs a title and a message for showing an error.
 */
package com.pelsarix.sdk

data class ViewErrorMessage(val title: String, val message: String)
