/*
 * Renders a received file message in a chat list. create inflates the received-file layout and
 * builds a Holder that shares the widget's avatar downloader and file click listener. bind fills
 * in the name, time and size-and-type text, sends a debounced tap on the file area to the listener
 * with the URL, name and MIME type, and loads the avatar. The accessibility description is built
 * from the file name alone.
 */
package com.pelsarix.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Date

internal class FileReceivedChatWidget(private val avatarImageDownloader: ImageDownloader,
                                      private val fileClickListener: FileClickListener)
    : ReceivedChatWidget<FileReceivedChatMessage>(avatarImageDownloader) {

    class Holder(itemView: View,
                 avatarImageDownloader: ImageDownloader,
                 private val fileClickListener: FileClickListener) :
            ReceivedViewHolder<FileReceivedChatMessage>(itemView, avatarImageDownloader) {

        private val fileNameView: TextView = itemView.findViewById(R.id.widget_file_name)
        private val timeView: TextView = itemView.findViewById(R.id.widget_file_time)
        private val fileInfo: TextView = itemView.findViewById(R.id.widget_file_info)
        private val fileLayout: LinearLayout = itemView.findViewById(R.id.widget_file_layout)

        override fun bind(message: FileReceivedChatMessage) {
            super.bind(message)
            // Date reads time() as milliseconds since the epoch.
            timeView.text = LocalDateUtils.timeShort(Date(message.time()))
            fileNameView.text = message.fileName
            fileInfo.text = StringUtils.formatFileSizeAndType(
                message.bytes,
                message.mimeType
            )
            // The listener is replaced on every bind, so a recycled holder opens the file of the
            // message it currently shows, not one it showed before.
            fileLayout.setOnDebouncedClickListener {
               fileClickListener.onFileClick(message.fileUrl, message.fileName, message.mimeType)
            }
            bindAvatar(message)
        }

        override fun setCustomContentDescription(message: FileReceivedChatMessage) {
            val description = formatContentDescription(message)
            AccessibilityUtils.setCustomDescription(itemView, message, description, null)
        }

        private fun formatContentDescription(message: FileReceivedChatMessage): String {
            return context().getString(R.string.pager_accessibility_document_pdf_content,
                message.fileName)
        }
    }

    override fun create(parent: ViewGroup): ViewHolder<FileReceivedChatMessage> {
        val view = inflate(parent, R.layout.pager_widget_file_received)
        return Holder(view, avatarImageDownloader, fileClickListener)
    }
}
