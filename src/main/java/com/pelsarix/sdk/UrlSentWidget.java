/*
 * Renders sent text messages with clickable web links. create inflates the sent-text layout into a
 * Holder that carries the URL listener. bind applies the group state through bindGroup, then shows
 * the short time and the text and linkifies web addresses, sending debounced link taps to the
 * listener; unlike the received widget, it binds no avatar.
 */
package com.pelsarix.sdk;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

public final class UrlSentWidget extends SentChatWidget {
  public final UrlWidgetListener listener;

  public UrlSentWidget(UrlWidgetListener listener) {
    this.listener = listener;
  }

  @Override
  public SentChatViewHolder create(ViewGroup parent) {
    return new Holder(
        inflate(parent, R.layout.pager_widget_text_sent),
        listener
    );
  }

  public static final class Holder extends SentChatViewHolder<UrlSentChatMessage> {
    public final TextView hourView;
    public final TextView messageView;
    public final UrlWidgetListener listener;

    public Holder(View view, UrlWidgetListener listener) {
      super(view);

      this.listener = listener;

      messageView = view.findViewById(R.id.widget_text_sent_message);
      hourView = view.findViewById(R.id.widget_sent_date);
    }

    @Override public void bind(UrlSentChatMessage message) {
      bindGroup(message);

      Date date = new Date(message.time());

      hourView.setText(LocalDateUtils.timeShort(date));
      messageView.setText(message.text());

      // Linkify runs after setText because it scans the text already in the view; the tapped URL
      // goes to the listener unchanged.
      BetterLinkMovementMethod method = BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, messageView);
      method.setOnLinkClickListener(new OnDebouncedLinkClickListener() {
        @Override
        public void onDebounceLinkClick(TextView textView, String url) {
          listener.onClick(url);
        }
      });
    }
  }
}
