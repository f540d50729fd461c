/*
 * Shows a text message the user sent. The base holder sets the padding, the error and retry state,
 * and the accessibility description. This holder then fills in the text and a short time label,
 * and when links are found it sends link taps to the injected LinkListener.
 */
package com.pelsarix.sdk;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

final class TextSentWidget extends SentChatWidget<TextSentChatMessage> {

  private final ErrorListener<TextSentChatMessage> errorListener;
  private final LinkListener textLinkListener;

  public TextSentWidget(ErrorListener<TextSentChatMessage> errorListener,
      LinkListener textLinkListener) {
    this.errorListener = errorListener;
    this.textLinkListener = textLinkListener;
  }

  @Override public ViewHolder<TextSentChatMessage> create(
      ViewGroup parent) {
    return new Holder(inflate(parent, ResourceIds.layout.pager_widget_text_sent), errorListener,
        textLinkListener);
  }

  public static class Holder extends SentChatViewHolder<TextSentChatMessage> {

    private final TextView messageView;
    private final TextView hourView;
    private final LinkListener textLinkListener;

    public Holder(View itemView, ErrorListener<TextSentChatMessage> errorListener,
        LinkListener textLinkListener) {
      super(itemView, errorListener);

      this.textLinkListener = textLinkListener;
      messageView = (TextView) itemView.findViewById(ResourceIds.id.widget_text_sent_message);
      hourView = (TextView) itemView.findViewById(ResourceIds.id.widget_sent_date);
    }

    @Override public void bind(TextSentChatMessage chatMessage) {
      // The base bind computes the description from chatMessage.text() directly, so it does not
      // depend on the text being set on the view first.
      super.bind(chatMessage);

      messageView.setText(chatMessage.text());

      Date date = new Date(chatMessage.time());
      hourView.setText(LocalDateUtils.timeShort(date));

      // When at least one link is found, the links become tappable and each URL goes to
      // textLinkListener; otherwise the view stays non-clickable and non-focusable.
      if (Linkify.addLinks(messageView, Linkify.ALL)) {
        BetterLinkMovementMethod.setMovementMethod(messageView) //
            .setOnLinkClickListener(new OnDebouncedLinkClickListener() {
              @Override public void onDebounceLinkClick(TextView textView, String url) {
                Holder.this.textLinkListener.onTextLinkClick(url);
              }
            });
      } else {
        messageView.setFocusable(false);
        messageView.setClickable(false);
      }
    }

    /**
     * The accessibility description is the raw message text; the base holder adds the error label
     * text for ERROR messages.
     */
    @Override public String customContentDescription(TextSentChatMessage chatMessage) {
      return chatMessage.text();
    }
  }
}
