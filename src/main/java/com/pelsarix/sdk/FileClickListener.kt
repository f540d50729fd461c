/*
 * Callback for a tapped file link, with an optional name and MIME type.
 */
package com.pelsarix.sdk

interface FileClickListener {
    fun onFileClick(link: String, fileName: String?, mimeType: String?)
}
