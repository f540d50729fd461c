/*
 * Delays an image request until its target ImageView has a size. Attach and detach events decide
 * whether a pre-draw listener is registered. At the first pre-draw with positive width and height,
 * it removes both listeners, drops its view reference, and resumes the request resized to the
 * view. cancel undoes the same registrations.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class DeferredRequestCreator implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private final RequestCreator creator;

    /**
     * Weak, so a pending request doesn't keep the view alive; it is cleared once the request
     * resumes or is cancelled.
     */
    final WeakReference<ImageView> target;
    /**
     * Set to null by cancel, so the callback is not handed on after cancelling.
     */
    Callback callback;

    public DeferredRequestCreator(RequestCreator creator, ImageView target, Callback callback) {
        this.creator = creator;
        this.target = new WeakReference<>(target);
        this.callback = callback;

        target.addOnAttachStateChangeListener(this);

        // Only add the pre-draw listener if the view is already attached.
        if (target.getWindowToken() != null) {
            onViewAttachedToWindow(target);
        }
    }

    public void cancel() {
        // The tag is cleared before the early return, so cancelling still takes effect after the
        // view is gone.
        creator.clearTag();
        callback = null;

        ImageView target = this.target.get();
        if (target == null) {
            return;
        }

        this.target.clear();
        target.removeOnAttachStateChangeListener(this);

        ViewTreeObserver vto = target.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
        // the removal is skipped.
        if (!vto.isAlive()) {
            return;
        }

        vto.removeOnPreDrawListener(this);
    }

    public Object getTag() {
        return creator.getTag();
    }

    @Override public boolean onPreDraw() {
        ImageView target = this.target.get();

        if (target == null) {
            return true;
        }

        ViewTreeObserver vto = target.getViewTreeObserver();
        if (!vto.isAlive()) {
            return true;
        }

        int width = target.getWidth();
        int height = target.getHeight();

        // Before layout the size is 0. Keep waiting and let this draw go ahead.
        if (width <= 0 || height <= 0) {
            return true;
        }

        // Listeners and the reference are dropped first, so the request resumes only once.
        target.removeOnAttachStateChangeListener(this);
        vto.removeOnPreDrawListener(this);
        this.target.clear();

        // The request resumes with the measured size; a 300x200 view leads to resize(300, 200).
        creator.unfit().resize(width, height).into(target, callback);

        return true;
    }

    @Override public void onViewAttachedToWindow(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override public void onViewDetachedFromWindow(View view) {
        view.getViewTreeObserver().removeOnPreDrawListener(this);
    }
}
