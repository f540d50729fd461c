/*
 * Decodes images from content URIs, http or https URLs resolved to local files, or plain file
 * paths into downscaled bitmaps, and writes them out as JPEG or PNG. Each loader first reads only
 * the image bounds, then picks a sample size, decodes (retrying with coarser sampling on
 * OutOfMemoryError), rotates JPEGs by their EXIF orientation, and can finally rescale and
 * centre-crop to a square on a Canvas. The save and write entry points funnel into two stream
 * writers that compress at quality 60 and recycle the intermediate bitmap. Path-based loaders can
 * read and fill the shared BitmapCache, keyed by path and modification time. Apart from opening an
 * output file, failures are logged, reported to an ErrorReporter from the ServiceLocator when one
 * is registered, and returned as null or false.
 */
package us.zoom.video_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZMContextUtil;
import us.zoom.libtools.utils.ZmStringUtils;

/**
 * Every member is static, and the only field is the log tag, so callers share no state here beyond
 * the BitmapCache singleton.
 */
public class BitmapFactoryHelper {
    private static final String TAG = "ZMBitmapFactory";

    /**
     * Maps the EXIF Orientation value to clockwise degrees for rotateBitmap: 3 gives 180, 6 gives
     * 90 and 8 gives 270. Any other value, including the default 1 that getJpegRotation passes
     * when the tag is absent, gives 0, and callers then skip rotation.
     */
    private static int orientationToDegrees(int orientation) {
        switch (orientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Returns a new bitmap rotated by degrees with filtering on; for 90 or 270 degrees width and
     * height swap. On OutOfMemoryError it returns null and leaves the source untouched, so the
     * caller keeps and still owns the original.
     */
    public static Bitmap rotateBitmap(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Delegates with square false, so the image keeps its aspect ratio; area is a pixel count, not
     * an edge length.
     */
    public static boolean saveJpegToFile(Context context, Uri uri, int area, String path) throws FileNotFoundException {
        return saveJpegToFileWithFlag(context, uri, area, false, path);
    }

    public static boolean saveJpegToFileWithFlag(Context context, Uri uri, int area, boolean square, String path) throws FileNotFoundException {
        if (path == null) {
            return false;
        }
        // Opening the file can throw FileNotFoundException, which reaches the caller; the file is
        // created or truncated before any decoding, so a later failure leaves it empty or partial
        // while the finally still closes it.
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            return writeSmallImageToStream(context, uri, area, square, fileOutputStream, Bitmap.CompressFormat.JPEG);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    public static boolean savePngToFile(Context context, Uri uri, int area, String path) throws FileNotFoundException {
        return savePngToFileWithFlag(context, uri, area, false, path);
    }

    public static boolean savePngToFileWithFlag(Context context, Uri uri, int area, boolean square, String path) throws FileNotFoundException {
        if (path == null) {
            return false;
        }
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            // PNG is lossless, so the quality 60 passed by the shared writer has no effect for
            // this format.
            return writeSmallImageToStream(context, uri, area, square, fileOutputStream, Bitmap.CompressFormat.PNG);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * The caller owns outputStream; it is written to but not closed here.
     */
    public static boolean writeJpegToStream(Context context, Uri uri, int area, boolean square, OutputStream outputStream) {
        return writeSmallImageToStream(context, uri, area, square, outputStream, Bitmap.CompressFormat.JPEG);
    }

    public static boolean writePngToStream(Context context, Uri uri, int area, boolean square, OutputStream outputStream) {
        return writeSmallImageToStream(context, uri, area, square, outputStream, Bitmap.CompressFormat.PNG);
    }

    /**
     * Shared writer for the area-based entry points: decodes through decodeSmallBitmapInArea with
     * strict false, compresses at quality 60, and recycles the decoded bitmap right after
     * compressing so its pixel memory is freed before returning. It yields true only when compress
     * reports success.
     */
    private static boolean writeSmallImageToStream(Context context, Uri uri, int area, boolean square, OutputStream outputStream, Bitmap.CompressFormat compressFormat) {
        boolean compress;
        ZMLog.i(TAG, "translateImageAsSmallImageInArea: start");
        // Missing arguments or a non-positive area are refused before any decoding; the area feeds
        // a square root in decodeSmallBitmapInArea.
        if (context == null || uri == null || outputStream == null || area <= 0) {
            return false;
        }
        try {
            Bitmap decodeSmallBitmapInArea = decodeSmallBitmapInArea(context, uri, area, false, square);
            if (decodeSmallBitmapInArea == null) {
                return false;
            }
            ZMLog.i(TAG, "translateImageAsSmallImageInArea: bitmap.compress");
            compress = decodeSmallBitmapInArea.compress(compressFormat, 60, outputStream);
            decodeSmallBitmapInArea.recycle();
        } catch (Exception e) {
            ZMLog.e(TAG, e, "decode bitmap failure, imageUri=%s", uri.toString());
            // The reporter is looked up on each failure and may be missing, in which case only the
            // log entry remains.
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, TAG + "decode bitmap failure, imageUri=%s", uri.toString());
            }
            return false;
        }
        if (!compress) {
            return false;
        }
        return true;
    }

    /**
     * Unlike saveJpegToFile, maxSize here is a target edge length in pixels, handed to
     * loadBitmapFromUri rather than treated as an area.
     */
    public static boolean saveImageAsJpeg(Context context, Uri uri, int maxSize, String path) throws FileNotFoundException {
        return saveImageAsJpegWithFlag(context, uri, maxSize, false, path);
    }

    public static boolean saveImageAsJpegWithFlag(Context context, Uri uri, int maxSize, boolean square, String path) throws FileNotFoundException {
        if (path == null) {
            return false;
        }
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        try {
            return writeLargeJpegToStream(context, uri, maxSize, square, fileOutputStream);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Same flow as writeSmallImageToStream, but decoding goes through loadBitmapFromUri with
     * strict false, the format is always JPEG at quality 60, and compress's own result is
     * returned; the stream stays open for the caller.
     */
    public static boolean writeLargeJpegToStream(Context context, Uri uri, int maxSize, boolean square, OutputStream outputStream) {
        boolean compress;
        if (context == null || uri == null || outputStream == null || maxSize <= 0) {
            return false;
        }
        try {
            Bitmap bitmap = loadBitmapFromUri(context, uri, maxSize, false, square);
            if (bitmap == null) {
                return false;
            }
            compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
            bitmap.recycle();
        } catch (Exception e) {
            ZMLog.e(TAG, e, "decode bitmap failure, imageUri=%s", uri.toString());
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, TAG + "decode bitmap failure, imageUri=%s", uri.toString());
            }
            return false;
        }
        return compress;
    }

    /**
     * strict true forces a final rescale when a sampled edge exceeds maxSize; with false the
     * result keeps whatever size the sample-size choice produced and can be larger than maxSize.
     */
    public static Bitmap loadLargeBitmap(Context context, Uri uri, int maxSize, boolean strict) {
        return loadBitmapFromUri(context, uri, maxSize, strict, false);
    }

    public static Bitmap loadLargeBitmapFromPath(Context context, String path, int maxSize, boolean strict) {
        return loadBitmapFromPath(context, path, maxSize, strict, false);
    }

    /**
     * area is a pixel count that decodeSmallBitmapInArea turns into an edge length.
     */
    public static Bitmap loadSmallBitmap(Context context, Uri uri, int area, boolean strict) {
        return decodeSmallBitmapInArea(context, uri, area, strict, false);
    }

    /**
     * Resolves the source and reads only its bounds, converts the pixel area into a target edge
     * length, and hands the dimensions to decodeSmallBitmap, which reopens the source for the real
     * decode.
     */
    public static Bitmap decodeSmallBitmapInArea(Context context, Uri uri, int area, boolean strict, boolean square) {
        ZMLog.i(TAG, "translateImageAsSmallBitmapInArea: start");
        if (context == null || uri == null || area <= 0) {
            return null;
        }
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeStream fill outWidth and outHeight without allocating
            // pixels, so this first pass stays cheap even for very large images.
            options.inJustDecodeBounds = true;
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            // The scheme picks the source: http or https is resolved by ImageUrlResolver to a
            // local file (no local path means null is returned), any other non-empty scheme goes
            // through the ContentResolver, and a URI with no scheme is read as a raw filesystem
            // path.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                String localPath = ImageUrlResolver.getLocalFilePath(context, new URL(uri.toString()));
                if (localPath == null) {
                    return null;
                }
                inputStream = new FileInputStream(localPath);
                // The bounds pass consumes this stream, so uri is rewritten as a file URI;
                // decodeSmallBitmap then reopens the same local file, and getImageFilePath can
                // find it for the EXIF read.
                uri = Uri.parse("file://" + localPath);
            } else if (!ZmStringUtils.isEmptyOrNull(scheme)) {
                inputStream = context.getContentResolver().openInputStream(uri);
            } else {
                inputStream = new FileInputStream(uriString);
                uri = Uri.parse("file://" + uriString);
            }
            ZMLog.i(TAG, "translateImageAsSmallBitmapInArea: decodeStream");
            BitmapFactory.decodeStream(inputStream, null, options);
            // Side length whose square, stretched to the image's aspect ratio, fills the requested area
            int side = (int) Math.sqrt((float) options.outWidth / options.outHeight * area);
            // Example: a 4000x3000 image with area 90000 gives side = sqrt(1.333 * 90000) = 346,
            // other edge 3000 * 346 / 4000 = 259, so targetSize is 346; a 3000x4000 image gives
            // 259 and 345, so 345. targetSize is thus the longer edge of a rectangle with the
            // image's shape and about the requested area.
            int targetSize = Math.max(side, options.outHeight * side / options.outWidth);
            return decodeSmallBitmap(context, uri, options.outWidth, options.outHeight, targetSize, strict, square);
        } catch (Exception e) {
            ZMLog.e(TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, TAG + " translateImageAsSmallBitmapInArea bitmap failure=%s", uri.toString());
            }
            return null;
        } finally {
            // Only the bounds-pass stream is closed here, on every exit including the early null
            // return; the real decode opens and closes its own.
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Same source resolution and bounds pass as decodeSmallBitmapInArea, but maxSize goes straight
     * to decodeSmallBitmap as the target edge length, with no area conversion.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, int maxSize, boolean strict, boolean square) {
        if (context == null || uri == null || maxSize <= 0) {
            return null;
        }
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String scheme = uri.getScheme();
            String uriString = uri.toString();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                String localPath = ImageUrlResolver.getLocalFilePath(context, new URL(uri.toString()));
                if (localPath == null) {
                    return null;
                }
                inputStream = new FileInputStream(localPath);
                uri = Uri.parse("file://" + localPath);
            } else if (!ZmStringUtils.isEmptyOrNull(scheme)) {
                inputStream = context.getContentResolver().openInputStream(uri);
            } else {
                inputStream = new FileInputStream(uriString);
                uri = Uri.parse("file://" + uriString);
            }
            BitmapFactory.decodeStream(inputStream, null, options);
            return decodeSmallBitmap(context, uri, options.outWidth, options.outHeight, maxSize, strict, square);
        } catch (Exception e) {
            ZMLog.e(TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, TAG + " decode bitmap failure=%s", uri.toString());
            }
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * File-path variant: existence is checked first, bounds come from decodeFile, and
     * decodeSampledBitmap reads the file again by path, so there is no stream to manage here.
     */
    public static Bitmap loadBitmapFromPath(Context context, String path, int maxSize, boolean strict, boolean square) {
        if (context == null || path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || maxSize <= 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return decodeSampledBitmap(context, path, options.outWidth, options.outHeight, maxSize, strict, square);
        } catch (Exception e) {
            ZMLog.e(TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, TAG + " translateImageAsSmallBitmap bitmap failure=%s", path);
            }
            return null;
        }
    }

    /**
     * Picks a sample size, decodes the file with retries on OutOfMemoryError, rotates JPEG paths
     * by their EXIF orientation, then may rescale and square-crop. width and height must be the
     * unrotated bounds from the caller's bounds pass; the steps match decodeSmallBitmap except
     * that pixels are re-read from a path.
     */
    private static Bitmap decodeSampledBitmap(Context context, String path, int width, int height, int targetSize, boolean strict, boolean square) {
        if (context == null || path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || targetSize <= 0) {
            return null;
        }
        try {
            int scale = 1;
            int sampleWidth = width;
            int sampleHeight = height;
            // Pick the largest sample size that still keeps the image well above the target size
            if (square) {
                while (true) {
                    // Only for scales 1 and 2 is a step refused when the next scale would already
                    // drop below three quarters of the target; from scale 3 on, only the
                    // three-halves rule below decides.
                    if (scale < 3) {
                        int nextScale = scale + 1;
                        if (width / nextScale < targetSize * 3 / 4 || height / nextScale < targetSize * 3 / 4) {
                            break;
                        }
                    }
                    if (sampleWidth < targetSize * 3 / 2 || sampleHeight < targetSize * 3 / 2) {
                        break;
                    }
                    scale++;
                    sampleWidth = width / scale;
                    sampleHeight = height / scale;
                }
            } else {
                // Non-square mode uses &&, so sampling continues while either edge is still at
                // least 1.5 times the target. The same 4000x3000 image keeps going past 666x500
                // and stops at scale 8 with 500x375.
                while (true) {
                    if (scale < 3) {
                        int nextScale = scale + 1;
                        if (width / nextScale < targetSize * 3 / 4 && height / nextScale < targetSize * 3 / 4) {
                            break;
                        }
                    }
                    if (sampleWidth < targetSize * 3 / 2 && sampleHeight < targetSize * 3 / 2) {
                        break;
                    }
                    scale++;
                    sampleWidth = width / scale;
                    sampleHeight = height / scale;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            Bitmap bitmap;
            // Each OutOfMemoryError raises the sample size by one and retries; the load is
            // abandoned with null once both sampled edges are below a quarter of the target, for
            // example under 86 pixels for a target of 346.
            while (true) {
                try {
                    bitmap = BitmapFactory.decodeFile(path, options);
                    break;
                } catch (OutOfMemoryError e) {
                    ZMLog.w(TAG, "out of memory on decodeStream. Reduce size. scale=%d, width=%d, height=%d",
                            Integer.valueOf(scale), Integer.valueOf(sampleWidth), Integer.valueOf(sampleHeight));
                    scale++;
                    sampleWidth = width / scale;
                    sampleHeight = height / scale;
                    options.inSampleSize = scale;
                    if (sampleWidth < targetSize / 4 && sampleHeight < targetSize / 4) {
                        ZMLog.w(TAG, "giveup loading this bitmap for target size is too small");
                        return null;
                    }
                }
            }
            // decodeFile gives null for data it cannot decode, which ends the call before any
            // rotation or scaling.
            if (bitmap == null) {
                return null;
            }
            // Rotation is attempted only for paths ending in a JPEG extension; if reading the
            // orientation throws, the error is logged and reported and the unrotated bitmap is
            // kept.
            if (isJpegPath(path)) {
                try {
                    int jpegRotation = getJpegRotation(path);
                    if (jpegRotation > 0) {
                        Bitmap rotateBitmap = rotateBitmap(bitmap, jpegRotation);
                        // createBitmap can return the source itself, so the old bitmap is recycled
                        // only when a distinct rotated copy exists; a null from rotateBitmap keeps
                        // the unrotated one.
                        if (rotateBitmap != null && rotateBitmap != bitmap) {
                            bitmap.recycle();
                            bitmap = rotateBitmap;
                        }
                    }
                } catch (Exception e) {
                    ZMLog.e(TAG, e, "get jpeg rotation failure");
                    ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
                    if (errorReporter != null) {
                        errorReporter.report(Thread.currentThread(), e, TAG + " get jpeg rotation failure");
                    }
                }
            }
            // By precedence this reads as (strict and a sampled edge above target) or (square and
            // the sampled edges differ). The test uses the pre-rotation sampled sizes, while the
            // math below uses the bitmap's real, possibly rotated, size.
            if (strict && (sampleWidth > targetSize || sampleHeight > targetSize) || square && sampleWidth != sampleHeight) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int dstWidth;
                int dstHeight;
                // The longer real edge becomes targetSize and the other keeps the aspect ratio; a
                // 500x375 bitmap with target 346 gives 346x259.
                if (bitmapWidth >= bitmapHeight) {
                    dstWidth = targetSize;
                    dstHeight = bitmapHeight * targetSize / bitmapWidth;
                } else {
                    dstWidth = bitmapWidth * targetSize / bitmapHeight;
                    dstHeight = targetSize;
                }
                int offsetX = 0;
                int offsetY = 0;
                if (square) {
                    // Center-crop to a square of the shorter side
                    if (dstWidth > dstHeight) {
                        // Continuing the example, offsetX = (346 - 259) / 2 = 43, the canvas
                        // becomes 259x259, and the source is drawn into (-43, 0, 302, 259), so
                        // about 43 columns fall outside each side and the centre remains.
                        offsetX = (dstWidth - dstHeight) / 2;
                    } else {
                        offsetY = (dstHeight - dstWidth) / 2;
                    }
                    dstWidth = Math.min(dstWidth, dstHeight);
                    dstHeight = dstWidth;
                }
                Bitmap scaledBitmap;
                try {
                    // If the target bitmap cannot be allocated, the decoded bitmap is returned as
                    // it is, unscaled and uncropped, so callers can receive one larger than
                    // targetSize or not square.
                    scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, bitmap.getConfig());
                } catch (OutOfMemoryError e) {
                    ZMLog.w(TAG, "out of memory on translateImageAsSmallBitmap strictly.");
                    return bitmap;
                }
                Canvas canvas = new Canvas(scaledBitmap);
                Paint paint = new Paint();
                // drawBitmap scales the whole source into the destination rect; the parts pushed
                // to negative offsets or past the canvas edge are clipped away.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(-offsetX, -offsetY, dstWidth + offsetX, dstHeight + offsetY), paint);
                // The source is recycled once drawn, since only the scaled copy leaves this
                // method.
                bitmap.recycle();
                return scaledBitmap;
            }
            return bitmap;
        } catch (Exception e2) {
            ZMLog.e(TAG, e2, "decode bitmap failure");
            ErrorReporter errorReporter2 = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter2 != null) {
                errorReporter2.report(Thread.currentThread(), e2, TAG + " decode bitmap failure");
            }
            return null;
        }
    }

    /**
     * Same sampling, retry, rotation and resize rules as decodeSampledBitmap, but pixels come from
     * a stream reopened from uri on every attempt, because each decode consumes its stream.
     */
    private static Bitmap decodeSmallBitmap(Context context, Uri uri, int width, int height, int targetSize, boolean strict, boolean square) {
        ZMLog.i(TAG, "translateImageAsSmallBitmap: start");
        if (context == null || uri == null || targetSize <= 0) {
            return null;
        }
        try {
            // EXIF needs a filesystem path, so the URI is resolved to one up front; when the
            // resolved path is null or lacks a JPEG extension, no rotation is applied.
            String imageFilePath = getImageFilePath(context, uri);
            int scale = 1;
            int sampleWidth = width;
            int sampleHeight = height;
            // Pick the largest sample size that still keeps the image well above the target size
            if (square) {
                while (true) {
                    if (scale < 3) {
                        int nextScale = scale + 1;
                        if (width / nextScale < targetSize * 3 / 4 || height / nextScale < targetSize * 3 / 4) {
                            break;
                        }
                    }
                    if (sampleWidth < targetSize * 3 / 2 || sampleHeight < targetSize * 3 / 2) {
                        break;
                    }
                    scale++;
                    sampleWidth = width / scale;
                    sampleHeight = height / scale;
                }
            } else {
                while (true) {
                    if (scale < 3) {
                        int nextScale = scale + 1;
                        if (width / nextScale < targetSize * 3 / 4 && height / nextScale < targetSize * 3 / 4) {
                            break;
                        }
                    }
                    if (sampleWidth < targetSize * 3 / 2 && sampleHeight < targetSize * 3 / 2) {
                        break;
                    }
                    scale++;
                    sampleWidth = width / scale;
                    sampleHeight = height / scale;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            Bitmap bitmap;
            // Each attempt opens a fresh stream and the finally closes it, so a retry after
            // OutOfMemoryError reads from the start of the data.
            while (true) {
                InputStream inputStream = null;
                try {
                    String scheme = uri.getScheme();
                    String uriString = uri.toString();
                    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                        String localPath = ImageUrlResolver.getLocalFilePath(context, new URL(uri.toString()));
                        if (localPath == null) {
                            return null;
                        }
                        inputStream = new FileInputStream(localPath);
                        // After an http URI is resolved once, uri stays a file URI, so later
                        // retries read the local file without resolving the URL again.
                        uri = Uri.parse("file://" + localPath);
                    } else if (!ZmStringUtils.isEmptyOrNull(scheme)) {
                        inputStream = context.getContentResolver().openInputStream(uri);
                    } else {
                        inputStream = new FileInputStream(uriString);
                        uri = Uri.parse("file://" + uriString);
                    }
                    ZMLog.i(TAG, "translateImageAsSmallBitmap: decodeStream");
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    break;
                } catch (OutOfMemoryError e) {
                    ZMLog.w(TAG, "out of memory on decodeStream. Reduce size. scale=%d, width=%d, height=%d",
                            Integer.valueOf(scale), Integer.valueOf(sampleWidth), Integer.valueOf(sampleHeight));
                    scale++;
                    sampleWidth = width / scale;
                    sampleHeight = height / scale;
                    options.inSampleSize = scale;
                    // The same give-up rule as the path decoder: both sampled edges below a
                    // quarter of the target end the load with null.
                    if (sampleWidth < targetSize / 4 && sampleHeight < targetSize / 4) {
                        ZMLog.w(TAG, "giveup loading this bitmap for target size is too small");
                        return null;
                    }
                } finally {
                    IoUtils.closeQuietly(inputStream);
                }
            }
            if (bitmap == null) {
                return null;
            }
            if (isJpegPath(imageFilePath)) {
                try {
                    int jpegRotation = getJpegRotation(imageFilePath);
                    if (jpegRotation > 0) {
                        ZMLog.i(TAG, "translateImageAsSmallBitmap: rotateBitmap");
                        Bitmap rotateBitmap = rotateBitmap(bitmap, jpegRotation);
                        if (rotateBitmap != null && rotateBitmap != bitmap) {
                            bitmap.recycle();
                            bitmap = rotateBitmap;
                        }
                    }
                } catch (Exception e2) {
                    ZMLog.e(TAG, e2, "get jpeg rotation failure");
                    ErrorReporter errorReporter2 = ServiceLocator.getInstance().getService(ErrorReporter.class);
                    if (errorReporter2 != null) {
                        errorReporter2.report(Thread.currentThread(), e2, TAG + " get jpeg rotation failure");
                    }
                }
            }
            if (strict && (sampleWidth > targetSize || sampleHeight > targetSize) || square && sampleWidth != sampleHeight) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int dstWidth;
                int dstHeight;
                if (bitmapWidth >= bitmapHeight) {
                    dstWidth = targetSize;
                    dstHeight = bitmapHeight * targetSize / bitmapWidth;
                } else {
                    dstWidth = bitmapWidth * targetSize / bitmapHeight;
                    dstHeight = targetSize;
                }
                int offsetX = 0;
                int offsetY = 0;
                if (square) {
                    // Center-crop to a square of the shorter side
                    if (dstWidth > dstHeight) {
                        offsetX = (dstWidth - dstHeight) / 2;
                    } else {
                        offsetY = (dstHeight - dstWidth) / 2;
                    }
                    dstWidth = Math.min(dstWidth, dstHeight);
                    dstHeight = dstWidth;
                }
                Bitmap scaledBitmap;
                try {
                    // As in decodeSampledBitmap, an allocation failure here returns the decoded
                    // bitmap unscaled rather than null.
                    scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight, bitmap.getConfig());
                } catch (OutOfMemoryError e) {
                    ZMLog.w(TAG, "out of memory on translateImageAsSmallBitmap strictly.");
                    return bitmap;
                }
                Canvas canvas = new Canvas(scaledBitmap);
                Paint paint = new Paint();
                ZMLog.i(TAG, "translateImageAsSmallBitmap: drawBitmap");
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new Rect(-offsetX, -offsetY, dstWidth + offsetX, dstHeight + offsetY), paint);
                bitmap.recycle();
                return scaledBitmap;
            }
            return bitmap;
        } catch (Exception e) {
            ZMLog.e(TAG, e, "decode bitmap failure");
            ErrorReporter errorReporter = ServiceLocator.getInstance().getService(ErrorReporter.class);
            if (errorReporter != null) {
                errorReporter.report(Thread.currentThread(), e, TAG + " decode bitmap failure");
            }
            return null;
        }
    }

    /**
     * The suffix check is case-sensitive over the four listed spellings, so "a.jpg" and "a.JPEG"
     * match while "a.Jpg" does not; a null path gives false.
     */
    public static boolean isJpegPath(String path) {
        return path != null && (path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG"));
    }

    /**
     * A null context or uri gives null without consulting ImageUrlResolver; the third argument is
     * always passed as null.
     */
    public static String getImageFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return ImageUrlResolver.getFilePath(context, uri, null);
    }

    /**
     * ExifInterface reads the file at path and throws IOException when it cannot; a missing
     * Orientation tag falls back to 1, which maps to 0 degrees.
     */
    public static int getJpegRotation(String path) throws IOException {
        ZMLog.i(TAG, "getJpegRotation: start");
        return orientationToDegrees(new ExifInterface(path).getAttributeInt("Orientation", 1));
    }

    /**
     * maxSize -1 means a full decode at sample size 1 in ARGB_8888; with cacheOnly true, only an
     * already cached bitmap is returned and nothing is decoded.
     */
    public static Bitmap loadBitmapCached(String path, boolean cacheOnly) {
        return loadScaledBitmap(path, -1, true, cacheOnly);
    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmapCached(path, false);
    }

    /**
     * Stores only when a bitmap is given and at least one of path or name is non-null;
     * lastModified is part of the key, so the entry matches only lookups made with the same
     * timestamp.
     */
    public static void cacheBitmap(String path, String name, Bitmap bitmap, long lastModified) {
        if ((path != null || name != null) && bitmap != null) {
            BitmapCache.getInstance().put(new BitmapCache.BitmapCacheKey(path, name, lastModified), bitmap);
        }
    }

    /**
     * Lookups need at least one of path or name; otherwise null is returned without touching the
     * cache.
     */
    public static Bitmap getCachedBitmap(String path, String name, long lastModified) {
        if (path != null || name != null) {
            return BitmapCache.getInstance().get(BitmapCache.BitmapCacheKey.of(path, name, lastModified));
        }
        return null;
    }

    /**
     * maxSize is passed on as a pixel area to decodeSmallBitmapInArea, not as an edge length.
     */
    public static Bitmap loadBitmapScaled(String path, int maxSize) {
        return loadScaledBitmap(path, maxSize, true, false);
    }

    public static Bitmap loadBitmapScaledWithFlag(String path, int maxSize, boolean cacheOnly) {
        return loadScaledBitmap(path, maxSize, true, cacheOnly);
    }

    /**
     * maxSize -1 with the cache off: the file is always decoded at full size with the given
     * config, and a sampleSize of 0 or below is treated as 1.
     */
    public static Bitmap loadBitmapWithConfigAndSize(String path, Bitmap.Config config, int sampleSize) {
        return loadBitmapSampled(path, -1, false, false, config, sampleSize);
    }

    public static Bitmap loadBitmapWithConfig(String path, Bitmap.Config config) {
        return loadBitmapSampled(path, -1, false, false, config, 1);
    }

    public static Bitmap loadScaledBitmap(String path, int maxSize, boolean useCache, boolean cacheOnly) {
        return loadBitmapSampled(path, maxSize, useCache, cacheOnly, Bitmap.Config.ARGB_8888, 1);
    }

    public static Bitmap loadScaledBitmapWithConfig(String path, int maxSize, boolean useCache, boolean cacheOnly, Bitmap.Config config) {
        return loadBitmapSampled(path, maxSize, useCache, cacheOnly, config, 1);
    }

    /**
     * Central path-based loader: checks the file, consults the cache, then either decodes directly
     * when maxSize is 0 or below, or defers to decodeSmallBitmapInArea when it is positive, and
     * caches the result when useCache is set.
     */
    public static Bitmap loadBitmapSampled(String path, int maxSize, boolean useCache, boolean cacheOnly, Bitmap.Config config, int sampleSize) {
        Bitmap bitmap;
        if (ZmStringUtils.isEmptyOrNull(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // This check comes before the cache lookup, so without an application context even a
        // cached bitmap is not returned.
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return null;
        }
        // The timestamp is read once and used for both lookup and store, so a file rewritten after
        // caching produces a different key.
        long lastModified = file.lastModified();
        if (useCache) {
            bitmap = getCachedBitmap(path, null, lastModified);
        } else {
            bitmap = null;
        }
        // With useCache and cacheOnly both true, a miss returns null here and nothing is decoded;
        // with useCache false, cacheOnly has no effect.
        if (bitmap != null || (useCache && cacheOnly)) {
            return bitmap;
        }
        if (maxSize <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (sampleSize <= 0) {
                options.inSampleSize = 1;
            } else {
                options.inSampleSize = sampleSize;
            }
            if (config != null) {
                options.inPreferredConfig = config;
            }
            try {
                // Each OutOfMemoryError raises inSampleSize by one and retries; starting from 1
                // that allows at most 32 decode attempts before giving up with null.
                while (true) {
                    try {
                        bitmap = BitmapFactory.decodeFile(path, options);
                        break;
                    } catch (OutOfMemoryError e) {
                        ZMLog.w(TAG, "out of memory on decodeStream. Reduce size. o.inSampleSize=%d", Integer.valueOf(options.inSampleSize));
                        options.inSampleSize++;
                        if (options.inSampleSize > 32) {
                            ZMLog.w(TAG, "giveup loading this bitmap for target size is too small");
                            return null;
                        }
                    }
                }
            } catch (Exception e) {
                ZMLog.i(TAG, "decodeFile, cannot decode file: %s, %s", path, e.toString());
                return null;
            }
        } else {
            // maxSize serves as the area argument here; config and sampleSize play no part in this
            // branch, which decodes through a file URI.
            bitmap = decodeSmallBitmapInArea(context, Uri.fromFile(file), maxSize, false, false);
        }
        // Only non-null results are stored, and only with useCache set, so a cacheOnly call never
        // adds an entry.
        if (bitmap != null && useCache) {
            cacheBitmap(path, null, bitmap, lastModified);
        }
        return bitmap;
    }
}
