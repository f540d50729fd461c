/*
 * Renders an outgoing file message and changes how taps behave according to its send state. create
 * inflates the sent-file layout into a Holder that shares the widget's file click and error
 * listeners. bind fills in the name, time and size-and-type text. In ERROR it shows the error text
 * and makes the whole row a debounced retry trigger. In SENDING it disables taps on both the row
 * and the file. In any other state a tap opens the file through the listener. Holders are
 * recycled, so every branch resets the listeners and visibility the other branches set.
 */
package com.pelsarix.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Date

internal class FileSentChatWidget(
    private val fileClickListener: FileClickListener,
    private val errorListener: SentChatWidget.ErrorListener<FileSentChatMessage>?)
    : SentChatWidget<FileSentChatMessage>() {

    class Holder(
        itemView: View,
        private val fileClickListener: FileClickListener,
        private val errorListener: SentChatWidget.ErrorListener<FileSentChatMessage>?) : SentChatViewHolder<FileSentChatMessage>(itemView, errorListener){
        private val fileNameView: TextView = itemView.findViewById(R.id.widget_file_name)
        private val timeView: TextView = itemView.findViewById(R.id.widget_file_time)
        private val fileInfo: TextView = itemView.findViewById(R.id.widget_file_info)
        private val fileLayout: LinearLayout = itemView.findViewById(R.id.widget_file_layout)
        /**
         * Visible only in the ERROR state.
         */
        private val errorView = itemView.findViewById<TextView>(R.id.widget_sent_error_message)

        override fun bind(message: FileSentChatMessage) {
            super.bind(message)
            timeView.text = LocalDateUtils.timeShort(Date(message.time()))
            fileNameView.text = message.fileName
            fileInfo.text = StringUtils.formatFileSizeAndType(
                message.bytes,
                message.mimeType
            )
            when (message.state()) {
                SentChatMessage.State.ERROR -> {
                    fileLayout.setOnClickListener(null)
                    fileLayout.setClickable(false)
                    errorView.visibility = View.VISIBLE
                    // Retry goes through the optional error listener, so with none set the tap
                    // does nothing. Setting a listener also makes the row clickable again after a
                    // SENDING or other bind disabled it.
                    itemView.setOnClickListener(object : OnDebouncedClickListener() {
                        override fun onDebouncedClick() {
                            errorListener?.onRetry(message)
                        }
                    })
                }
                // While sending, neither the row nor the file responds to taps. The error view
                // is hidden.
                SentChatMessage.State.SENDING -> {
                    errorView.visibility = View.GONE
                    itemView.setOnClickListener(null)
                    itemView.setClickable(false)
                    fileLayout.setOnClickListener(null)
                    fileLayout.setClickable(false)
                }
                else -> {
                    // Other states hide the error and clear any row tap left over from an earlier
                    // ERROR bind.
                    errorView.visibility = View.GONE
                    itemView.setOnClickListener(null)
                    itemView.setClickable(false)
                    fileLayout.setOnDebouncedClickListener {
                        // A file with no URL yet, such as one created locally, ignores the tap.
                        message.fileUrl?.let {
                            fileClickListener.onFileClick(
                                it,
                                message.fileName,
                                message.mimeType
                            )
                        }
                    }
                }
            }
        }

        override fun customContentDescription(message: FileSentChatMessage?): String {
            return context().getString(
                R.string.pager_accessibility_document_pdf_content,
                message?.fileName
            )
        }
    }

    override fun create(parent: ViewGroup): ViewHolder<FileSentChatMessage> {
        val view = inflate(
            parent,
            R.layout.pager_widget_file_sent
        )
        return Holder(view, fileClickListener, errorListener)
    }
}
