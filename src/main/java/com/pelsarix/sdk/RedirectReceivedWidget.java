/*
 * Draws RedirectReceivedChatMessage items as a row with a button labelled by the message title, a
 * short time label and the sender avatar. create inflates the layout and gives the widget's single
 * listener to each Holder. bind then sets up the button so that a click passes the message's
 * action string to that listener, and only while the message is enabled.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

public class RedirectReceivedWidget extends ReceivedChatWidget {

  public final Listener listener;

  public interface Listener {

    /**
     * EMPTY is a listener that does nothing, for callers that don't handle actions.
     */
    Listener EMPTY = action -> {};

    void onAction(String action);
  }

  public RedirectReceivedWidget(ImageDownloader avatarImageDownloader, Listener listener) {
    super(avatarImageDownloader);
    this.listener = listener;
  }

  @Override public ViewHolder create(ViewGroup parent) {
    return new Holder(inflate(parent, R.layout.pager_widget_redirect), avatarImageDownloader(),
        listener);
  }

  public static class Holder extends ReceivedChatWidget.ReceivedViewHolder<RedirectReceivedChatMessage> {

    public final Listener listener;
    public final Button confirmButton;
    public final TextView hourView;

    public Holder(View itemView, ImageDownloader avatarImageDownloader, Listener listener) {
      super(itemView, avatarImageDownloader);
      this.listener = listener;
      this.confirmButton = itemView.findViewById(R.id.widget_redirect_button);
      this.hourView = itemView.findViewById(R.id.widget_redirect_date);
    }

    /**
     * The message time is read as epoch milliseconds through new Date and shown in the short
     * format from LocalDateUtils.
     */
    @Override public void bind(RedirectReceivedChatMessage message) {
      String title = message.title();
      final String action = message.action();
      boolean enable = message.isEnabled();
      final long time = message.time();
      Date date = new Date(time);
      confirmButton.setText(title);
      hourView.setText(LocalDateUtils.timeShort(date));
      bindAvatar(message);

      if (enable) {
        confirmButton.setEnabled(true);
        // Each enabled bind sets a new listener that holds this message's action, replacing any
        // listener from an earlier bind on a reused holder. The null check lets a holder work
        // without a listener.
        confirmButton.setOnClickListener(new OnDebouncedClickListener() {

          @Override public void onDebouncedClick() {
            if (listener != null) {
              listener.onAction(action);
            }
          }
        });
      }else{
        // A disabled button stays in place with its title and time, but it reports no clicks.
        confirmButton.setEnabled(false);
      }
    }
  }
}
