/*
 * Shows a text message received from the other side. It binds the message text, a short time label
 * and the avatar. When links are found, it sends link taps to a LinkListener. The accessibility
 * description is the message text with no error text.
 */
package com.pelsarix.sdk;

import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

final class TextReceivedWidget extends ReceivedChatWidget<TextReceivedChatMessage> {

  private final LinkListener listener;

  public TextReceivedWidget(ImageDownloader imageDownloader, LinkListener listener) {
    super(imageDownloader);
    this.listener = listener;
  }

  @Override public ViewHolder<TextReceivedChatMessage> create(ViewGroup parent) {
    View view = inflate(parent, ResourceIds.layout.pager_widget_text_received);
    return new Holder(view, avatarImageDownloader(), listener);
  }

  public static final class Holder extends ReceivedViewHolder<TextReceivedChatMessage> {

    private final TextView messageView;
    private final TextView hourView;
    private final LinkListener listener;

    public Holder(View itemView, ImageDownloader imageDownloader, LinkListener listener) {
      super(itemView, imageDownloader);
      this.listener = listener;
      messageView = (TextView) itemView.findViewById(ResourceIds.id.widget_text_received_message);
      hourView = (TextView) itemView.findViewById(ResourceIds.id.widget_text_received_date);
    }

    @Override public void bind(TextReceivedChatMessage chatMessage) {
      // The superclass bind runs first; the fields below are then set over whatever it left on the
      // views.
      super.bind(chatMessage);

      Date date = new Date(chatMessage.time());

      messageView.setText(chatMessage.text());
      hourView.setText(LocalDateUtils.timeShort(date));
      // The text view is made non-interactive by default. It stays that way unless links are found
      // below.
      messageView.setClickable(false);
      messageView.setFocusable(false);

      bindAvatar(chatMessage);

      // addLinks returns true only when it found at least one link. In that case the movement
      // method makes the links tappable and forwards each URL to the listener, with rapid taps
      // debounced.
      if (Linkify.addLinks(messageView, Linkify.ALL)) {
        BetterLinkMovementMethod.setMovementMethod(messageView) //
            .setOnLinkClickListener(new OnDebouncedLinkClickListener() {
              @Override public void onDebounceLinkClick(TextView textView, String url) {
                Holder.this.listener.onTextLinkClick(url);
              }
            });
      } else {
        // Repeats the default so that a message without links shows no click or focus behavior.
        messageView.setFocusable(false);
        messageView.setClickable(false);
      }
    }

    /**
     * Passes null as the error text because a received message has no error state here.
     */
    @Override public void setCustomContentDescription(TextReceivedChatMessage chatMessage) {
      AccessibilityUtils.setCustomDescription(itemView, chatMessage,
          chatMessage.text(), null);
    }
  }
}
