/*
 * Hosts the SDK screens in one activity, each shown as a fragment in R.id.sdk_content. The static
 * create…Intent methods put a Screen name and that screen's data into extras. onCreate checks that
 * the SDK is initialized and that the session is valid; initializeActivity then loads those
 * extras, or the saved state, into the fields, and changeScreen picks the fragment from
 * currentScreen. Fragment callbacks either update the fields and switch screen, or set a result
 * code with extras and finish. While resumed, the activity listens to the session, so an
 * invalidated session finishes it.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class PagerSDKActivity extends PagerActivity implements SessionListener,
        EncounterCreationFragment.EncounterCreationListener,
        TermsOfServiceAcceptFragment.TermsAndConditionsAcceptedListener,
        DocumentFragment.DocumentAcceptedListener,
        EncounterFragment.EncounterFinishedListener,
        AppointmentActionListener {

    /**
     * Result code from finishWithPagerException; the result data carries EXTRA_ERROR_MESSAGE and a
     * PagerError under EXTRA_ERROR_CODE.
     */
    public static final int RESULT_FAILED = 3;
    /**
     * Result code from finishWithChatError, always paired with PagerError.CHAT_FINISHED_WITH_ERROR
     * as the error code.
     */
    public static final int RESULT_FINISHED_WITH_ERROR = 5;
    /**
     * Holds the ended encounter in the RESULT_OK data set by onEncounterEnd.
     */
    public static final String EXTRA_ENCOUNTER = "com.pelsarix.sdk:ENCOUNTER";
    public static final String EXTRA_ERROR_MESSAGE = "com.pelsarix.sdk:ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "com.pelsarix.sdk:ERROR_CODE";
    /**
     * Only the presence of this extra matters; onNewIntent never reads its value.
     */
    static final String EXTRA_FINISH_SCREEN = "com.pelsarix.sdk:FINISH_SCREEN";
    static final String EXTRA_ENCOUNTER_CONFIG = "com.pelsarix.sdk:ENCOUNTER_CONFIG";
    static final String EXTRA_ERROR_DATA_KEY = "com.pelsarix.sdk:ERROR_DATA";
    /**
     * Holds a Screen constant's name(); it is turned back into the enum with Screen.valueOf, so
     * the string must match exactly.
     */
    static final String EXTRA_TYPE_OF_SCREEN_KEY = "com.pelsarix.sdk:TYPE_OF_SCREEN";
    static final String EXTRA_ERROR_SHOULD_FINISH = "com.pelsarix.sdk:ERROR_SHOULD_FINISH";
    static final String EXTRA_APPOINTMENT_ID = "com.pelsarix.sdk:APPOINTMENT_ID";

    /**
     * Decides which fragment changeScreen shows, and is saved so a restored activity keeps it.
     */
    private Screen currentScreen;
    private Encounter currentEncounter;
    private EncounterConfig encounterConfig;
    private PagerErrorData errorData;
    private PagerSession pagerSession;
    private String appointmentId;
    /**
     * Passed to EncounterCreationFragment.newInstance. It is true when the flow starts from an
     * intent and false when it starts from onActionCreateEncounter.
     */
    private boolean errorShouldFinish = true;

    /**
     * The literal "com.pelsarix.sdk.CURRENT_ENCOUNTER" uses a dot, not a colon. It must match the
     * reads and writes in initializeActivity and onSaveInstanceState. No EXTRA_ERROR_SHOULD_FINISH
     * is put here, so it reads as the default true.
     */
    public static Intent createEncounterIntent(Context context, Encounter encounter) {
        return new Intent(context, PagerSDKActivity.class)
                .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER.name())
                .putExtra("com.pelsarix.sdk.CURRENT_ENCOUNTER", encounter);
    }

    /**
     * Puts true explicitly, which is the same value initializeActivity uses when the extra is
     * absent.
     */
    public static Intent createEncounterIntent(Context context, EncounterConfig encounterConfig) {
        return new Intent(context, PagerSDKActivity.class)
                .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER_CREATION.name())
                .putExtra(EXTRA_ERROR_SHOULD_FINISH, true)
                .putExtra(EXTRA_ENCOUNTER_CONFIG, encounterConfig);
    }

    /**
     * Empties the back stack first, so the new screen starts fresh. Screens without a case here
     * end in IllegalStateException.
     */
    private void changeScreen() {
        clearBackStack();
        switch (currentScreen) {
            case ENCOUNTER_CREATION:
                showEncounterCreationFragment();
                break;
            case ENCOUNTER:
                showEncounterFragment();
                break;
            case APPOINTMENT_HISTORY:
                showAppointmentHistoryFragment();
                break;
            case ENCOUNTER_HISTORY:
                showEncounterHistoryFragment();
                break;
            case APPOINTMENT_DETAIL:
                showAppointmentDetailFragment();
                break;
            default:
                throw new IllegalStateException("State not valid");
        }
    }

    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued like a
        // transaction, not run at once.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static Intent createAppointmentDetailIntent(Context context,
                                                       String appointmentId) {
        return new Intent(context, PagerSDKActivity.class)
                .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.APPOINTMENT_DETAIL.name())
                .putExtra(EXTRA_APPOINTMENT_ID, appointmentId);
    }

    public static Intent createAppointmentHistoryIntent(Context context) {
        return new Intent(context, PagerSDKActivity.class)
                .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.APPOINTMENT_HISTORY.name());
    }

    public static Intent createEncounterHistoryIntent(Context context) {
        return new Intent(context, PagerSDKActivity.class)
                .putExtra(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER_HISTORY.name());
    }

    private EncounterCreationFragment findEncounterCreationFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("EncounterCreationFragment");
        // Returns null when no fragment has the tag or the tagged one is another type, so callers
        // must check for null.
        return f instanceof EncounterCreationFragment ? (EncounterCreationFragment) f : null;
    }

    private void finishWithChatError(String errorMessage) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);
        data.putExtra(EXTRA_ERROR_CODE, PagerError.CHAT_FINISHED_WITH_ERROR);
        // The result has to be set before finish() so the caller receives it.
        setResult(RESULT_FINISHED_WITH_ERROR, data);
        finish();
    }

    private void finishWithPagerException(PagerException pagerException) {
        Intent data = new Intent();
        String errorMessage = pagerException.getLocalizedMessage();
        // If error() returns anything that is not a PagerError, this cast throws
        // ClassCastException.
        PagerError error = (PagerError) pagerException.error();
        data.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);
        data.putExtra(EXTRA_ERROR_CODE, error);
        setResult(RESULT_FAILED, data);
        finish();
    }

    private void finishWithSdkNotInitialized() {
        SdkNotInitializeException e = new SdkNotInitializeException();
        finishWithPagerException(new PagerException(PagerError.SDK_NOT_INITIALIZED, e));
    }

    private void finishWithSessionExpired() {
        InvalidSessionException e = new InvalidSessionException();
        finishWithPagerException(new PagerException(PagerError.EXPIRED_SESSION, e));
    }

    private boolean fragmentHandledBackPress() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only the last entry of getFragments() is asked. With no fragments the method returns
        // false and the activity handles back itself.
        if (fragments.size() > 0) {
            Fragment currentFragment = fragments.get(fragments.size() - 1);
            if (currentFragment instanceof BackPressListener) {
                // The fragment's answer decides: true consumes the press, and false lets
                // onBackPressed fall through to super.
                return ((BackPressListener)currentFragment).onBackPress();
            }
        }
        return false;
    }

    private void goToEncounterCreationFlow() {
        currentScreen = Screen.ENCOUNTER_CREATION;
        changeScreen();
    }

    private void goToEncounterScreen() {
        currentScreen = Screen.ENCOUNTER;
        changeScreen();
    }

    private void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Without a theme or a back drawable, the platform's default up indicator stays.
            if (Pager.pagerUITheme() != null &&
                    Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable() != null) {
                getSupportActionBar().setHomeAsUpIndicator(Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable());
            }
        }
    }

    private void initializeActivity(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the screen comes from the intent. On restore,
        // changeScreen is not called; the fragment manager recreates the fragments that were
        // showing.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing extra makes valueOf(null) throw NullPointerException, and an unknown name
            // throws IllegalArgumentException, so every entry intent must set this key.
            currentScreen = Screen.valueOf(intent.getStringExtra(EXTRA_TYPE_OF_SCREEN_KEY));
            currentEncounter = intent.getParcelableExtra("com.pelsarix.sdk.CURRENT_ENCOUNTER");
            encounterConfig = intent.getParcelableExtra(EXTRA_ENCOUNTER_CONFIG);
            errorData = intent.getParcelableExtra(EXTRA_ERROR_DATA_KEY);
            appointmentId = intent.getStringExtra(EXTRA_APPOINTMENT_ID);
            // Defaults to true. For example, createEncounterIntent(Context, Encounter) never sets
            // the extra, so it reads as true.
            errorShouldFinish = intent.getBooleanExtra(EXTRA_ERROR_SHOULD_FINISH, true);
            changeScreen();
        } else {
            // Falls back to ENCOUNTER if the key is missing from the bundle.
            currentScreen = Screen.valueOf(
                    savedInstanceState.getString(EXTRA_TYPE_OF_SCREEN_KEY, Screen.ENCOUNTER.name())
            );
            currentEncounter = savedInstanceState.getParcelable("com.pelsarix.sdk.CURRENT_ENCOUNTER");
            encounterConfig = savedInstanceState.getParcelable(EXTRA_ENCOUNTER_CONFIG);
            errorData = savedInstanceState.getParcelable(EXTRA_ERROR_DATA_KEY);
            appointmentId = savedInstanceState.getString(EXTRA_APPOINTMENT_ID);
            // getBoolean's default is false, but onSaveInstanceState always writes this key, so
            // the saved value comes back.
            errorShouldFinish = savedInstanceState.getBoolean(EXTRA_ERROR_SHOULD_FINISH);
        }
    }

    private void replaceFragment(int containerId, Fragment fragment, String tag,
                                 boolean addToBackStack) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A null or empty tag replaces the fragment without a tag, so findFragmentByTag cannot
        // find it later.
        if (StringUtils.isNullOrEmpty(tag)) {
            fragmentTransaction.replace(containerId, fragment);
        } else {
            fragmentTransaction.replace(containerId, fragment, tag);
        }
        // With true, the transaction only adds show(fragment); nothing in this method calls
        // addToBackStack.
        if (addToBackStack) {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();
    }

    private void showAppointmentDetailFragment() {
        AppointmentDetailFragment appointmentDetailFragment =
                AppointmentDetailFragment.newInstance(appointmentId);
        replaceFragment(
                R.id.sdk_content,
                appointmentDetailFragment,
                null,
                false
        );
    }

    private void showAppointmentHistoryFragment() {
        AppointmentsFragment appointmentsFragment = AppointmentsFragment.newInstance();
        replaceFragment(
                R.id.sdk_content,
                appointmentsFragment,
                null,
                false
        );
    }

    private void showEncounterCreationFragment() {
        // The tag must stay "EncounterCreationFragment" to match the lookup in
        // findEncounterCreationFragment, which forwards terms and document acceptance.
        EncounterCreationFragment encounterCreationFragment =
                EncounterCreationFragment.newInstance(encounterConfig, errorShouldFinish);
        replaceFragment(
                R.id.sdk_content,
                encounterCreationFragment,
                "EncounterCreationFragment",
                true
        );
    }

    private void showEncounterFragment() {
        EncounterFragment encounterFragment =
                EncounterFragment.newInstance(currentEncounter);
        replaceFragment(
                R.id.sdk_content,
                encounterFragment,
                "EncounterFragment",
                true
        );
    }

    private void showEncounterHistoryFragment() {
        EncounterHistoryFragment encounterHistoryFragment = EncounterHistoryFragment.newInstance();
        replaceFragment(
                R.id.sdk_content,
                encounterHistoryFragment,
                null,
                false
        );
    }

    @Override
    public void onActionCreateEncounter(EncounterConfig encounterConfig) {
        this.encounterConfig = encounterConfig;
        // Creation started from inside the activity passes false to the fragment; intent-started
        // creation keeps true.
        this.errorShouldFinish = false;
        goToEncounterCreationFlow();
    }

    @Override
    public void onActionGoToEncounter(EncounterConfig encounterConfig, Encounter encounter) {
        this.encounterConfig = encounterConfig;
        this.currentEncounter = encounter;
        // The fields are set before switching, because showEncounterFragment reads
        // currentEncounter when it builds the fragment.
        goToEncounterScreen();
    }

    @Override
    public void onBackPressed() {
        // check if the top fragment wants to intercept the back pressed action
        if (!fragmentHandledBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any early finish; replaceFragment needs R.id.sdk_content from this layout.
        setContentView(R.layout.pager_activity_sdk);

        // check if SDK is initialized
        if (!Pager.isInitialized()) {
            // finish() does not end onCreate, so return before the session check replaces the
            // result.
            finishWithSdkNotInitialized();
            return;
        }

        // get session from singleton and check its validity, finish if invalid
        pagerSession = SDKProvider.pagerSession();
        // A missing or invalid session ends with EXPIRED_SESSION. pagerSession may stay null,
        // which onPause allows for.
        if (pagerSession == null || pagerSession.isNotValid()) {
            finishWithSessionExpired();
        } else {
            // The fields must be loaded first, because initializeActivity also triggers the first
            // changeScreen.
            initializeActivity(savedInstanceState);
            initToolbar();
        }
    }

    @Override
    public void onCreateEncounter(PagerSession session, Encounter encounter) {
        // do nothing
    }

    @Override
    public void onDocumentAccepted() {
        EncounterCreationFragment fragment = findEncounterCreationFragment();
        // Acceptance is dropped unless the creation fragment is present and visible.
        if (fragment != null && fragment.isVisible()) {
            fragment.documentsAccepted();
        }
    }

    @Override
    public void onEncounterCreationError(PagerException pagerException) {
        finishWithPagerException(pagerException);
    }

    @Override
    public void onEncounterEnd(Encounter encounter) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ENCOUNTER, encounter);
        // The caller gets RESULT_OK and the ended encounter under EXTRA_ENCOUNTER.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onEncounterEndWithError(String errorMessage) {
        finishWithChatError(errorMessage);
    }

    @Override
    public void onEncounterReady(Encounter encounter) {
        // Stored first, because showEncounterFragment builds the fragment from currentEncounter.
        this.currentEncounter = encounter;
        goToEncounterScreen();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any delivered intent carrying this extra ends the activity with RESULT_OK and no result
        // data.
        if (intent.hasExtra(EXTRA_FINISH_SCREEN)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow goes through onBackPressed, so the top fragment can intercept it just
            // as it can the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pagerSession is null when onCreate stopped because the SDK was not initialized.
        if (pagerSession != null) {
            pagerSession.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps exactly one registration while resumed.
        // If the session expired while paused, the activity finishes with EXPIRED_SESSION.
        if (pagerSession != null && pagerSession.isValid()) {
            pagerSession.addListener(this);
        } else {
            finishWithSessionExpired();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_TYPE_OF_SCREEN_KEY, currentScreen.name());
        outState.putParcelable("com.pelsarix.sdk.CURRENT_ENCOUNTER", currentEncounter);
        outState.putParcelable(EXTRA_ENCOUNTER_CONFIG, encounterConfig);
        outState.putParcelable(EXTRA_ERROR_DATA_KEY, errorData);
        outState.putString(EXTRA_APPOINTMENT_ID, appointmentId);
        outState.putBoolean(EXTRA_ERROR_SHOULD_FINISH, errorShouldFinish);
        // These keys must match the restore branch of initializeActivity, including the dotted
        // encounter key.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSessionInvalid(PagerSession expiredSession) {
        // Called by PagerSession.notifySessionInvalid while this activity is registered.
        finishWithSessionExpired();
    }

    @Override
    public void onTermsAndConditionsAccepted() {
        // call fragment
        EncounterCreationFragment fragment = findEncounterCreationFragment();
        if (fragment != null && fragment.isVisible()) {
            // Like onDocumentAccepted, the call is dropped unless the creation fragment is found
            // and visible.
            fragment.termsOfServiceAccepted();
        }
    }

    @Override
    public void onUpdateEncounter(PagerSession session, Encounter encounter) {
        // do nothing
    }
}
