/*
 * Base fragment that inflates an optional layout, runs injection once the SDK is initialized, and
 * keeps its title in sync with the host activity. The title survives state saving and falls back
 * to fragmentTitle() when empty. It is applied again on view creation and each time the fragment
 * is shown. addFragment() hides this fragment behind another one on the back stack.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class SDKBaseFragment extends Fragment implements BackPressListener {

    private static final String TITLE_KEY = "TITLE_KEY";

    private String title = "";

    private final Integer layoutRes;

    public SDKBaseFragment() {
        // With no layout given, onCreateView defers to Fragment's default.
        layoutRes = null;
    }

    public SDKBaseFragment(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public abstract String fragmentTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes != null) {
            return inflater.inflate(layoutRes, container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Pager.isInitialized()) {
            onRequestInjection();
        }
    }

    public void onRequestInjection() {
        // Here you have to request the needed dependencies
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restored here rather than in onCreate, right before updateTitle() uses it.
            title = savedInstanceState.getString(TITLE_KEY);
        }
        setHasOptionsMenu(true);
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TITLE_KEY, title);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // addFragment() hides this fragment, so when the back stack pops and it is shown again,
        // its title is pushed back to the activity.
        if (!hidden && getActivity() != null) {
            updateTitle();
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the fragment is attached, only the field changes, and onViewCreated applies it
        // later.
        if (getActivity() != null) {
            getActivity().setTitle(this.title);
        }
    }

    private void updateTitle() {
        if (StringUtils.isNullOrEmpty(title)) {
            title = fragmentTitle();
        }
        setTitle(title);
    }

    public void addFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        // Skips when the fragment is detached or when a fragment with this tag already exists, so
        // the same tag is never added twice.
        if (fragmentManager != null && fragmentManager.findFragmentByTag(tag) == null) {
            KeyboardUtils.close(getView());
            fragmentManager
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .hide(this)
                    .add(R.id.sdk_content, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }
}
