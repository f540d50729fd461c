/*
 * Shows ConfirmVisitChatMessage items in a chat list. create() inflates the confirmation layout
 * and hands it to a Holder, together with the avatar image downloader and a click listener. Each
 * bind() sets the button text and the message time, enables or disables the confirm button
 * according to the message state, and loads the avatar. When the button is enabled, a click
 * reports the message's triage id to the Listener given at construction.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

/** Confirm visit widget. */
public final class ConfirmVisitChatWidget extends ReceivedChatWidget {
  public final ConfirmVisitChatWidget.Listener listener;

  public ConfirmVisitChatWidget(ImageDownloader imageDownloader, Listener listener) {
    super(imageDownloader);
    this.listener = listener;
  }

  @Override public ChatWidget.ViewHolder create(ViewGroup parent) {
    View view = inflate(parent, R.layout.pager_widget_confirmation);
    return new ConfirmVisitChatWidget.Holder(view, avatarImageDownloader(), listener);
  }

  /** This interface must be implemented to be notified of confirm visit clicks. */
  public interface Listener {
    /**
     * Called when confirm visit button is clicked.
     *
     * @param triageId triage id of the message
     */
    void onConfirmClicked(String triageId);

    /**
     * No-op implementation for callers that need a non-null Listener but ignore confirm clicks.
     */
    Listener EMPTY = new Listener() {
      @Override
      public void onConfirmClicked(String triageId) {
      }
    };
  }

  public static class Holder extends ReceivedChatWidget.ReceivedViewHolder<ConfirmVisitChatMessage> {
    public final Button confirmButton;
    public final TextView hourView;
    public final ConfirmVisitChatWidget.Listener listener;

    public Holder(
        View itemView, ImageDownloader imageDownloader, ConfirmVisitChatWidget.Listener listener) {
      super(itemView, imageDownloader);
      this.listener = listener;
      confirmButton = (Button) itemView.findViewById(R.id.widget_confirmation_button);
      hourView = (TextView) itemView.findViewById(R.id.widget_confirmation_date);
    }

    /**
     * Clearing the click listener as well as disabling the button stops a reused holder from still
     * reporting the triage id of a message it showed earlier.
     */
    private void disabledState() {
      confirmButton.setEnabled(false);
      confirmButton.setOnClickListener(null);
    }

    /**
     * The click callback captures this message, so it is set again on each bind to report the
     * current triage id.
     */
    private void enabledState(final ConfirmVisitChatMessage message) {
      confirmButton.setEnabled(true);
      confirmButton.setOnClickListener(new OnDebouncedClickListener() {
        @Override public void onDebouncedClick() {
          if (Holder.this.listener != null) {
            Holder.this.listener.onConfirmClicked(message.triageId());
          }
        }
      });
    }

    @Override public void bind(ConfirmVisitChatMessage message) {
      // The text is reset on every bind because holders are reused for different messages.
      confirmButton.setText(R.string.pager_widget_confirm_visit_text_not_confirmed);
      Date date = new Date(message.time());
      hourView.setText(LocalDateUtils.timeShort(date));
      // Every State constant has a case here. The default only throws if a constant is added to
      // State without a matching case.
      switch (message.state()) {
        case DISABLED:
          disabledState();
          break;
        case ENABLED:
          enabledState(message);
          break;
        default:
          throw new IllegalArgumentException("not valid state");
      }
      bindAvatar(message);
    }
  }
}
