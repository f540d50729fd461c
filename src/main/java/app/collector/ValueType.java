/*
 * Names the value types a collected item can carry and maps a type name back to its constant.
 */
package app.collector;

public enum ValueType {
    TypeString, TypeInteger, TypeDouble, TypeLong, TypeBoolean;

    /**
     * Matches exact, case-sensitive names, and unknown or null input returns null.
     */
    public static ValueType fromName(String name) {
        if (TypeString.name().equals(name)) {
            return TypeString;
        }
        if (TypeInteger.name().equals(name)) {
            return TypeInteger;
        }
        if (TypeDouble.name().equals(name)) {
            return TypeDouble;
        }
        if (TypeLong.name().equals(name)) {
            return TypeLong;
        }
        if (TypeBoolean.name().equals(name)) {
            return TypeBoolean;
        }
        return null;
    }
}
