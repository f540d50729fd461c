/*
 * Observer for LiveData of Event values: it passes an event's content to the callback only when
 * getContentIfNotHandled returns non-null, and ignores null events and a null callback.
 */
package com.pelsarix.sdk;

import androidx.lifecycle.Observer;

class JavaEventObserver<T> implements Observer<Event<T>> {

	private OnEventChanged<T> onEventChanged;

	public JavaEventObserver(OnEventChanged<T> onEventChanged) {
		this.onEventChanged = onEventChanged;
	}

	@Override
	public void onChanged(Event<T> value) {
		if (value != null && onEventChanged != null) {
			T content = value.getContentIfNotHandled();
			if (content != null) {
				onEventChanged.onUnhandledContent(content);
			}
		}
	}

	public interface OnEventChanged<T> {
		void onUnhandledContent(T content);
	}
}
