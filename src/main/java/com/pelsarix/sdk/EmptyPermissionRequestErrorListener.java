/*
 * Permission request error listener that ignores every error it receives.
 */
package com.pelsarix.sdk;

public class EmptyPermissionRequestErrorListener implements PermissionRequestErrorListener {
    @Override
    public void onError(DexterError error) {

    }
}
