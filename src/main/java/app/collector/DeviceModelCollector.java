package app.collector;

import android.os.Build;
import android.text.TextUtils;

/**
 * Collects the device model name
 */
public class DeviceModelCollector extends DeviceCollector {

    /**
     * Constructor, must pass a context holder and a collector item that holds the name and the value to collect
     *
     * @param context    context holder
     * @param descriptor a collector item that holds the name and the value to collect
     */
    public DeviceModelCollector(ContextHolder context, FieldDescriptor descriptor) {
        super(context, descriptor);
    }

    /* returns CategoryConstants.DEVICE_MODEL */
    @Override
    public DataCategory getCategory() {
        return CategoryConstants.DEVICE_MODEL;
    }

    private String buildModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Null build fields become empty, and an empty manufacturer makes startsWith true for any
        // model.
        if (manufacturer == null) {
            manufacturer = "";
        }
        if (model == null) {
            model = "";
        }
        // The match is case-sensitive. A model starting with the manufacturer is used alone so the
        // name is not repeated. For example, manufacturer "samsung" with model "SM-G991B" gives
        // "Samsung SM-G991B".
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }

    }

    /**
     * Uppercases the first letter after the start or any whitespace and leaves other characters as
     * they are. For example, "lg nexus 5x" becomes "Lg Nexus 5X", because a leading digit does not
     * use up the capital.
     */
    public final String capitalizeWords(String str) {
        // A null or empty string is returned unchanged.
        if (TextUtils.isEmpty(str)) return str;

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder buffer = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                buffer.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Collects the value and sets it as collector item value
     *
     * @return return the value as string
     */
    @Override
    public String collect() {
        String model = buildModelName();
        Log2.debug(String.format("Collectors > Model: %s", model));
        return model;
    }
}
