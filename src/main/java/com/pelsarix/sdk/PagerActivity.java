/*
 * Base activity that applies the SDK configuration to each screen. attachBaseContext wraps the
 * context with the configured locale, and onCreate restores or reads the UI theme, creates the
 * theme engine if needed and applies the default theme before super.onCreate when the engine is
 * enabled. It also sets FLAG_SECURE when the configuration asks for it. While resumed, it listens
 * for the finish-activities broadcast and reacts by starting PagerSDKActivity with a finish flag.
 * Start and stop are tracked with the activity name.
 */
package com.pelsarix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsarix.sdk.themeengine.ThemeEngine;

import java.util.Locale;

/**
 * Extends your Activity from PagerActivity to make sure default Pager implementation works
 * fine for life cycle and session handling.
 * <p>
 * We recommend you extend all your Activities that contains either a PagerSession or any of the
 * views the library provides, from PagerActivity to handle default scenarios.
 */
public abstract class PagerActivity extends AppCompatActivity {

    /**
     * Saves the theme in instance state, so a recreated activity reuses the theme it started with.
     */
    private static final String EXTRA_PAGER_UI_THEME = "com.pelsarix.sdk:PAGER_UI_THEME";

    /**
     * A Boolean left null until onCreate, unless disableThemeEngine has already set it to false.
     */
    private Boolean themeEngineEnabled;
    private PagerUITheme pagerUITheme;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts PagerSDKActivity with the finish flag rather than finishing this activity
            // itself.
            Intent result_intent = new Intent(context, PagerSDKActivity.class);
            result_intent.putExtra("com.pelsarix.sdk:FINISH_SCREEN", true);
            startActivity(result_intent);
        }
    };

    private android.content.res.Configuration configuration(Resources resources, Locale locale) {
        // Changes the Configuration object returned by the resources, then hands it back to the
        // caller.
        android.content.res.Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        return config;
    }

    private void configureThemeEngineIfNull(PagerUITheme pagerUITheme) {
        if (ThemeEngine.instanceIsNull()) {
            Pager.configureThemeEngine(getApplicationContext(), pagerUITheme);
        }
    }

    private void enableSecureBackground() {
        // Runs before super.onCreate, so the window carries the flag before any content is shown.
        if (SDKProvider.configuration() != null && SDKProvider.configuration().isSecureBackgroundEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // This runs before onCreate, so the locale comes from the SDK configuration; with no
        // configuration or locale, the base context is used unchanged.
        super.attachBaseContext(updateBaseContextLocale(base));
    }

    private Context updateBaseContextLocale(Context context) {
        Configuration pagerConfiguration = SDKProvider.configuration();
        Locale locale = null;
        if (pagerConfiguration != null) {
            locale = pagerConfiguration.locale();
        }
        if (locale == null) return context;
        // Also changes the process-wide default locale, not only this activity's resources.
        Locale.setDefault(locale);
        return updateResourcesLocale(context, locale);
    }

    private Context updateResourcesLocale(Context context, Locale locale) {
        android.content.res.Configuration config = configuration(context.getResources(), locale);
        // Returns a new context built from the locale-adjusted configuration, which becomes this
        // activity's base.
        return context.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        android.content.res.Configuration config = configuration(resources, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    public void disableThemeEngine() {
        // If called before onCreate, the non-null false makes onCreate compute false. If called
        // later, it still stops the tinting in setContentView.
        themeEngineEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A recreated activity uses its saved theme; a new one takes the theme from Pager's
        // current setup.
        pagerUITheme = savedInstanceState != null?
                savedInstanceState.getParcelable(EXTRA_PAGER_UI_THEME) : Pager.pagerUITheme();
        // Creates the engine only if none exists yet, using the restored or current theme, before
        // its enabled flag is read.
        configureThemeEngineIfNull(pagerUITheme);
        // Example: null and engine enabled gives true; false from disableThemeEngine, or a
        // disabled engine, gives false.
        themeEngineEnabled = themeEngineEnabled == null && ThemeEngine.get().getEnabled();
        if (themeEngineEnabled) {
            // Set before super.onCreate so the theme applies when the views are inflated.
            setTheme(R.style.Pager_Theme_Default);
        }
        enableSecureBackground();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Paired with registration in onResume, so only a resumed activity reacts to the finish
        // broadcast.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(Pager.BROADCAST_FINISH_ACTIVITIES);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_PAGER_UI_THEME, pagerUITheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.event(TrackEvent.SDK_PAGER_ACTIVITY_START)
                .putParam("activity name", this.getLocalClassName())
                .track();
    }

    @Override
    public void onStop() {
        super.onStop();
        Tracker.event(TrackEvent.SDK_PAGER_ACTIVITY_STOP)
                .putParam("activity name", this.getLocalClassName())
                .track();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Tints the system bars after the layout is set, only when onCreate enabled the engine.
        if (themeEngineEnabled) ThemeEngine.tintSystemUi(this);
    }

}
