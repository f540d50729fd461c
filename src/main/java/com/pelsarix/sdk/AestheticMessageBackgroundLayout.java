/*
 * Message background layout that, when attached to a window, recolours itself with the theme's
 * outgoing chat background colour.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class AestheticMessageBackgroundLayout extends MessageBackgroundLayout {

  public AestheticMessageBackgroundLayout(Context context) {
    super(context);
  }

  public AestheticMessageBackgroundLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AestheticMessageBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // A null colour means the theme sets none, and the background is left as it was.
    final Integer bgColor = Aesthetic.get().outgoingChatBGColorValue();

    final boolean isOutgoing = TintHelperKt.isOutgoingChat(this);
    // Only outgoing messages in SENT or SENDING state are recoloured. Incoming messages and
    // outgoing ones in any other state keep their current background.
    final boolean isSentOrSending = (state() == SentChatMessage.State.SENT || state() == SentChatMessage.State.SENDING);

    if (bgColor != null) {
      if (isOutgoing && isSentOrSending) {
        updateBackgroundColor(bgColor);
      }
    }
  }
}
