/*
 * Displays a received chat message that carries a link. create inflates the link layout and builds
 * a Holder that shares the widget's link listener and avatar downloader. bind fills the label, the
 * short time and the button title, routes button clicks to the listener with the message URL, and
 * then binds the avatar.
 */
package com.pelsarix.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Date

internal class LinkChatWidget(
    imageDownloader: ImageDownloader,
    private val linkListener: LinkListener
) :
    ReceivedChatWidget<LinkChatMessage>(imageDownloader) {

    override fun create(parent: ViewGroup): ChatWidget.ViewHolder<LinkChatMessage> {
        val view = inflate(parent, R.layout.pager_widget_link)
        return Holder(view, linkListener, avatarImageDownloader())
    }

    class Holder(
        view: View, private val linkListener: LinkListener, avatarImageDownloader: ImageDownloader
    ) : ReceivedChatWidget.ReceivedViewHolder<LinkChatMessage>(view, avatarImageDownloader) {

        private val linkButton: TextView = view.findViewById(R.id.widget_link_button)
        private val linkLabel: TextView = view.findViewById(R.id.widget_link_label)
        private val linkDate: TextView = view.findViewById(R.id.widget_link_date)

        override fun bind(message: LinkChatMessage) {
            super.bind(message)

            val date = Date(message.time())
            linkLabel.text = message.label
            linkDate.text = LocalDateUtils.timeShort(date)

            linkButton.text = message.buttonTitle
            // The listener is replaced on every bind, so a recycled holder reports the URL of the
            // message it currently shows.
            linkButton.setOnClickListener {
                linkListener.onLinkWidgetClick(message.url)
            }

            super.bindAvatar(message)
        }

        /**
         * Accessibility text is built from the message label instead of the visible date and
         * button text.
         */
        override fun setCustomContentDescription(chatMessage: LinkChatMessage) {
            AccessibilityUtils.setCustomDescription(itemView, chatMessage, chatMessage.label, null)
        }
    }
}
