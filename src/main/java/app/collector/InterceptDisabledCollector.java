package app.collector;

import java.util.Locale;

/**
 * Collects whether intercept is disabled
 */
public class InterceptDisabledCollector extends BooleanCollector {

    /**
     * Constructor, must pass a collector item that holds the name and the value to collect
     *
     * @param descriptor a collector item that holds the name and the value to collect
     */
    public InterceptDisabledCollector(FieldDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    public void setValue(Object value) {
        // A non-Boolean value throws ClassCastException here, while null passes through to the
        // parent.
        setInterceptDisabled((Boolean) value);
    }

    /* returns CategoryConstants.INTERCEPT_DISABLED */
    @Override
    public DataCategory getCategory() {
        return CategoryConstants.INTERCEPT_DISABLED;
    }

    /**
     * Sets the value in the collector item
     */
    public void setInterceptDisabled(Boolean isPlaform) {
        // Goes to the parent setValue, so this class's override is not called again in a loop.
        super.setValue(isPlaform);
        // Logged whether or not the parent accepts the value.
        Log2.debug(String.format(Locale.US, "Collectors > Intercept Disabled : %s", isPlaform));
    }
}
