/*
 * Shows the preview row for a pending upload. It inflates its layout, caches the child views, then
 * fills in the name, icon, size and type text and an accessibility description from a
 * FileMetadata. The public setFilePreview must run before the private helpers, because they read
 * the lateinit fileMetadata to choose document or image icon and wording. The cancel button just
 * calls the supplied listener.
 */
package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class ChatStateFilePreviewView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var fileIconView: ImageView
    private lateinit var fileNameView: TextView
    private lateinit var fileInfoView: TextView
    private lateinit var cancelUploadButton: ImageButton
    /**
     * Set by the public setFilePreview; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileMetadata: FileMetadata

    /**
     * The layout must be inflated into this view before initViews, since findViewById finds
     * nothing until the layout is attached.
     */
    init {
        inflate(context, R.layout.pager_layout_file_item_preview, this)
        initViews()
    }

    fun setFilePreview(fileMetadata: FileMetadata, closeListener: () -> Unit) {
        this.fileMetadata = fileMetadata
        setFilePreview(
            fileMetadata.fileName,
            fileMetadata.bytesSize,
            fileMetadata.mimeType,
            closeListener
        )
    }

    private fun setFilePreview(
        name: String,
        size: Long,
        mimeType: String,
        closeListener: () -> Unit
    ) {
        fileNameView.text = name
        // Any FileMetadata other than DocumentFileMetadata gets the image icon.
        val iconResource: Int =
            if (fileMetadata is FileMetadata.DocumentFileMetadata) R.drawable.pager_ic_file_document_upload else R.drawable.pager_ic_file_image_upload
        fileIconView.setImageResource(iconResource)
        // The byte count goes in as plain digits, e.g. 2048L becomes "2048"; StringUtils combines
        // it with the MIME type.
        fileInfoView.text = StringUtils.formatFileSizeAndType(size.toString(), mimeType)
        cancelUploadButton.setOnClickListener {
            closeListener()
        }
        val contentDescription = formatContentDescription(name, mimeType)
        findViewById<View>(R.id.layout_file_item_preview).contentDescription =
            contentDescription
    }

    private fun formatContentDescription(
        fileName: String,
        mimeType: String
    ): String {
        return if (fileMetadata is FileMetadata.DocumentFileMetadata) {
            val documentTypeDesc =
                context.getString(R.string.pager_accessibility_document_pdf_content, fileName)
            documentTypeDesc
        } else {
            val imageTypeDesc =
                context.getString(R.string.pager_accessibility_document_image_content, fileName)
            imageTypeDesc
        }
    }

    private fun initViews() {
        fileIconView = findViewById(R.id.widget_file_icon)
        fileNameView = findViewById(R.id.widget_file_name)
        fileInfoView = findViewById(R.id.widget_file_info)
        cancelUploadButton = findViewById(R.id.cancel_upload_button)
    }
}
