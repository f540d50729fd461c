/*
 * Base for the factories that build list rows. create makes a ViewHolder for a parent view, and
 * the holder's bind fills the row with one message of type T.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the rows of one message type for the chat list.
 */
public abstract class ChatWidget<T> {

    public abstract ViewHolder<T> create(ViewGroup parent);

    /**
     * attachToRoot is false so the list can attach the row itself. The parent is still passed so
     * that its layout params apply to the inflated view.
     */
    public View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T message);

        public Context context() {
            return itemView.getContext();
        }
    }
}
