/*
 * Builds the attachment chooser intent and turns its result into FileMetadata. The chooser offers
 * PDF documents, the gallery and, when camera permission is granted, a camera capture written to a
 * fixed temp JPEG in the cache directory. fromResult() treats that temp file's existence as the
 * sign of a camera result. A camera shot or gallery image is decoded with downsampling, rotated by
 * its EXIF orientation and saved as a new JPEG at quality 80 under a timestamp name. A PDF is
 * copied as is into the cache. The camera path deletes the temp file, which resets the camera flag
 * for the next pick.
 */
package com.pelsarix.sdk;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;


final class FilePicker {

    /**
     * Targets for downsampling: the decoded image is kept at least this big on each side whenever
     * the source is.
     */
    private static final int IMAGE_MIN_HEIGHT_REQUIRED = 1000;
    private static final int IMAGE_MIN_WIDTH_REQUIRED = 1000;
    private static final int MAX_IMAGE_QUALITY = 80;
    private static final String PDF_MEDIA_TYPE = "application/pdf";
    private static final String TEMP_IMAGE_NAME = "tempImage";

    private FilePicker() {
        throw new AssertionError();
    }

    private static boolean areCameraPermissionsAccepted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns the EXIF orientation into clockwise degrees. Mirrored orientations and unknown values
     * give 0, so flips are not undone.
     */
    private static int bitmapRotationAngle(androidx.exifinterface.media.ExifInterface exif) {
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;

            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            default:
                return 0;
        }
    }

    /**
     * Picks the largest power of two that still leaves both halved dimensions at or above the
     * target. For a 4000x3000 image and 1000x1000: halves 2000x1500 pass at 1, so the size doubles
     * to 2. At 2 they give 1000 and 750, and 750 < 1000 stops the loop. The result is 2, and the
     * image decodes at 2000x1500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that is not bigger than the target on either side is decoded at full size
        // (sample size 1).
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The chooser's main intent lists only PDFs. The gallery and camera entries are added as extra
     * initial intents.
     */
    @NonNull
    public static Intent create(Context context) {
        String intentChooserName = context.getString(ResourceIds.string.pager_pick_attachment_intent_text);

        Intent pickContent = new Intent(Intent.ACTION_GET_CONTENT);
        pickContent.setType(PDF_MEDIA_TYPE);
        pickContent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooserIntent = Intent.createChooser(pickContent, intentChooserName);

        List<Intent> cameraIntents = new ArrayList<>();
        cameraIntents.add(
                new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI));

        // The camera entry is added only when the CAMERA permission is already granted. Without
        // it, only PDFs and the gallery are offered.
        if (areCameraPermissionsAccepted(context)) {
            Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicture.putExtra("return-data", true);
            // The camera app writes the full-size photo into the shared temp file through a
            // content URI. The authority "<package>.files" must match a FileProvider declared by
            // the app, or getUriForFile throws.
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context,
                            String.format("%s.files", context.getPackageName()), tempFile(context)));
            cameraIntents.add(takePicture);
        }

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        return chooserIntent;
    }

    /**
     * Decodes in two passes on one file descriptor: first the bounds only, to choose a sample
     * size, then the downsampled pixels. EXIF is read from a second stream.
     */
    private static Bitmap decodeBitmap(Context context, Uri uri) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        AssetFileDescriptor fileDescriptor = null;
        androidx.exifinterface.media.ExifInterface exif = null;
        InputStream exifStream = null;

        try {
            // A null descriptor is turned into an IOException, so callers only need to handle one
            // kind of failure.
            fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
            if (fileDescriptor != null) {
                exifStream = contentResolver.openInputStream(uri);
            } else {
                throw new IOException();
            }

            exif = new androidx.exifinterface.media.ExifInterface(exifStream);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixel
            // memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

            options.inSampleSize = calculateInSampleSize(options, IMAGE_MIN_WIDTH_REQUIRED,
                    IMAGE_MIN_HEIGHT_REQUIRED);
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(),
                    null, options);
            return rotateImage(bitmap, bitmapRotationAngle(exif));
        } finally {
            // Both handles are closed on success and on every exception path.
            IOUtils.safelyClose(fileDescriptor);
            IOUtils.safelyClose(exifStream);
        }
    }

    /**
     * Reads the photo the camera wrote to the temp file and re-saves it as a compressed, upright
     * JPEG.
     */
    @NonNull
    private static FileMetadata fromCameraResult(Context context) throws IOException {
        Uri uri = Uri.fromFile(tempFile(context));
        Bitmap bitmap;
        try {
            bitmap = FilePicker.decodeBitmap(context, uri);
        } finally {
            // The temp file is deleted even if decoding fails. Its presence is what isFromCamera()
            // checks, so the next result does not take the camera path by mistake.
            new File(uri.getPath()).delete();
        }
        File resultFile = FilePicker.saveImageAndRetrieveMetadata(context, bitmap);

        return new FileMetadata.CameraFileMetadata(resultFile, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Copies the picked document byte for byte into the cache directory, keeping its display name
     * where possible.
     */
    @NonNull
    private static FileMetadata fromDocumentResult(Context context, Uri uri) throws IOException {
        String mediaType = context.getContentResolver().getType(uri);
        String fileName = FileUtils.obtainFileName(context, uri);

        // Providers that give no display name get a name of the form "temp_<millis>".
        if(fileName == null) {
            fileName = "temp_" + System.currentTimeMillis();
        }

        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        File cacheDir = context.getCacheDir();
        // getName() drops any directory part of the name. If the canonical path still falls
        // outside the cache directory (for example the name ".." resolves to its parent), a
        // "temp_<millis>" name is used instead.
        File file = new File(cacheDir, new File(fileName).getName());
        if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
            file = new File(cacheDir, "temp_" + System.currentTimeMillis());
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Streams the content in 1 KiB chunks until read() returns -1.
            byte[] buffer = new byte[1024];
            int length = 0;

            while((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            IOUtils.safelyClose(inputStream);
            IOUtils.safelyClose(outputStream);
        }

        // The size is taken from the copy on disk, not from the provider.
        long fileSize = file.length();
        return new FileMetadata.DocumentFileMetadata(file, mediaType, fileName, fileSize);
    }

    /**
     * fileName and mediaType describe the picked source, while the file, size and dimensions are
     * those of the re-encoded JPEG.
     */
    @NonNull
    private static FileMetadata fromImageResult(Context context, Uri uri) throws IOException {
        String fileName = FileUtils.obtainFileName(context, uri);
        String mediaType = context.getContentResolver().getType(uri);
        Bitmap bitmap = FilePicker.decodeBitmap(context, uri);
        File resultFile = FilePicker.saveImageAndRetrieveMetadata(context, bitmap);

        return new FileMetadata.ImageFileMetadata(resultFile, mediaType, fileName, resultFile.length(), bitmap.getWidth(), bitmap.getHeight());
    }

    @NonNull
    public static FileMetadata fromResult(Context context, Intent resultIntent) throws IOException {
        // The branch depends only on the temp file's existence. The intent is not read on the
        // camera path; on the other paths its data URI is used.
        if (FilePicker.isFromCamera(context)) {
            return fromCameraResult(context);
        } else {
            Uri uri = resultIntent.getData();

            if (FilePicker.isDocument(context, uri)) {
                return fromDocumentResult(context, uri);
            } else {
                return fromImageResult(context, uri);
            }
        }
    }

    /**
     * A URI counts as a PDF if the resolver reports application/pdf or if its string ends in
     * ".pdf". A null type is mapped to "" because switching on a null String throws.
     */
    private static boolean isDocument(Context context, Uri uri) {
        String mediaType = context.getContentResolver().getType(uri);
        boolean isDocument = false;

        switch (mediaType == null ? "" : mediaType) {
            case PDF_MEDIA_TYPE:
                isDocument = true;
                break;
        }

        if(uri.toString().endsWith(".pdf")) {
            isDocument = true;
        }

        return isDocument;
    }

    private static boolean isFromCamera(Context context) {
        // The path is the same as tempFile() (cacheDir/tempImage.jpeg); the two must stay in step.
        String filePath = new File(context.getCacheDir(), TEMP_IMAGE_NAME.concat(".")
                .concat(FileUtils.JPEG_EXTENSION)).toString();
        File file = new File(filePath);
        return file.exists();
    }

    private static Bitmap rotateImage(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // Rotating by 90 or 270 swaps the width and height of the result. Filtering is on, for
        // smoother pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG named "<current millis>.jpeg" in the cache and then recycles it,
     * so callers must not draw the bitmap afterwards.
     */
    private static File saveImageAndRetrieveMetadata(Context context, Bitmap bitmap) throws IOException {
        File file =
                new File(
                        context.getCacheDir(),
                        String.format(
                                Locale.getDefault(), "%d.".concat(FileUtils.JPEG_EXTENSION), new Date().getTime()));
        file.createNewFile();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_IMAGE_QUALITY, bos);
        byte[] bitmapData = bos.toByteArray();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bitmapData);
            fos.flush();
        } finally {
            fos.close();
        }
        bitmap.recycle();
        return file;
    }

    private static File tempFile(Context context) {
        File file =
                new File(
                        context.getCacheDir(),
                        TEMP_IMAGE_NAME.concat(".".concat(FileUtils.JPEG_EXTENSION)));
        // Makes sure the cache directory exists before the camera app writes into it.
        file.getParentFile().mkdirs();
        return file;
    }
}
