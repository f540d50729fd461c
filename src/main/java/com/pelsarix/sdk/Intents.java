/*
 * Static helpers that open other screens: the app's settings page, a viewer for a file, a custom
 * tab for a link, a map at a coordinate, and the dialer. Each one catches
 * ActivityNotFoundException. Most fall back to a toast, the settings helper stays silent, and
 * openFile opens PDFs in PDFRendererActivity instead. openFile also records tracking events,
 * attaching the MIME type when one is given.
 */
package com.pelsarix.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;

final class Intents {
	private Intents() {
		throw new AssertionError();
	}

	public static void openAppSettings(Context context) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a "package:" URI from this app's package name, so the settings screen opens on
		// this app.
		intent.setData(Uri.fromParts("package", context.getPackageName(), null));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No activity can show the app settings; ignored
		}
	}

	public static void openFile(Context context, String mime, Uri uri, File file) {
		// The content-type parameter is added only for a non-empty MIME type; the same map goes
		// with both the success and the no-app events.
		HashMap<String, Object> attributes = new HashMap<>();
		if (!StringUtils.isNullOrEmpty(mime)) {
			attributes.put("content-type", mime);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the receiving app read the content URI without holding its own permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
			// Runs only if startActivity returned without throwing.
			Tracker
					.event(TrackEvent.OPEN_FILE_OUTSIDE_SDK)
					.putAllParam(attributes)
					.track();
		} catch (ActivityNotFoundException e) {
			// Fall back to the built-in renderer for PDFs
			if ("application/pdf".equalsIgnoreCase(mime)) {
				Intent pdfIntent = new Intent(context, PDFRendererActivity.class);
				pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The File itself is passed as the extra, which the in-SDK renderer reads.
				pdfIntent.putExtra("file", file);
				context.startActivity(pdfIntent);
				Tracker
						.event(TrackEvent.SHOW_PDF_INSIDE_SDK)
						.track();
			} else {
				Tracker
						.event(TrackEvent.NO_EXTERNAL_APP_TO_OPEN)
						.putAllParam(attributes)
						.track();
				Toast.makeText(context, R.string.pager_msg_no_phone_app, Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void openLink(Context context, String link) {
		// A null or empty link does nothing.
		if (!StringUtils.isNullOrEmpty(link)) {
			Uri uri = Uri.parse(link);
			int color;
			// Uses the toolbar background of the configured Pager theme; without a theme, the
			// context's primary color.
			if (Pager.pagerUITheme() != null) {
				color = Pager.pagerUITheme().pagerUIConfigToolbar().backgroundColor();
			} else {
				color = ColorUtil.primaryColor(context);
			}

			CustomTabColorSchemeParams manager = new CustomTabColorSchemeParams.Builder()
					.setToolbarColor(color)
					.build();

			CustomTabsIntent session = new CustomTabsIntent.Builder().setDefaultColorSchemeParams(manager).build();
			try {
				session.launchUrl(context, uri);
			} catch (ActivityNotFoundException e) {
				// The application context is used for the toast.
				Toast.makeText(context.getApplicationContext(), R.string.pager_msg_no_browser, Toast.LENGTH_LONG).show();
			}
		}
	}

	public static void openMap(Context context, String latitude, String longitude, String address) {
		// Latitude "4.6", longitude "-74.1" and address "Office" give
		// "geo:0,0?q=4.6,-74.1(Office)", a search query with the address as label.
		Uri uri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude + "(" + address + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Pins the intent to the Google Maps package, so a device without it reaches the catch and
		// shows a toast.
		intent.setPackage("com.google.android.apps.maps");

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.pager_msg_no_map_app, Toast.LENGTH_LONG).show();
		}
	}

	public static void openPhone(Context context, String phone) {
		// ACTION_DIAL only fills in the number in the dialer; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.pager_msg_no_phone_app, Toast.LENGTH_LONG).show();
		}
	}
}
