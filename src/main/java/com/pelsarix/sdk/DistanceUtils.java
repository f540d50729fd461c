/*
 * Turns a distance given as miles text into the form that suits a locale. The locale's country
 * picks the measuring system. For imperial countries the text is returned unchanged; otherwise it
 * is converted to kilometres and formatted with the locale's number format. Distance pairs the
 * chosen system with that text.
 */
package com.pelsarix.sdk;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

final class DistanceUtils {

    private DistanceUtils() {
        throw new AssertionError();
    }

    public static class Distance {

        private MeasuringSystem system;
        private String value;

        public Distance(final MeasuringSystem system, final String value) {
            this.system = system;
            this.value = value;
        }

        public MeasuringSystem getMeasuringSystem() {
            return system;
        }

        public String getValue() {
            return value;
        }
    }

    private static double convertMilesToKilometers(final double miles) {
        // Kilometres per statute mile.
        return miles * 1.60934;
    }

    private static MeasuringSystem getMeasuringSystem(final Locale locale) {
        // A null locale gives an empty country code, so the result is metric.
        String countryCode = locale != null ? locale.getCountry() : "";

        // Only the United States, Liberia and Myanmar map to imperial; every other code, including
        // an empty one, is metric.
        switch (countryCode) {
            case "US":
            case "LR":
            case "MM":
                return MeasuringSystem.IMPERIAL;
            default:
                return MeasuringSystem.METRIC;
        }
    }

    public static Distance localizeDistance(final String value, final Locale locale) {
        final MeasuringSystem measuringSystem = getMeasuringSystem(locale);

        switch (measuringSystem) {
            case IMPERIAL:
                // No conversion: the value stays as the original miles text.
                return new Distance(MeasuringSystem.IMPERIAL, value);
            default:
                return new Distance(MeasuringSystem.METRIC, localizeMilesToKilometers(value, locale));
        }
    }

    private static String localizeMilesToKilometers(final String miles, final Locale locale) {
        try {
            // The value comes with a dot decimal, so it is parsed in Locale.US and formatted in the
            // given locale. e.g. "3.5" -> 5.63 km -> "5.6"; "10" -> 16.09 km -> "16".
            NumberFormat numberInstance = NumberFormat.getInstance(Locale.US);
            final double milesOnNumber = numberInstance.parse(miles).doubleValue();
            final double kmOnNumber = convertMilesToKilometers(milesOnNumber);

            final DecimalFormat localizedNumberInstance = (DecimalFormat) NumberFormat.getNumberInstance(locale);
            // DecimalFormat rounds half-even by default when it cuts the digits.
            localizedNumberInstance.setMaximumFractionDigits(kmOnNumber >= 10d ? 0 : 1);

            return localizedNumberInstance.format(kmOnNumber);
        } catch (ParseException pe) {
            // Parsing fails only when the text doesn't start with a number. For example, "abc"
            // gives an empty string, while the Distance still reports METRIC.
            return "";
        }
    }
}
