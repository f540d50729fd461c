/*
 * Scores a trip on the native side from trip info and an event list, using a nested Config that
 * carries logger settings. Both scorer and config own their native objects, and since delete is
 * private, that memory is freed only on finalization.
 */
package com.gallevo.sdk.cdetectorlib;

public class CTripScorer {
	protected transient boolean swigCMemOwn = true;
	private transient long swigCPtr;

	private CTripScorer(long cPtr) {
		this.swigCPtr = cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	private synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				cdetectorlibJNI.delete_s300530c(this.swigCPtr);
			}
			this.swigCPtr = 0L;
		}
	}

	public CTripScorer(CTripScorer.Config config) {
		this(cdetectorlibJNI.new_s300530c(CTripScorer.Config.getCPtr(config),
				config));
	}

	public final CTripScore scoreTrip(CTripInfo tripInfo,
			CEventDataList events) {
		// The returned CTripScore takes ownership of the native result, so that memory is released
		// when the score wrapper is finalized.
		return new CTripScore(cdetectorlibJNI.s300530c_sff96d81(this.swigCPtr,
				this, CTripInfo.getCPtr(tripInfo), tripInfo,
				CEventDataList.getCPtr(events), events));
	}

	public static class Config {
		protected transient boolean swigCMemOwn = true;
		private transient long swigCPtr;

		private Config(long cPtr) {
			this.swigCPtr = cPtr;
		}

		protected static long getCPtr(CTripScorer.Config config) {
			// A null config passes a zero pointer to the native constructor.
			return config == null ? 0L : config.swigCPtr;
		}

		@Override
		protected void finalize() {
			delete();
		}

		private synchronized void delete() {
			if (this.swigCPtr != 0L) {
				if (this.swigCMemOwn) {
					this.swigCMemOwn = false;
					cdetectorlibJNI.delete_s300530c_Config(this.swigCPtr);
				}
				this.swigCPtr = 0L;
			}
		}

		public final void setLoggerConfig(CLoggerConfig loggerConfig) {
			cdetectorlibJNI.s300530c_Config_loggerConfig_set(this.swigCPtr,
					this, CLoggerConfig.getCPtr(loggerConfig), loggerConfig);
		}

		public Config() {
			this(cdetectorlibJNI.new_s300530c_Config());
		}
	}



}
