/*
 * Static helpers for file names: the text after the last dot of a name or path, a dotted extension
 * for a media type, a display name for a content or file URI, and a file's URI string. The class
 * cannot be instantiated.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

import java.io.File;

final class FileUtils {
    private FileUtils() {
        throw new AssertionError("No instances");
    }

    static final String PDF_EXTENSION = "pdf";
    static final String PNG_EXTENSION = "png";
    static final String JPEG_EXTENSION = "jpeg";

    /**
     * Returns the text after the last dot, without the dot, or "" when there is none. For example,
     * "a.tar.gz" gives "gz".
     */
    public static String obtainFileExtension(File file) {
        String name = file.getName();
        int lastDot = name.lastIndexOf('.');

        return lastDot == -1 ? "" : name.substring(lastDot + 1);
    }

    /**
     * Works like the File version, but the search covers the whole path string, not just the last
     * segment.
     */
    public static String obtainFileExtension(String filePath) {
        int lastDot = filePath.lastIndexOf('.');

        return lastDot == -1 ? "" : filePath.substring(lastDot + 1);
    }

    /**
     * Only application/pdf is mapped, and it returns ".pdf" with a leading dot, unlike the
     * obtainFileExtension methods. Every other type gives "".
     */
    public static String obtainExtensionByType(String mediaType) {
        String extension = "";
        switch (mediaType) {
            case "application/pdf":
                extension = ".".concat(PDF_EXTENSION);
                break;
        }
        return extension;
    }

    /**
     * For content URIs, reads DISPLAY_NAME from the first row; the cursor is closed by
     * try-with-resources. For file URIs, returns the last path segment. Other schemes, a null
     * cursor or a missing column give null.
     */
    @Nullable
    public static String obtainFileName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null) {
                    int i = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if(i != -1 && cursor.moveToFirst()) {
                        result = cursor.getString(i);
                    }
                }
            }
        } else if (uri.getScheme().equals("file")) {
            result = new File(uri.getPath()).getName();
        }
        return result;
    }

    public static String obtainFileUri(File file) {
        return Uri.fromFile(file).toString();
    }
}
