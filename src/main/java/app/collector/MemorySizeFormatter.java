/*
 * Converts between bytes and binary megabytes of 1024 × 1024 bytes, and prints megabytes with two
 * decimals and an MB suffix.
 */
package app.collector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/***
 * Util class to format memory or file size.
 */
public abstract class MemorySizeFormatter {

    private final static long BYTES_IN_KILOBYTE = 1024;
    private final static long BYTES_IN_MEGABYTE = BYTES_IN_KILOBYTE * 1024;

    public static double bytesToMegabytes(long bytes) {
        return bytes / (double) BYTES_IN_MEGABYTE;
    }

    public static long megabytesToBytes(double megabytes) {
        if (megabytes == 0)
            return 0;

        // The cast truncates toward zero: 1.5 gives 1572864 bytes, while 0.0000001 gives 0.
        return (long) (megabytes * BYTES_IN_MEGABYTE);
    }

    public static String formatMegabytes(double megabytes) {
        NumberFormat decimalFormat = new DecimalFormat("#0.00");
        // Zero and negative values skip this branch and print "0 MB"; 1.5 prints "1.50 MB".
        if (megabytes > 0) {
            return String.format(Locale.US, "%s MB", decimalFormat.format(megabytes));
        }

        return String.format(Locale.US, "%d MB",0);
    }
}
