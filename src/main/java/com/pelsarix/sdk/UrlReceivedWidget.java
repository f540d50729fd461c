/*
 * Renders received text messages with clickable web links. create inflates the received-text
 * layout into a Holder that carries the avatar downloader and the URL listener. bind shows the
 * short time and the text, turns web addresses into links whose debounced taps go to the listener,
 * and then binds the sender avatar.
 */
package com.pelsarix.sdk;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

public final class UrlReceivedWidget extends ReceivedChatWidget {
  public final UrlWidgetListener listener;

  public UrlReceivedWidget(ImageDownloader downloader, UrlWidgetListener listener) {
    super(downloader);

    this.listener = listener;
  }

  @Override
  public ReceivedViewHolder create(ViewGroup parent) {
    return new Holder(
        inflate(parent, R.layout.pager_widget_text_received),
        avatarImageDownloader(),
        listener
    );
  }

  public static final class Holder extends ReceivedViewHolder<UrlReceivedChatMessage> {
    public final TextView hourView;
    public final TextView messageView;
    public final UrlWidgetListener listener;

    public Holder(View view, ImageDownloader downloader, UrlWidgetListener listener) {
      super(view, downloader);

      this.listener = listener;

      messageView = view.findViewById(R.id.widget_text_received_message);
      hourView = view.findViewById(R.id.widget_text_received_date);
    }

    @Override
    public void bind(UrlReceivedChatMessage message) {
      // The message time is in epoch milliseconds, as the Date constructor expects.
      Date date = new Date(message.time());

      hourView.setText(LocalDateUtils.timeShort(date));
      messageView.setText(message.text());

      // Linkify runs after setText because it scans the text already in the view.
      BetterLinkMovementMethod method = BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, messageView);
      method.setOnLinkClickListener(new OnDebouncedLinkClickListener() {
        @Override
        public void onDebounceLinkClick(TextView textView, String url) {
          listener.onClick(url);
        }
      });

      bindAvatar(message);
    }
  }
}
