package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

/**
 * The appointment, history and provider screens in PagerSDKActivity, reached directly, and the rows
 * of their lists.
 */
final class ScreensTestSupport {

    private ScreensTestSupport() {
    }

    static PagerSDKActivity open(Intent intent) {
        return Robolectric.buildActivity(PagerSDKActivity.class, intent).setup().get();
    }

    /**
     * The visible fragment of the type, once it has its view.
     */
    static <T extends Fragment> T awaitShown(FragmentActivity activity, Class<T> type) {
        AtomicReference<T> fragment = new AtomicReference<>();
        awaitUi(() -> {
            fragment.set(ScreenTestSupport.shown(activity, type));
            return fragment.get() != null && fragment.get().getView() != null;
        });
        return fragment.get();
    }

    /**
     * The row at the position, laid out.
     */
    static View row(RecyclerView list, int position) {
        AtomicReference<RecyclerView.ViewHolder> holder = new AtomicReference<>();
        awaitUi(() -> {
            list.scrollToPosition(position);
            holder.set(list.findViewHolderForAdapterPosition(position));
            return holder.get() != null;
        });
        return holder.get().itemView;
    }

    /**
     * Scrolls the list, then lets the requests it starts and their answers come through.
     */
    static void scroll(RecyclerView list, int dy) {
        list.scrollBy(0, dy);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                java.lang.Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
