package app.collector;

import com.medallia.digital.mobilesdk.DataItem;

import java.util.Observable;

/**
 * Observers receive a DataItem each time a value is accepted.
 */
public abstract class CollectedItem extends Observable {

    // region class members
    public FieldDescriptor descriptor;

    /* collector item name */
    public String name;

    /**
     * Defaults to false, so setValue ignores every value until setEnabled(true) is called.
     */
    public boolean enabled;

    public FieldMeta meta;

    public Object value;
    // endregion

    public CollectedItem(FieldDescriptor descriptor) {
        // A null descriptor leaves the name and meta null.
        this.descriptor = descriptor;
        if (descriptor != null) {
            name = descriptor.getName();
            meta = descriptor.getMeta();
        }
    }

    public void setMeta(FieldMeta meta) {
        this.meta = meta;
    }

    public void setValue(Object value) {
        // Null values and disabled items are dropped, so the stored value cannot be cleared here.
        if (value != null && enabled) {
            this.value = value;
            // Observable skips notifyObservers unless setChanged was called first.
            setChanged();
            notifyObservers(toData());
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract DataCategory getCategory();

    /* returns the item name */
    public String getName() {
        return name;
    }

    /* returns the item meta data */
    public FieldMeta getMeta() { return meta; }

    public Object getValue() {
        return value;
    }

    /* returns the value's data type */
    public ValueType getValueType() {
        // Null and unlisted types such as Float both report TypeString.
        if (value == null) {
            return ValueType.TypeString;
        } else if (value instanceof Integer) {
            return ValueType.TypeInteger;
        } else if (value instanceof Double) {
            return ValueType.TypeDouble;
        } else if (value instanceof Long) {
            return ValueType.TypeLong;
        } else if (value instanceof Boolean) {
            return ValueType.TypeBoolean;
        } else {
            return ValueType.TypeString;
        }
    }

    /* returns true if the collected item is enabled, returns false if it is disabled. */
    public boolean isEnabled() {
        return enabled;
    }

    /* converts the collector item content to a data item */
    public DataItem toData() {
        // The value is sent as its toString text, and null stays null.
        return new DataItem(value == null ? null : value.toString(), CollectorConfig.collector, getMeta(), getValueType(), getName());
    }
}
