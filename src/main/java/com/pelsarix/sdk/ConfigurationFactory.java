/*
 * Builds a Configuration from a PagerConfig. The API key is required. The app id and version come
 * from the host application's package data. Language and the two flags are copied across
 * unchanged.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class ConfigurationFactory {

    private ConfigurationFactory() {
        throw new AssertionError();
    }

    public static Configuration obtainConfiguration(PagerConfig pagerConfig) {
        final String apiKey = pagerConfig.apiKey();

        // Only a null key is rejected; an empty string passes.
        if (apiKey == null) {
            throw new IllegalArgumentException("You must provide a Pager API key");
        }

        final String appId = readAppId(pagerConfig);
        final String appVersion = readAppVersion(pagerConfig);

        final Language language = pagerConfig.pagerLanguage();
        final boolean secureBackground = pagerConfig.secureBackground();
        final boolean disableCertificatePinning = pagerConfig.disableCertificatePinning();

        return new Configuration(apiKey, language, appId, appVersion, secureBackground, disableCertificatePinning);
    }

    private static String readAppId(PagerConfig pagerConfig) {
        final Context context = pagerConfig.context().getApplicationContext();

        // The package name is used as the app id.
        return context.getPackageName();
    }

    private static String readAppVersion(final PagerConfig pagerConfig) {
        try {
            final Context context = pagerConfig.context().getApplicationContext();

            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            final String versionName = packageInfo.versionName;
            final String versionCode = readVersionCode(packageInfo);

            // Example: versionName "2.3.1" with version code 45 gives "2.3.1 (45)".
            return versionName + " (" + versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, the version becomes an empty string and no error is
            // raised.
            return "";
        }
    }

    private static String readVersionCode(final PackageInfo packageInfo) {
        // The long version code is turned into decimal text.
        return String.valueOf(packageInfo.getLongVersionCode());
    }
}
