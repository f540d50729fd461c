/*
 * Holds one barometric pressure sample with its timestamps; equality and hashing compare pressure
 * and receivedAtTimestamp on top of the base record.
 */
package com.gallevo.sdk.data;

public class Barometer extends DataRecord
{
  public double pressure;
  public long receivedAtTimestamp;

  @Override
  public int uploadSizeBytes()
  {
    // Fixed upload size estimate for each sample.
    return 24;
  }

  public Barometer() {
  }

  /**
   * This constructor leaves receivedAtTimestamp at 0, so that field only affects equality once it
   * is set separately.
   */
  public Barometer(double pressure, long timestamp) {
    this.pressure = pressure;
    this.timestamp = timestamp;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof Barometer)) return false;
    if (!super.equals(o)) return false;

    Barometer barometer = (Barometer)o;

    if (Double.compare(barometer.pressure, this.pressure) != 0) return false;
    return this.receivedAtTimestamp == barometer.receivedAtTimestamp;
  }

  @Override
  public int hashCode()
  {
    int result = super.hashCode();
    long temp = Double.doubleToLongBits(this.pressure);
    result = 31 * result + (int)(temp ^ temp >>> 32);
    result = 31 * result + (int)(this.receivedAtTimestamp ^ this.receivedAtTimestamp >>> 32);
    return result;
  }
}
