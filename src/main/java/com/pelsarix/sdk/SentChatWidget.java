/*
 * Base widget for chat bubbles the user sent. Its view holder sets bottom padding from the
 * message's singleMessage flag, then shows the error label and a retry click only for ERROR
 * messages, and finally builds an accessibility description. Subclasses supply the layout holder
 * and the text for that description.
 */
package com.pelsarix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

abstract class SentChatWidget<T extends SentChatMessage> extends ChatWidget<T> {

  public SentChatWidget() {}

  @Override public View inflate(ViewGroup parent, int layoutRes) {
    // attachToRoot is false so the view can be returned and attached by its parent list later.
    return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
  }

  public abstract static class SentChatViewHolder<T extends SentChatMessage>
      extends ViewHolder<T> {

    private final View layout;

    private final int defaultPaddingBottom;
    /**
     * Four dp converted to pixels, used as the bottom padding of a bubble that is followed by
     * another bubble in its group.
     */
    private final int minPaddingBottom = (int) ScreensUtils.convertDpToPixel(4, context());

    private final ErrorListener<T> errorListener;
    private final TextView errorView;

    public SentChatViewHolder(View itemView, ErrorListener<T> errorListener) {
      super(itemView);
      layout = itemView;
      // Records the padding from the inflated layout before any bind changes it, so that
      // showPadding can restore it after a recycled view had its padding reduced.
      defaultPaddingBottom = layout.getPaddingBottom();
      this.errorListener = errorListener;

      errorView = (TextView) itemView.findViewById(ResourceIds.id.widget_sent_error_message);
    }

    @Override public void bind(final T chatMessage) {
      bindGroup(chatMessage);

      // A null state throws here. SENT hides the error and falls through to clear clicks. SENDING
      // hides the error and clears clicks.
      switch (chatMessage.state()) {
        default:
          errorView.setVisibility(View.GONE);
          // falls through
        case SENDING:
          errorView.setVisibility(View.GONE);
          itemView.setOnClickListener(null);
          itemView.setClickable(false);
          break;
        case ERROR:
          errorView.setVisibility(View.VISIBLE);
          // Tapping an ERROR bubble passes the bound message to onRetry. With a null errorListener
          // the tap does nothing.
          itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick() {
              if (errorListener != null) {
                errorListener.onRetry(chatMessage);
              }
            }
          });
          break;
      }

      // Runs after the switch so the error label's text can be part of the description for ERROR
      // messages.
      setCustomContentDescription(chatMessage);
    }

    public abstract String customContentDescription(T chatMessage);

    private void bindGroup(SentChatMessage chatMessage) {
      if (chatMessage.isSingleMessage()) {
        showPadding();
      } else {
        hidePadding();
      }
    }

    private void hidePadding() {
      layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(),
          minPaddingBottom);
    }

    /**
     * The error label's current text is added only in the ERROR state; in every other state null
     * is passed as the error message.
     */
    private void setCustomContentDescription(T chatMessage) {
      String customDescription = customContentDescription(chatMessage);
      String errorMessage = null;
      if (chatMessage.state() == SentChatMessage.State.ERROR) {
        errorMessage = errorView.getText().toString();
      }

      AccessibilityUtils.setCustomDescription(itemView, chatMessage, customDescription,
          errorMessage);
    }

    private void showPadding() {
      layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(),
          defaultPaddingBottom);
    }
  }

  public interface ErrorListener<T> {
    void onRetry(T message);
  }
}
