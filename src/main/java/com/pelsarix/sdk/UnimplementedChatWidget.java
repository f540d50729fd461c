/*
 * Fallback chat widget for UnimplementedChatMessage: create inflates the unimplemented layout into
 * a holder, and bind writes the message type into its text view.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class UnimplementedChatWidget extends ChatWidget<UnimplementedChatMessage> {
  /**
   * Example: a message of type "poll" shows "Widget not implemented poll", and a null type prints
   * "null".
   */
  private static final String FORMAT = "Widget not implemented %s";

  public UnimplementedChatWidget() {
  }

  public static class UnimplementedHolder extends ChatWidget.ViewHolder<UnimplementedChatMessage> {
    private final TextView messageView;

    public UnimplementedHolder(View itemView) {
      super(itemView);
      // Looked up once per holder, so each bind only sets text.
      messageView = (TextView) itemView.findViewById(ResourceIds.id.widget_empty);
    }

    @Override
    public void bind(UnimplementedChatMessage message) {
      String type = message.type();
      messageView.setText(String.format(FORMAT, type));
    }
  }

  @Override
  public ViewHolder<UnimplementedChatMessage> create(ViewGroup parent) {
    return new UnimplementedHolder(
        inflate(parent, ResourceIds.layout.pager_widget_unimplemented)
    );
  }
}
