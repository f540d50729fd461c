/*
 * Checks that a PagerUITheme passed to setup reaches ThemeEngine and the views of the SDK screens,
 * and that a later setup without a theme disables the engine and clears its values. theme() builds
 * every colour from the constants. That lets each assertion match a view's colour to one role:
 * system bars, content background, toolbar, schedule button, detail texts, and the incoming chat
 * bubble and its text. Layouts are also inflated off-screen with the activity's inflater, to show
 * that theming applies when a view is inflated and not only to the screen on display.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.app;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelsarix.sdk.themeengine.ThemeEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeEngineTest {

    /**
     * Each constant is a distinct colour, so a matching value shows which theme setting a view
     * took it from.
     */
    private static final int PRIMARY = 0xFF00796B;
    private static final int ON_PRIMARY = 0xFFFFFDE7;
    private static final int BACKGROUND = 0xFFFFF8E1;
    private static final int ON_BACKGROUND = 0xFF263238;
    private static final int INCOMING_BUBBLE = 0xFFE1F5FE;
    private static final int INCOMING_TEXT = 0xFF01579B;
    private static final int STATUS_BAR = 0xFF004D40;
    private static final int NAV_BAR = 0xFFE0F2F1;
    private static final int TOOLBAR = 0xFF00695C;

    private PagerServer server;

    /**
     * Only the tenant and Ana are created here; each test calls setup and login itself.
     */
    @Before
    public void startPagerServer() throws Exception {
        server = startServer();
        server.addTenant(API_KEY, PagerTestSupport.TENANT)
                .addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    /**
     * The outgoing bubble reuses PRIMARY and ON_PRIMARY, while the incoming bubble has its own
     * pair. The button height 56 is checked later both in the engine and in pixels.
     */
    private static PagerUITheme theme() {
        return new PagerUITheme.Builder(app())
                .primaryColor(PRIMARY)
                .onPrimaryColor(ON_PRIMARY)
                .backgroundColor(BACKGROUND)
                .onBackgroundColor(ON_BACKGROUND)
                .configFont(PagerUIConfigFont.createWithFontName("Acme-Light", "Acme-Medium", "Acme-Regular"))
                .configButton(PagerUIConfigButton.createWithRadiusAndHeight(12, 56))
                .configStatusBar(PagerUIConfigStatusBar.create(STATUS_BAR, PagerUIForegroundStyle.LIGHT))
                .configNavBar(PagerUIConfigNavBar.create(NAV_BAR, PagerUIForegroundStyle.DARK))
                .configToolbar(PagerUIConfigToolbar.create(TOOLBAR, ON_PRIMARY, ON_PRIMARY, null))
                .configChat(PagerUIConfigChat.create(
                        PagerUIConfigChat.ChatBubbleConfig.create(INCOMING_BUBBLE, INCOMING_TEXT),
                        PagerUIConfigChat.ChatBubbleConfig.create(PRIMARY, ON_PRIMARY),
                        PagerUIConfigChat.ChatViewConfig.create(BACKGROUND, ON_BACKGROUND),
                        PagerUIConfigChat.ChatViewConfig.create(BACKGROUND, ON_BACKGROUND),
                        null))
                .build();
    }

    @Test
    public void themeOfTheSetupReachesTheSdkScreens() {
        // The setup result is not checked here; the engine's state is asserted instead.
        setup(config(API_KEY).addUITheme(theme()).build());
        PagerSession session = login(AuthenticationConfig.createWithAuthCode("code-1", null));

        ThemeEngine engine = ThemeEngine.get();
        assertTrue(engine.getEnabled());
        assertEquals("Acme-Regular", engine.getRegularFontName());
        // The engine keeps the second value of createWithRadiusAndHeight as the button height.
        assertEquals(Float.valueOf(56f), engine.getButtonHeight());
        // The LIGHT foreground style for the status bar shows up as icons that are not dark.
        assertEquals(Boolean.FALSE, engine.getStatusBar().getIconsDark());

        PagerSDKActivity activity = ScreensTestSupport.open(session.createAppointmentHistoryIntent(app()));
        View screen = ScreensTestSupport.awaitShown(activity, AppointmentsFragment.class).requireView();
        // System bars and content background (PagerActivity)
        assertEquals(STATUS_BAR, activity.getWindow().getStatusBarColor());
        assertEquals(NAV_BAR, activity.getWindow().getNavigationBarColor());
        // The content background is compared as a ColorDrawable colour, so the cast fails if the
        // background is anything else.
        assertEquals(BACKGROUND, ((ColorDrawable) activity.findViewById(android.R.id.content).getBackground()).getColor());
        // The action bar is the theme engine's toolbar
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals(TOOLBAR, ((ColorDrawable) toolbar.getBackground()).getColor());

        // Buttons and texts of the SDK layouts
        Button schedule = screen.findViewById(R.id.schedule_appointment);
        assertEquals(ON_PRIMARY, schedule.getCurrentTextColor());
        // The tint is read for the enabled state, with 0 returned if no state matches.
        assertEquals(PRIMARY, schedule.getBackgroundTintList().getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        // The height is given in dp and converted with the display density; at density 1.5, for
        // example, 56 becomes 84 px.
        assertEquals(Math.round(56 * activity.getResources().getDisplayMetrics().density), schedule.getMinHeight());
        // Inflated with a null parent and never shown, so the colour can only have been applied
        // during inflation.
        View detail = LayoutInflater.from(activity).inflate(R.layout.pager_fragment_appointment_detail, null);
        TextView name = detail.findViewById(R.id.appointment_provider_name);
        assertEquals(ON_BACKGROUND, name.getCurrentTextColor());
        // Custom SDK views come from PagerViewInflaterDelegate
        assertEquals(LinkTextView.class, detail.findViewById(R.id.appointment_address).getClass());

        // Chat rows: the bubble and its text take the incoming chat colours (tint decorators)
        View row = LayoutInflater.from(activity).inflate(R.layout.pager_widget_text_received, null);
        TextView message = row.findViewById(R.id.widget_text_received_message);
        assertEquals(INCOMING_TEXT, message.getCurrentTextColor());
        // Links in an incoming message take the incoming text colour as well.
        assertEquals(INCOMING_TEXT, message.getLinkTextColors().getDefaultColor());
        // The bubble is the message's direct parent.
        View bubble = (View) message.getParent();
        assertEquals(ChatBubbleLinearLayout.class, bubble.getClass());
        assertEquals(INCOMING_BUBBLE, bubble.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void setupWithoutThemeDisablesTheEngineAndClearsTheOldTheme() {
        setup(config(API_KEY).addUITheme(theme()).build());
        // The second setup has no theme and has to undo the first.
        setup(config(API_KEY).build());
        PagerSession session = login(AuthenticationConfig.createWithAuthCode("code-1", null));

        ThemeEngine engine = ThemeEngine.get();
        assertFalse(engine.getEnabled());
        assertNull(engine.getPrimaryColor());
        assertNull(engine.getOnPrimaryColor());
        assertNull(engine.getOnBackgroundColor());
        assertNull(engine.getStatusBar());

        PagerSDKActivity activity = ScreensTestSupport.open(session.createAppointmentHistoryIntent(app()));
        ScreensTestSupport.awaitShown(activity, AppointmentsFragment.class);
        View detail = LayoutInflater.from(activity).inflate(R.layout.pager_fragment_appointment_detail, null);
        TextView name = detail.findViewById(R.id.appointment_provider_name);
        // Without a theme, the text falls back to the pager_text_color resource.
        assertEquals(app().getColor(R.color.pager_text_color), name.getCurrentTextColor());
    }
}
