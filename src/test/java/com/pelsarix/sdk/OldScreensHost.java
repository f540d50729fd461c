/*
 * Test activity that hosts old-generation screens as a host app would. open() builds it and runs
 * it through Robolectric's full setup, and onCreate installs a bare frame with the sdk_content id.
 * show() adds a fragment into that frame. As the multiple-selection listener, it records each
 * chosen option as "messageId:optionId" in results for tests to read.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * A host app's activity for the old-generation screens: it shows one in its content and keeps the
 * results they hand it.
 */
public class OldScreensHost extends AppCompatActivity implements MultipleSelectionFragment.OptionsListener {

    final List<String> results = new ArrayList<>();

    static OldScreensHost open() {
        return Robolectric.buildActivity(OldScreensHost.class).setup().get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Pager_Theme_Default);
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.sdk_content);
        setContentView(content);
    }

    <T extends Fragment> T show(T fragment) {
        // commitNow adds the fragment synchronously, so its view exists by the time show returns.
        getSupportFragmentManager().beginTransaction().add(R.id.sdk_content, fragment).commitNow();
        return fragment;
    }

    @Override
    public void onOptionSelected(ArrayList<InputListChatMessage.OptionItem> items, String messageId) {
        for (InputListChatMessage.OptionItem item : items) {
            results.add(messageId + ":" + item.id());
        }
    }
}
