/*
 * Drives trip analysis in a native processor. It is built from a Config and a callback, then fed
 * through processDataSource, feedBytes, addGpsSample, updateGps, updateMotion, addEvent, addValue
 * and setFlagAt. Results come back as Outcome and Measurement enums for driving, walking, idle,
 * turn, brake, acceleration, phone use, trip and speed, and also as warning and error string
 * lists, a TripSummary and CTripFeatures. Enums cross the native boundary as ints, using
 * swigValue() on the way in and swigToEnum on the way out. Config is filled in and passed to the
 * constructor, and each native object here is freed by its own delete() from finalize() while
 * owned.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripProcessor {
  private transient long swigCPtr;
  /**
   * True while this wrapper must free the native processor.
   */
  protected transient boolean swigCMemOwn;

  private CTripProcessor(long cPtr) {
    this.swigCMemOwn = true;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(CTripProcessor obj) {
    // A null processor becomes address 0L, for example when it is passed to
    // CSensorsBufferedForwarder.
    return obj == null?0L:obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  private synchronized void delete() {
    if(this.swigCPtr != 0L) {
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        cdetectorlibJNI.delete_s9cad45b(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public CTripProcessor(CTripProcessor.Config config, CTripProcessorCallbackIf callback) {
    // The Config and the callback are each sent as a native address plus the Java object, and a
    // null argument becomes address 0L through its getCPtr.
    this(cdetectorlibJNI.new_s9cad45b(CTripProcessor.Config.getCPtr(config), config, CTripProcessorCallbackIf.getCPtr(callback), callback));
  }

  public final Outcome getDrivingOutcome() {
    // swigToEnum maps the native int back to an Outcome constant.
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_sb0f8bca(this.swigCPtr, this));
  }

  public final Measurement getDrivingMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_s59c230a(this.swigCPtr, this));
  }

  public final Outcome getWalkingOutcome() {
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_sb441ca9(this.swigCPtr, this));
  }

  public final Measurement getWalkingMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_s0486cb0(this.swigCPtr, this));
  }

  public final boolean isDriving() {
    return cdetectorlibJNI.s9cad45b_s6746d52(this.swigCPtr, this);
  }

  public final Outcome processDataSource(CDataSourceIf dataSource) {
    // The data source is passed as an address plus the object, and its result is reported as an
    // Outcome.
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_sf2f3614(this.swigCPtr, this, CDataSourceIf.getCPtr(dataSource), dataSource));
  }

  public final Measurement getTripMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_s5abf553(this.swigCPtr, this));
  }

  public final boolean feedBytes(byte[] bytes) {
    // The whole Java byte array is handed to native code, and the boolean result comes from the
    // native side.
    return cdetectorlibJNI.s9cad45b_s49238d5(this.swigCPtr, this, bytes);
  }

  public final void reset() {
    cdetectorlibJNI.s9cad45b_sbb38267(this.swigCPtr, this);
  }

  public final boolean isStopped() {
    return cdetectorlibJNI.s9cad45b_sa7afadf(this.swigCPtr, this);
  }

  public final Outcome getIdleOutcome() {
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_s111158b(this.swigCPtr, this));
  }

  public final Measurement getIdleMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_sc2c7d7c(this.swigCPtr, this));
  }

  public final boolean isIdle() {
    return cdetectorlibJNI.s9cad45b_sc27b068(this.swigCPtr, this);
  }

  public Outcome getValue(String valueName, String accessorName) {
    // Looks up a value chosen by two name strings. Unlike most accessors this method is not final,
    // so a subclass may override it.
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_sd4a02a3(this.swigCPtr, this, valueName, accessorName));
  }

  public Outcome getValueWithTimestamp(String valueName, String accessorName, String relatedEventName, long referenceTimeMillis) {
    // Does the same lookup as getValue and adds a related event name and a reference time in
    // milliseconds.
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_se10ea44__SWIG_0(this.swigCPtr, this, valueName, accessorName, relatedEventName, referenceTimeMillis));
  }

  public final Measurement getSpeedMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_sb521f9d(this.swigCPtr, this));
  }

  public final boolean setFlagAt(String flagName, long timeMillis) {
    // Sets the named flag at timeMillis; the boolean result comes from native code.
    return cdetectorlibJNI.s9cad45b_se4eb826(this.swigCPtr, this, flagName, timeMillis);
  }

  public final void flush() {
    cdetectorlibJNI.s9cad45b_s092d604(this.swigCPtr, this);
  }

  public boolean isProcessing() {
    return cdetectorlibJNI.s9cad45b_s71a2322(this.swigCPtr, this);
  }

  public final Outcome getTurnOutcome() {
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_sb268271(this.swigCPtr, this));
  }

  public final Measurement getTurnMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_s58c7e82(this.swigCPtr, this));
  }

  public final Outcome getBrakeOutcome() {
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_s6719a59(this.swigCPtr, this));
  }

  public final Measurement getBrakeMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_s7ca687e(this.swigCPtr, this));
  }

  public final Outcome getAccelOutcome() {
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_s774d518(this.swigCPtr, this));
  }

  public final Measurement getAccelMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_sc9a0730(this.swigCPtr, this));
  }

  public final Outcome getPhoneUseOutcome() {
    return Outcome.swigToEnum(cdetectorlibJNI.s9cad45b_s7f08cb3(this.swigCPtr, this));
  }

  public final Measurement getPhoneUseMeasurement() {
    return Measurement.swigToEnum(cdetectorlibJNI.s9cad45b_sc1d7742(this.swigCPtr, this));
  }

  public final CStringList getWarnings() {
    // Each call wraps the native result in a new CStringList that is marked as owning it;
    // getErrors does the same.
    return new CStringList(cdetectorlibJNI.s9cad45b_s94fdfd0(this.swigCPtr, this));
  }

  public final CStringList getErrors() {
    return new CStringList(cdetectorlibJNI.s9cad45b_sdb6b31d(this.swigCPtr, this));
  }

  public void addEvent(long timestampMillis, EventType eventType) {
    // The event type crosses as its swigValue() int, so a null eventType throws before the native
    // call.
    cdetectorlibJNI.s9cad45b_s2fc397f(this.swigCPtr, this, timestampMillis, eventType.swigValue());
  }

  public void addGpsSample(long timestampMillis, CGps gpsSample, SourceType source) {
    // The sample is passed as an address plus the object, and the source type as its int value.
    cdetectorlibJNI.s9cad45b_s3c421d5(this.swigCPtr, this, timestampMillis, CGps.getCPtr(gpsSample), gpsSample, source.swigValue());
  }

  public final void updateGps(CGps gpsSample) {
    cdetectorlibJNI.s9cad45b_sd0127f3(this.swigCPtr, this, CGps.getCPtr(gpsSample), gpsSample);
  }

  public final void updateMotion(CMotion motionSample) {
    cdetectorlibJNI.s9cad45b_s5f34d99(this.swigCPtr, this, CMotion.getCPtr(motionSample), motionSample);
  }

  public final void addValue(long timestampMillis, double value) {
    cdetectorlibJNI.s9cad45b_s89b7118__SWIG_1(this.swigCPtr, this, timestampMillis, value);
  }

  public final CTripProcessor.TripSummary getTripSummary() {
    // Wraps the returned address in a TripSummary through its protected constructor, which marks
    // it owned.
    return new CTripProcessor.TripSummary(cdetectorlibJNI.s9cad45b_scba4555(this.swigCPtr, this));
  }

  public final CTripFeatures getTripFeatures() {
    return new CTripFeatures(cdetectorlibJNI.s9cad45b_s6c7db63(this.swigCPtr, this));
  }

  /**
   * Read-only view of native trip totals: non-idle time in milliseconds and two values whose
   * getters name them as fractions. The public constructor allocates an empty native summary,
   * while getTripSummary wraps the processor's result.
   */
  public static class TripSummary {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected TripSummary(long cPtr) {
      this.swigCMemOwn = true;
      this.swigCPtr = cPtr;
    }

    protected void finalize() {
      this.delete();
    }

    private synchronized void delete() {
      // Releases the native summary at most once, because the flag is cleared before freeing and
      // the address is zeroed afterwards.
      if(this.swigCPtr != 0L) {
        if(this.swigCMemOwn) {
          this.swigCMemOwn = false;
          cdetectorlibJNI.delete_s9cad45b_s463a0dd(this.swigCPtr);
        }

        this.swigCPtr = 0L;
      }

    }

    public final long getNonIdleTimeMilliseconds() {
      return cdetectorlibJNI.s9cad45b_s463a0dd_nonIdleTimeMilliseconds_get(this.swigCPtr, this);
    }

    public final double getPgrDistanceFraction() {
      return cdetectorlibJNI.s9cad45b_s463a0dd_pgrDistanceFraction_get(this.swigCPtr, this);
    }

    public final double getCarMountFraction() {
      return cdetectorlibJNI.s9cad45b_s463a0dd_carMountFraction_get(this.swigCPtr, this);
    }

    public TripSummary() {
      this(cdetectorlibJNI.new_s9cad45b_s463a0dd());
    }
  }

  /**
   * Native settings for a processor: a logger config, a CSensors record, a device type and a
   * country code. The private address constructor is reached only from the public one, which
   * allocates a new native config.
   */
  public static class Config {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    private Config(long cPtr) {
      this.swigCMemOwn = true;
      this.swigCPtr = cPtr;
    }

    protected static long getCPtr(CTripProcessor.Config obj) {
      // A null Config becomes address 0L when it is passed to the CTripProcessor constructor.
      return obj == null?0L:obj.swigCPtr;
    }

    protected void finalize() {
      this.delete();
    }

    private synchronized void delete() {
      if(this.swigCPtr != 0L) {
        if(this.swigCMemOwn) {
          this.swigCMemOwn = false;
          cdetectorlibJNI.delete_s9cad45b_Config(this.swigCPtr);
        }

        this.swigCPtr = 0L;
      }

    }

    public final void setLoggerConfig(CLoggerConfig loggerConfig) {
      // The logger config is passed as an address plus the Java object, so a null loggerConfig
      // becomes address 0L.
      cdetectorlibJNI.s9cad45b_Config_loggerConfig_set(this.swigCPtr, this, CLoggerConfig.getCPtr(loggerConfig), loggerConfig);
    }

    public final void setSensors(CSensors sensors) {
      cdetectorlibJNI.s9cad45b_Config_sensors_set(this.swigCPtr, this, CSensors.getCPtr(sensors), sensors);
    }

    public final void setDeviceType(String deviceType) {
      cdetectorlibJNI.s9cad45b_Config_deviceType_set(this.swigCPtr, this, deviceType);
    }

    public final void setCountryCode(String countryCode) {
      cdetectorlibJNI.s9cad45b_Config_countryCode_set(this.swigCPtr, this, countryCode);
    }

    public Config() {
      this(cdetectorlibJNI.new_s9cad45b_Config());
    }
  }
}
