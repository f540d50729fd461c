package com.pelsarix.sdk;

import java.util.Collection;

/**
 * <p>Permission request builder used to specify the permissions being
 * requested and how to react to the user actions.</p>
 */
public interface DexterBuilder {

    /**
     * First step on fluent Dexter api.
     * Chooses the permissions to request
     */
    interface Permission {
        /**
         * Single permission request
         *
         * @param permission Permission to be requested
         * @return Fluent dexter interface
         */
        SinglePermissionListener withPermission(String permission);

        /**
         * Multiple permission request
         *
         * @param permissions All permissions to be requested
         * @return Fluent dexter interface
         */
        MultiPermissionListener withPermissions(String... permissions);

        /**
         * Collection form of withPermissions(String...), for a permission list built at runtime.
         */
        MultiPermissionListener withPermissions(Collection<String> permissions);
    }

    /**
     * Step reached after withPermission; only a single-permission listener fits here.
     */
    interface SinglePermissionListener {
        DexterBuilder withListener(PermissionListener listener);
    }

    /**
     * Step reached after withPermissions; the listener receives the results of all the requested
     * permissions together.
     */
    interface MultiPermissionListener {
        DexterBuilder withListener(MultiplePermissionsListener listener);
    }

    /**
     * Defines the thread where the callbacks will be called
     *
     * @return Fluent dexter interface
     */
    DexterBuilder onSameThread();

    /**
     * Defines a listener for permissions requested errors
     *
     * @param errorListener  the error listener
     * @return               Fluent dexter interface
     */
    DexterBuilder withErrorListener(PermissionRequestErrorListener errorListener);

    /**
     * Posts the requests for the previously selected permissions to be requested
     */
    void check();

}
