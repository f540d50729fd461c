/*
 * Static helpers that read facts about the running app and device: signing certificates and their
 * MD5 fingerprint, version code and name, process name and ids, display size, WebView package and
 * major version, and the directory for logs. Most entry points fetch a Context from ZMContextUtil
 * and return an empty string or a sentinel such as -1 when none is available. The process name and
 * the log parent path are cached in static fields after the first non-empty result. Task helpers
 * wrap ActivityManager to move, finish or remove tasks. getSignatures feeds both the fingerprint
 * and the signature check.
 */
package us.zoom.libtools.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.system.Os;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import us.zoom.core.helper.ZMLog;
import us.zoom.video_sdk.CreateSessionBlock;
import us.zoom.video_sdk.MessageFormatter;
import us.zoom.video_sdk.PathUtils;
import us.zoom.video_sdk.DigestUtils;
import us.zoom.video_sdk.IoUtils;
import us.zoom.video_sdk.ImageUrlResolver;

public class ZmAppUtils {
    private static final String logTag = "ZmAppUtils";
    private static final String dbSdkTag = "dbSDK";
    public static final Set<String> zoomPackageNames;
    /**
     * Expected value for isValidSignature, which compares it with Signature.toCharsString() of
     * each signer; it is matched as an exact string.
     */
    private static final String signatureHex = "308201e53082014ea00302010202044faa0a6b300d06092a864886f70d01010505003036310b300906035504061302555331273025060355040a131e5a6f6f6d20566964656f20436f6d6d756e69636174696f6e7320496e632e3020170d3132303530393036313035315a180f32303632303432373036313035315a3036310b300906035504061302555331273025060355040a131e5a6f6f6d20566964656f20436f6d6d756e69636174696f6e7320496e632e30819f300d06092a864886f70d010101050003818d00308189028181009b463f2d26827dcd115aecc70e5124b9d68cd78e401489c9eae4cd19bc4ca0576ad28168a81f71e8d8b5a7cdc956d937510df3cfa956c28d55668894c33ce08052946ae4af1455becfd2243897f1731fd17a547260c5a52daaebf8ab8a9aad1ad18f99ff696dcf7d713f6540f102c274fbfbc895045f25af67d0fe8dedc536510203010001300d06092a864886f70d0101050500038181000db7990467b840f362bad88c35874abe4d10d3a872356e57581f06fcbac79ebf6d82bb380d14461eded133d9630d77a6b7bcc9953f1ab02437c6317646218b6a37f3c75e833096fa24a473a9b53b1cca4269f0c753ec33239c9a293ea87c27121f424cb9ec1d7765c7fc0c51b7ee2ec4ab9d15a896eeb150ac06fe67086f1c70";
    /**
     * Cache filled by getCurrentProcessName; the static block sets it to "" so the isEmpty()
     * checks there can run on first use.
     */
    private static String processName;
    /**
     * Cache for getLogParentPath; stays unset when no Context is available, so a later call tries
     * again.
     */
    private static String logParentPath;

    public static String getCertificateFingerprintMD5() {
        Context context = ZMContextUtil.getContext();
        return context == null ? "" : getCertificateFingerprintMD5(context.getPackageName());
    }

    /**
     * Note the order of arguments: secondFlag is passed to ImageUrlResolver before firstFlag.
     */
    public static String getDataPath(boolean firstFlag, boolean secondFlag) {
        Context context = ZMContextUtil.getContext();
        return context == null ? "" : ImageUrlResolver.getDataPath(context, secondFlag, firstFlag);
    }

    public static Signature[] getSignatures(Context context) {
        return getSignatures(context, context.getPackageName());
    }

    /**
     * Returns the signers of packageName, or null when the name is empty, the lookup throws (for
     * example an unknown package), or no signing info is present.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        if (ZmStringUtils.isEmptyOrNull(packageName)) {
            // An empty name goes to ZmExceptionDumpUtils; if that call returns, the method gives
            // back null.
            ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("[getSignatures] packageName is null"));
            return null;
        }
        try {
            int infoFlag;
            // On P and later a second flag bit is ORed with 64, and the result is read from
            // signingInfo instead of the legacy signatures array; both branches below hinge on the
            // same version check.
            if (ZmOsUtils.isAtLeastP()) {
                infoFlag = 134217728 | 64;
            } else {
                infoFlag = 64;
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, infoFlag);
            if (ZmOsUtils.isAtLeastP()) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                return signingInfo != null ? signingInfo.getApkContentsSigners() : null;
            } else {
                return packageInfo.signatures;
            }
        } catch (Exception e) {
            ZMLog.e(logTag, e, "");
            return null;
        }
    }

    /**
     * An empty packageName falls back to the app's own package, so getSignatures' empty-name check
     * is not reached from here. Only the first signer is hashed. The digest is passed through
     * safeString and lower-cased; "" comes back when there is no Context, no signer, or a null
     * first signer.
     */
    public static String getCertificateFingerprintMD5(String packageName) {
        String result = "";
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return result;
        }
        if (ZmStringUtils.isEmptyOrNull(packageName)) {
            packageName = context.getPackageName();
        }
        Signature[] signatures = getSignatures(context, packageName);
        if (!(signatures == null || signatures.length == 0)) {
            Signature signature = signatures[0];
            if (signature != null) {
                String safeString = ZmStringUtils.safeString(DigestUtils.digest(signature.toByteArray(), "MD5"));
                result = safeString.toLowerCase();
            }
        }
        return result;
    }

    public static String getDataPath() {
        return getDataPath(false, false);
    }

    public static String getAppPackageName() {
        Context context = ZMContextUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Returns the integer versionCode as a string, for example 42 becomes "42"; "" when there is
     * no Context or the lookup fails.
     */
    public static String getClientVersionCode() {
        String versionCode = "";
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return versionCode;
        }
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pkg.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is handed to ZmExceptionDumpUtils; if that returns, the empty string is
            // the result.
            ZmExceptionDumpUtils.throwIllegalThreadStateException(e.toString());
            return versionCode;
        }
    }

    public static String getClientVersionName() {
        String versionName = "";
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return versionName;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException(e.toString());
            return versionName;
        }
    }

    /**
     * Tries three sources in turn and stops at the first non-empty name, caching it:
     * Application.getProcessName() on P and later, then ActivityThread.currentProcessName() via
     * reflection, then the running-process list matched on this pid. Returns "" if all fail.
     */
    public static String getCurrentProcessName(Context context) {
        if (!processName.isEmpty()) {
            return processName;
        }
        if (ZmOsUtils.isAtLeastP()) {
            processName = Application.getProcessName();
        }
        if (!processName.isEmpty()) {
            return processName;
        }
        // Fall back to the hidden ActivityThread.currentProcessName() via reflection
        try {
            // Loading without initialization keeps the lookup from running static initializers;
            // any reflection failure just leaves processName empty.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Exception unused) {
        }
        if (!processName.isEmpty()) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return processName;
        }
        List processesInfos = activityManager.getRunningAppProcesses();
        if (processesInfos == null) {
            return processName;
        }
        Iterator it = processesInfos.iterator();
        // The loop does not stop at a match, so if several entries share this pid the last one
        // wins.
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo runInfo = (ActivityManager.RunningAppProcessInfo) it.next();
            if (!(runInfo == null || pid != runInfo.pid)) {
                processName = runInfo.processName;
            }
        }
        return processName;
    }

    /**
     * Height in pixels of the default display; 0 when no WindowManager is returned. Uses getSize
     * on ICS_MR1 and later and the older getHeight before that.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return 0;
        }
        Display d = windowManager.getDefaultDisplay();
        if (ZmOsUtils.isAtLeastICS_MR1()) {
            Point outSize = new Point();
            d.getSize(outSize);
            return outSize.y;
        }
        //noinspection deprecation
        return d.getHeight();
    }

    /**
     * Unlike getDisplayHeight and getDisplayWidth, this returns null rather than 0 when the
     * Context or WindowManager is missing.
     */
    public static Point getDisplayInfo(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    /**
     * Takes the shorter side in pixels and converts it to dp. Example: 1080 by 2340 at density
     * 2.75 gives 1080 / 2.75 ≈ 392.7.
     */
    public static float getDisplayMinWidthInDip(Context context) {
        return px2dip(context, Math.min(getDisplayWidth(context), getDisplayHeight(context)));
    }

    public static int getDisplayWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return 0;
        }
        Display d = windowManager.getDefaultDisplay();
        if (ZmOsUtils.isAtLeastICS_MR1()) {
            Point outSize = new Point();
            d.getSize(outSize);
            return outSize.x;
        }
        //noinspection deprecation
        return d.getWidth();
    }

    public static void printFdInfo() {
    }

    /**
     * Collects one string per open file descriptor of pid. It first runs "ls -al /proc/<pid>/fd"
     * through /bin/sh and keeps every output line. Only if that yields nothing does it list the
     * directory itself.
     */
    public static List<String> getFdDetails(int pid, boolean isReadFd) {
        List<String> pidInfo = new ArrayList<>();
        String[] commandArr = new String[]{"/bin/sh", "-c", "ls -al /proc/" + pid + "/fd"};
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        BufferedReader br = null;
        try {
            process = runtime.exec(commandArr);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                pidInfo.add(line);
            }
        } catch (Throwable e) {
            ZMLog.e(logTag, e, "checkFD exception1:%s", e.getMessage());
        } finally {
            // Destroying the process and closing the reader happen in finally so both are released
            // even when exec or reading throws.
            if (process != null) {
                process.destroy();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException closeError) {
                    ZMLog.e(logTag, closeError, "checkFD exception2:%s", closeError.getMessage());
                }
            }
        }
        // Fall back to listing the fd directory directly
        if (pidInfo.isEmpty()) {
            try {
                // listFiles returns null when the directory can't be read, in which case the empty
                // list is returned.
                File[] files = new File("/proc/" + pid + "/fd").listFiles();
                if (files == null) {
                    return pidInfo;
                }
                int length = files.length;

                for (int i = 0; i < length; ++i) {
                    File file = files[i];

                    // With isReadFd false the entry shows the fd's own path, not its target; with
                    // true it resolves the link with Os.readlink and falls back to the path if
                    // that throws.
                    if (!isReadFd) {
                        pidInfo.add(file.getName() + " -> " + file.getAbsolutePath());
                    } else {
                        try {
                            pidInfo.add(file.getName() + " -> " + Os.readlink(file.getAbsolutePath()));
                        } catch (Throwable readlinkError) {
                            pidInfo.add(file.getName() + " -> " + file.getAbsolutePath());
                        }
                    }
                }
            } catch (Throwable e) {
                ZMLog.e(logTag, e, "checkFD exception:%s", e.getMessage());
            }
        }
        return pidInfo;
    }

    public static String getGUID() {
        String uuid = UUID.randomUUID().toString();
        ZMLog.d(logTag, CreateSessionBlock.concat("getGUID uuid=", uuid), new Object[0]);
        return uuid;
    }

    /**
     * Returns null on a null Context, whereas getAppPackageName returns "".
     */
    public static String getHostPackageName(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * Returns the parent of the app's external files directory, usually
     * /sdcard/Android/data/<package> since getExternalFilesDir points to its files subfolder. The
     * built path "/sdcard/Android/data/" plus the package name is used when storage is not
     * "mounted", the lookup throws, or it returns null. Every branch except the missing-Context
     * one caches the result.
     */
    public static String getLogParentPath() {
        if (!TextUtils.isEmpty(logParentPath)) {
            return logParentPath;
        }
        String state = Environment.getExternalStorageState();
        if (state == null || !state.equals("mounted")) {
            logParentPath = "/sdcard/Android/data/" + getAppPackageName();
            return logParentPath;
        }
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }
        File logExtPath;
        try {
            logExtPath = context.getExternalFilesDir(null);
        } catch (Exception e) {
            logParentPath = "/sdcard/Android/data/" + getAppPackageName();
            return logParentPath;
        }

        if (logExtPath != null) {
            logParentPath = logExtPath.getParent();
        } else {
            logParentPath = "/sdcard/Android/data/" + getAppPackageName();
        }
        return logParentPath;
    }

    /**
     * Reads the pt_process_id file in the app's files directory and parses its whole content as an
     * int. Example: "1234" gives 1234, but "1234\n" fails Integer.parseInt and gives -1. Returns
     * -1 with no Context, no files dir, no file, or any read or parse error.
     */
    public static int getPTProcessId(Context context) {
        int ideaPid = -1;
        if (context == null) {
            return -1;
        }

        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            ZMLog.e(logTag, "getPTProcessId, getFilesDir returned null");
            return -1;
        }
        String dirName = filesDir.getAbsolutePath();
        // Ensures a trailing slash before the file name is joined on.
        if (!dirName.endsWith("/")) {
            dirName = dirName + "/";
        }

        String pathName = PathUtils.concat(dirName, "pt_process_id");
        File ideaFile = new File(pathName);
        if (ideaFile.exists()) {
            FileInputStream fis = null;

            try {
                try {
                    fis = new FileInputStream(ideaFile);
                    // The buffer is sized from available(), and the bytes from one read() call are
                    // decoded with the platform default charset.
                    int length = fis.available();
                    byte[] buffer = new byte[length];
                    fis.read(buffer);
                    ideaPid = Integer.parseInt(new String(buffer));
                } catch (Exception e) {
                    ZMLog.e(logTag, "getPTProcessId, File read failed");
                    ideaPid = -1;
                }
            } finally {
                IoUtils.closeQuietly(fis);
            }
        }
        return ideaPid;
    }

    /**
     * Returns the pid of the first running process whose name equals pkgContext. Returns 0 when
     * the process list is null, and -1 when there is no ActivityManager or no entry matches.
     */
    public static int getProcessIdByName(Context context, String pkgContext) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

            if (pids == null) {
                return 0;
            }

            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info == null) {
                    continue;
                }

                // Comparing from pkgContext means a null entry name simply doesn't match; a null
                // pkgContext would throw here.
                if (pkgContext.equals(info.processName)) {
                    return info.pid;
                }
            }
        }

        return -1;
    }

    /**
     * null below Android O, otherwise the current WebView package name or null if it can't be
     * read.
     */
    public static String getWebPackageName() {
        if (!ZmOsUtils.isAtLeastO()) {
            return null;
        }
        String webViewPackageName = getWebViewPackageName();
        if (webViewPackageName == null) {
            return null;
        } else {
            return webViewPackageName;
        }
    }

    /**
     * "-1" below Android O, otherwise the major WebView version from getWebViewVersion as a
     * string, which is also "-1" on failure.
     */
    public static String getWebVersion() {
        if (!ZmOsUtils.isAtLeastO()) {
            return "-1";
        }
        return String.valueOf(getWebViewVersion());
    }

    public static String getWebViewPackageName() {
        try {
            PackageInfo packageInfo = WebView.getCurrentWebViewPackage();
            if (packageInfo != null) {
                ZMLog.i("AndroidDeviceUtils", "getWebViewPackageName succ, packageInfo.packageName = %s", packageInfo.packageName);
                return packageInfo.packageName;
            }
        } catch (Exception e) {
            ZMLog.e("AndroidDeviceUtils", "getWebViewPackageName fail e=%s", e);
        }
        return null;
    }

    /**
     * Takes the part of versionName before the first dot as the major version: "12.3.4" gives 12.
     * An empty name, a missing package, or a non-numeric first part (NumberFormatException is
     * caught) gives -1.
     */
    public static int getWebViewVersion() {
        try {
            PackageInfo packageInfo = WebView.getCurrentWebViewPackage();
            if (packageInfo != null) {
                String webViewVersionName = packageInfo.versionName;
                ZMLog.i("AndroidDeviceUtils", "getWebViewVersion succ, packageInfo.versionName = %s", webViewVersionName);
                if (!ZmStringUtils.isEmptyOrNull(webViewVersionName)) {
                    String[] webViewVersionArr = webViewVersionName.split("\\.");
                    if (webViewVersionArr.length > 0) {
                        int ret = Integer.parseInt(webViewVersionArr[0]);
                        ZMLog.i("AndroidDeviceUtils", "getWebViewVersion succ, packageInfo.versionName = %s, result=%s", webViewVersionName, ret);
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            ZMLog.e("AndroidDeviceUtils", "getWebViewVersion fail e=%s", e);
        }

        return -1;
    }

    /**
     * An op mode of 0 is treated as enabled; any other mode counts as disabled.
     */
    public static boolean isEnablePictureInPicture(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        return appOpsManager.checkOpNoThrow("android:picture_in_picture", context.getApplicationInfo().uid, context.getPackageName()) == 0;
    }

    public static boolean isLogOrTroubleShootingPackage() {
        return true;
    }

    /**
     * Compares thread ids with the main Looper's thread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static boolean isTroubleShootingEnable() {
        return false;
    }

    /**
     * Checks every signer of the app's own package; true as soon as one matches signatureHex. Each
     * signer is logged before the comparison. A null signer array gives false.
     */
    public static boolean isValidSignature(Context context) {
        Signature[] signatures = getSignatures(context);
        if (signatures == null) {
            return false;
        }
        int length = signatures.length;
        for (int i = 0; i < length; i++) {
            ZMLog.d(logTag, "isValidSignature, %s", signatures[i].toCharsString());
            if (Objects.equals(signatures[i].toCharsString(), signatureHex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the package name exactly matches one of the entries in zoomPackageNames.
     */
    public static boolean isZoomApp(Context context) {
        return zoomPackageNames.contains(context.getPackageName());
    }

    public static boolean moveTaskToBack(Activity activity, boolean nonRoot) {
        return activity.moveTaskToBack(nonRoot);
    }

    /**
     * Any exception from moveTaskToFront is passed to ZmExceptionDumpUtils.throwThrowable instead
     * of being swallowed.
     */
    public static void moveTaskToFront(Context context, int taskId, int flags) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        try {
            am.moveTaskToFront(taskId, flags);
        } catch (Exception e) {
            ZmExceptionDumpUtils.throwThrowable(e);
        }
    }

    public static void printFunctionCallStack(String tag) {
        // The stack comes from a new Throwable, so it is captured at this point and its top frame
        // is this method.
        ZMLog.i(logTag, "[%s] call stack is: \r\n %s \r\n thread:%s", tag, ZMLog.getStackTraceString(new Throwable()), Thread.currentThread().getName());
    }

    /**
     * Divides pixels by display density, for example 300 px at density 2.0 gives 150 dp. A null
     * Context returns the pixel value unchanged.
     */
    public static float px2dip(Context context, int pxValue) {
        if (context == null) {
            return (float) pxValue;
        }
        return ((float) pxValue) / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Finds the first app task whose id equals taskId and calls finishAndRemoveTask on it. Tasks
     * with null info are skipped, and any exception during the walk is logged rather than thrown.
     */
    public static void removeTaskFromRecent(Context context, int taskId) {
        ZMLog.d(logTag, MessageFormatter.concat("removeTaskFromRecent called, taskId=", taskId), new Object[0]);
        Object object = context.getSystemService("activity");
        // The instanceof test also covers a null system service.
        if (!(object instanceof ActivityManager)) {
            ZMLog.d(logTag, "removeTaskFromRecent returned, no ActivityManager", new Object[0]);
            return;
        }
        ActivityManager activityManager = (ActivityManager) object;

        try {
            List<ActivityManager.AppTask> taskList = activityManager.getAppTasks();
            ZMLog.d(logTag, "removeTaskFromRecent called, taskSize=" + taskList.size(), new Object[0]);
            Iterator<ActivityManager.AppTask> iterator = taskList.iterator();
            ActivityManager.AppTask targetTask = null;
            while (iterator.hasNext()) {
                ActivityManager.AppTask task = iterator.next();
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                // From API 29 the id is read from taskId; earlier releases use persistentId for
                // the same comparison.
                int currentTaskId = Build.VERSION.SDK_INT >= 29 ? taskInfo.taskId : taskInfo.persistentId;
                ZMLog.d(logTag, "removeTaskFromRecent called, taskInfo=" + taskInfo, new Object[0]);
                if (currentTaskId == taskId) {
                    targetTask = task;
                    break;
                }
            }
            if (targetTask != null) {
                targetTask.finishAndRemoveTask();
                ZMLog.d(logTag, "removeTaskFromRecent called, task removed, task=" + targetTask.getTaskInfo(), new Object[0]);
            }
        } catch (Exception e) {
            ZMLog.e(logTag, "removeTaskFromRecent failed, e=" + e, new Object[0]);
        }
    }

    static {
        // processName must be set to "" here because getCurrentProcessName calls isEmpty() on it
        // without a null check.
        zoomPackageNames = new HashSet<>();
        processName = "";
        // zoomPackageNames is public and mutable; isZoomApp sees whatever it holds, starting with
        // these three names.
        zoomPackageNames.add("us.zoom.videomeetings");
        zoomPackageNames.add("us.zoom.videomeetings4intune");
        zoomPackageNames.add("us.zoom.videomeetings4mdm2");
    }
}
