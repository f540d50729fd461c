/*
 * Marks motion samples recorded around an accident as their own record type while reusing all of
 * Motion's fields and building logic. The nested Builder overrides every setter only to narrow its
 * return type. A chain of setter calls therefore stays typed as AccidentMotion.Builder and ends in
 * a build that returns AccidentMotion. The private constructor means instances come only from that
 * builder.
 */
package com.gallevo.sdk.data;

public class AccidentMotion extends Motion
{
  private AccidentMotion(Motion motion)
  {
    super(motion);
  }

  public static Class<?> getBuilderClass()
  {
    // Returns the nested builder type rather than Motion's, so code holding only the class object
    // can reach the matching builder.
    return Builder.class;
  }

  public static class Builder extends Motion.Builder
  {
    public Builder()
    {
    }

    public Builder(Motion motion)
    {
      // Seeds the builder from an existing Motion through Motion.Builder's constructor.
      super(motion);
    }

    @Override
    public Builder setAccelerationX(double accelerationX)
    {
      this.accelerationX = accelerationX;
      return this;
    }

    @Override
    public Builder setAccelerationY(double accelerationY)
    {
      this.accelerationY = accelerationY;
      return this;
    }

    @Override
    public Builder setAccelerationZ(double accelerationZ)
    {
      this.accelerationZ = accelerationZ;
      return this;
    }

    @Override
    public Builder setGyroscopeX(double gyroscopeX)
    {
      this.gyroscopeX = gyroscopeX;
      return this;
    }

    @Override
    public Builder setGyroscopeY(double gyroscopeY)
    {
      this.gyroscopeY = gyroscopeY;
      return this;
    }

    @Override
    public Builder setGyroscopeZ(double gyroscopeZ)
    {
      this.gyroscopeZ = gyroscopeZ;
      return this;
    }

    @Override
    public Builder setRoll(double roll)
    {
      this.roll = roll;
      return this;
    }

    @Override
    public Builder setPitch(double pitch)
    {
      this.pitch = pitch;
      return this;
    }

    @Override
    public Builder setYaw(double yaw)
    {
      this.yaw = yaw;
      return this;
    }

    @Override
    public Builder setQuaternionX(double quaternionX)
    {
      this.quaternionX = quaternionX;
      return this;
    }

    @Override
    public Builder setQuaternionY(double quaternionY)
    {
      this.quaternionY = quaternionY;
      return this;
    }

    @Override
    public Builder setQuaternionZ(double quaternionZ)
    {
      this.quaternionZ = quaternionZ;

      return this;
    }

    @Override
    public Builder setQuaternionW(double quaternionW)
    {
      this.quaternionW = quaternionW;

      return this;
    }

    @Override
    public Builder setProximity(boolean proximity)
    {
      this.proximity = proximity;

      return this;
    }

    @Override
    public Builder setTimestamp(long timestamp)
    {
      this.timestamp = timestamp;

      return this;
    }

    @Override
    public Builder setReceivedAtTimestamp(long receivedAtTimestamp)
    {
      this.receivedAtTimestamp = receivedAtTimestamp;

      return this;
    }

    @Override
    public AccidentMotion build()
    {
      // Motion.Builder produces a plain Motion first, which the private constructor then passes to
      // Motion's constructor that takes a Motion.
      return new AccidentMotion(super.build());
    }
  }
}
