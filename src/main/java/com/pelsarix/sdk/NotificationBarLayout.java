package com.pelsarix.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Progress bar with a message, shown and dismissed with a fade animation
 * Should be used to inform states and errors to the user
 */
public class NotificationBarLayout extends FrameLayout {

    /**
     * One interpolator instance is shared by the fade-in and the fade-out.
     */
    public final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;

    public TextView messageTextView;
    public TextView progressPercentTextView;

    public ProgressBar progressBarDeterminate;
    public ProgressBar progressBarIndeterminate;

    public Mode mode = Mode.UNKNOWN;

    public NotificationBarLayout(Context context) {

        this(context, null);

    }

    public NotificationBarLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

        // Inflation must come before the findViewById calls below, which look up views from this
        // layout.
        NotificationBarLayout.inflate(getContext(), R.layout.pager_layout_notification_bar, this);

        messageTextView = (TextView) findViewById(R.id.progress_bar_txt_message);
        progressPercentTextView = (TextView) findViewById(R.id.progress_bar_txt_progress);
        progressBarDeterminate = (ProgressBar) findViewById(R.id.progressbar_determinate);
        progressBarIndeterminate = (ProgressBar) findViewById(R.id.progressbar_indeterminate);

    }

    /**
     * Configures the progress bar to show the loading progress
     */
    private void configureDeterminateMode() {

        progressBarIndeterminate.setVisibility(GONE);
        progressBarDeterminate.setVisibility(VISIBLE);
        progressPercentTextView.setVisibility(VISIBLE);

    }

    /**
     * Configures the progress bar in indeterminate mode
     * It is useful when the progress is not known beforehand
     */
    private void configureIndeterminateMode() {

        progressPercentTextView.setVisibility(INVISIBLE);
        progressBarDeterminate.setVisibility(INVISIBLE);
        progressBarIndeterminate.setVisibility(VISIBLE);

    }

    /**
     * Applies the current mode to the child views. UNKNOWN leaves their visibility as it is.
     */
    private void configureMode() {

        switch (mode) {

            case DETERMINATE:
                configureDeterminateMode();
                break;
            case INDETERMINATE:
                configureIndeterminateMode();
                break;
            case UNKNOWN:
                break;

        }

    }

    /**
     * Makes the progress bar disappear with a fade animation
     */
    public void animatedDismiss() {

        // Visibility becomes GONE only when the fade ends, so isVisible() stays true while fading
        // out. The bars are reset so the next show starts from what configureMode sets.
        animate()
                .alpha(0.0f)
                .setInterpolator(accelerateDecelerateInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        super.onAnimationEnd(animation);

                        setVisibility(GONE);
                        progressBarDeterminate.setVisibility(INVISIBLE);
                        progressPercentTextView.setVisibility(INVISIBLE);
                        progressBarIndeterminate.setVisibility(GONE);

                    }
                });

    }

    /**
     * Makes the progress bar appear with a fade animation
     */
    public void animatedShow() {

        // The mode is applied and the view made VISIBLE when the fade starts, so the fade-in is
        // seen from its first frame.
        animate()
                .alpha(1.0f)
                .setInterpolator(accelerateDecelerateInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        configureMode();

                        setVisibility(VISIBLE);

                    }
                });

    }

    /**
     * Sets the progress message to be shown next to the loading indicator
     *
     * @param message The message to be shown
     */
    public void message(String message) {

        messageTextView.setText(message);

    }

    /**
     * True from the start of a show animation until a dismiss animation ends.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Sets the mode of the progress bar
     *
     * @param mode must be on {@link Mode}
     */
    public void mode(Mode mode) {

        // Takes effect at once, even while the bar is hidden.
        this.mode = mode;

        configureMode();

    }

    /**
     * Updates the loading progress of the progress bar
     *
     * @param progress the progress of the loading indicator
     */
    public void progress(int progress) {

        // Formats 42 as "42%". The text is not clamped, so 150 shows "150%", while ProgressBar
        // clamps the bar itself to its range.
        progressPercentTextView.setText(String.format(Locale.getDefault(), "%d%%", progress));
        progressBarDeterminate.setProgress(progress);

    }

    public enum Mode {
        DETERMINATE, INDETERMINATE, UNKNOWN
    }

}
