/*
 * Records a change in an insurance period at a timestamp, with value equality and a fixed 20-byte
 * upload size.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.types.PeriodEventType;
import com.gallevo.sdk.types.InsurancePeriod;

public class InsurancePeriodEvent extends DataRecord {
    public InsurancePeriod period;
    public PeriodEventType eventType;

    /**
     * Leaves period and eventType null until they are assigned.
     */
    public InsurancePeriodEvent() {}

    public InsurancePeriodEvent(InsurancePeriod period, long timestamp, PeriodEventType eventType)
    {
        this.period = period;
        this.timestamp = timestamp;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        InsurancePeriodEvent that = (InsurancePeriodEvent) o;

        // timestamp, eventType and period must all match; eventType and period are compared by
        // reference.
        if (timestamp != that.timestamp) return false;
        if (eventType != that.eventType) return false;
        return period == that.period;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null eventType or period contributes 0.
        result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
        result = 31 * result + (period != null ? period.hashCode() : 0);
        return result;
    }

    public InsurancePeriod getPeriod() {
        return period;
    }

    public PeriodEventType getEventType() {
        return eventType;
    }

    @Override
    public int uploadSizeBytes() {
        return 20;
    }
}
