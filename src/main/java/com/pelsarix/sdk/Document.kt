/*
 * Holds the four texts of a required-document screen, built directly or from a
 * DocumentRequiredResponse.
 */
package com.pelsarix.sdk

data class Document(
    val documentContent: String,
    val navTitle: String,
    val header: String,
    val buttonTitle: String
) {

    /**
     * Each null field in the response becomes an empty string, so none of the four properties is
     * ever null.
     */
    constructor(
        documentRequiredResponse: DocumentRequiredResponse
    ) : this(
        navTitle = documentRequiredResponse.navTitle() ?: "",
        documentContent = documentRequiredResponse.text() ?: "",
        header = documentRequiredResponse.header() ?: "",
        buttonTitle = documentRequiredResponse.buttonTitle() ?: ""
    )
}
