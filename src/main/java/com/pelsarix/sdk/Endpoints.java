/*
 * Declares the base URLs of six backend services for a concrete subclass to supply, and collects
 * their host names into one list.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class Endpoints {

    @NonNull
    public abstract URL config() throws MalformedURLException;

    @NonNull
    public abstract URL core() throws MalformedURLException;

    /**
     * Returns the six hosts in a fixed order (core, scheduling, stash, config, webhooks, uploads)
     * without removing duplicates. A MalformedURLException from any getter aborts the whole list.
     */
    @NonNull
    public List<String> getHostsList() throws MalformedURLException {

        List<String> hostsList = new ArrayList<>();

        hostsList.add(core().getHost());
        hostsList.add(scheduling().getHost());
        hostsList.add(stash().getHost());
        hostsList.add(config().getHost());
        hostsList.add(webhooks().getHost());
        hostsList.add(uploads().getHost());

        return hostsList;
    }

    @NonNull
    public abstract URL scheduling() throws MalformedURLException;

    @NonNull
    public abstract URL stash();

    @NonNull
    public abstract URL uploads() throws MalformedURLException;

    @NonNull
    public abstract URL webhooks() throws MalformedURLException;
}
