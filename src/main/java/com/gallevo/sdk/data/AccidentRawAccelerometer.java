/*
 * Holds one raw accelerometer reading captured for accident analysis, with upload, equality and
 * magnitude helpers. Upload encoding turns each axis into a fixed-point integer and leaves out the
 * received-at time. Equality and hashing still include receivedAtTimestamp. The upload size is a
 * fixed estimate per record.
 */
package com.gallevo.sdk.data;

import java.util.Map;

public class AccidentRawAccelerometer extends DataRecord
{
  public double accelerationX;
  public double accelerationY;
  public double accelerationZ;
  public long receivedAtTimestamp;

  @Override
  public int uploadSizeBytes()
  {
    return 28;
  }

  public AccidentRawAccelerometer()
  {
  }

  public AccidentRawAccelerometer(AccidentRawAccelerometer accelerometer)
  {
    super(accelerometer);

    this.accelerationX = accelerometer.accelerationX;
    this.accelerationY = accelerometer.accelerationY;
    this.accelerationZ = accelerometer.accelerationZ;
    this.receivedAtTimestamp = accelerometer.receivedAtTimestamp;
  }

  @Override
  public Map<String, Object> asMapForUpload()
  {
    Map map = super.asMapForUpload();

    // Axes are sent as millionths truncated toward zero: 9.81 becomes 9810000 and -0.0000004
    // becomes 0; under Java's narrowing rules, values beyond about 2147.48 saturate at the int
    // limits.
    map.put("accelerationX", Integer.valueOf((int)(this.accelerationX * 1000000.0D)));
    map.put("accelerationY", Integer.valueOf((int)(this.accelerationY * 1000000.0D)));
    map.put("accelerationZ", Integer.valueOf((int)(this.accelerationZ * 1000000.0D)));

    // The received-at entry is removed if the base map has one, so that time is not uploaded.
    map.remove("receivedAt");

    return map;
  }

  public double accelerationXYZMagnitude() {
    // Euclidean length of the acceleration vector; for axes 3, 4 and 0 the result is 5.
    return Math.sqrt(Math.pow(this.accelerationX, 2.0D) + Math.pow(this.accelerationY, 2.0D) + Math.pow(this.accelerationZ, 2.0D));
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof AccidentRawAccelerometer)) return false;
    if (!super.equals(o)) return false;

    AccidentRawAccelerometer accelerometer = (AccidentRawAccelerometer)o;

    if (Double.compare(accelerometer.accelerationX, this.accelerationX) != 0) return false;
    if (Double.compare(accelerometer.accelerationY, this.accelerationY) != 0) return false;
    if (Double.compare(accelerometer.accelerationZ, this.accelerationZ) != 0) return false;
    return this.receivedAtTimestamp == accelerometer.receivedAtTimestamp;
  }

  @Override
  public int hashCode()
  {
    int result = super.hashCode();
    // Each double is folded to an int by XORing its high and low 32 bits, and the fields hashed
    // match those compared in equals.
    long xBits = Double.doubleToLongBits(this.accelerationX);
    result = 31 * result + (int)(xBits ^ xBits >>> 32);
    long bits = Double.doubleToLongBits(this.accelerationY);
    result = 31 * result + (int)(bits ^ bits >>> 32);
    bits = Double.doubleToLongBits(this.accelerationZ);
    result = 31 * result + (int)(bits ^ bits >>> 32);
    bits = this.receivedAtTimestamp; return 31 * result + (int)(bits ^ bits >>> 32);
  }

  @Override
  public String toString() {
    return "AccidentRawAccelerometer{accelerationX=" + this.accelerationX + ", accelerationY=" + this.accelerationY + ", accelerationZ=" + this.accelerationZ + ", receivedAtTimestamp=" + this.receivedAtTimestamp + '}';
  }
}
