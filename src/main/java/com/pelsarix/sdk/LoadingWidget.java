/*
 * Chat widget that inflates the pager_widget_loading layout. Its holder binds nothing, so the row
 * looks the same for any message.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;

final class LoadingWidget extends ChatWidget<ChatMessage> {

	public LoadingWidget() {
	}

	@Override
	public ViewHolder<ChatMessage> create(ViewGroup parent) {
		return new Holder(inflate(parent, R.layout.pager_widget_loading));
	}

	public static final class Holder extends ViewHolder<ChatMessage> {

		public Holder(View itemView) {
			super(itemView);
		}

		@Override
		public void bind(ChatMessage message) {
		}
	}
}
