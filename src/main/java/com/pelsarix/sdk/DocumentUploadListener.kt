/*
 * Callback for opening a PDF document from its file URL.
 */
package com.pelsarix.sdk

interface DocumentUploadListener {
  fun openPdfDocument(fileUrl: String)
}
