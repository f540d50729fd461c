package com.pelsarix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Opens the appointment, history and provider screens in PagerSDKActivity and waits for them while
 * the main looper's clock runs.
 */
final class ScreensTestSupport {

    private ScreensTestSupport() {
    }

    static PagerSDKActivity open(Intent intent) {
        return Robolectric.buildActivity(PagerSDKActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper, moving its clock on by 50 ms a turn, until the condition holds.
     */
    static void awaitUi(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("The screen did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                java.lang.Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The visible fragment of the type, or null.
     */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The visible fragment of the type, once it has its view.
     */
    static <T extends Fragment> T awaitShown(FragmentActivity activity, Class<T> type) {
        AtomicReference<T> fragment = new AtomicReference<>();
        awaitUi(() -> {
            fragment.set(shown(activity, type));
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

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
