/*
 * Wraps a native trip trail point and exposes its timestamp, position, course and speed-limit flag
 * through getters that read the native fields on each call. The flag given to the protected
 * constructor decides whether finalization frees the native point; the public constructor
 * allocates a new point and owns it.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripTrailPoint {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	protected CTripTrailPoint(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(CTripTrailPoint obj) {
		// A null point maps to a zero pointer.
		return obj == null ? 0L : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	private synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				cdetectorlibJNI.delete_sbed6706(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	public final long getTimestamp() {
		return cdetectorlibJNI.sbed6706_timestamp_get(this.swigCPtr, this);
	}

	public final double getLatitude() {
		return cdetectorlibJNI.sbed6706_latitude_get(this.swigCPtr, this);
	}

	public final double getLongitude() {
		return cdetectorlibJNI.sbed6706_longitude_get(this.swigCPtr, this);
	}

	public final short getCourse() {
		return cdetectorlibJNI.sbed6706_course_get(this.swigCPtr, this);
	}

	public final boolean isSpeedLimitMark() {
		return cdetectorlibJNI.sbed6706_speedLimitMark_get(this.swigCPtr, this);
	}

	public CTripTrailPoint() {
		this(cdetectorlibJNI.new_sbed6706(), true);
	}



}
