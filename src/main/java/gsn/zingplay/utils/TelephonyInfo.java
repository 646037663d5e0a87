/*
 * Wraps the system TelephonyManager and reports whether SIM slot 0 or slot 1 is in the ready
 * state. Each getInstance call builds a new wrapper, so nothing is cached between calls.
 */
package gsn.zingplay.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells which SIM slots of a dual-SIM device are ready.
 */
public class TelephonyInfo {
	private final TelephonyManager telephonyManager;

	private TelephonyInfo(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}

	public static TelephonyInfo getInstance(Context context) {
		return new TelephonyInfo((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
	}

	public boolean isSIM1Ready() {
		return telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
	}

	public boolean isSIM2Ready() {
		return telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
	}
}
