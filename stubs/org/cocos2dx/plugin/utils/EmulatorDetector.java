/*
 * Stand-in for the plugin library's emulator check. It looks only at the Build properties that
 * emulators set; the three flags of the library's further checks are taken and not used. The
 * verdict is logged, and handed to the listener when one is given.
 */
package org.cocos2dx.plugin.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

public class EmulatorDetector {
	public interface OnEmulatorDetectorListener {
		void onResult(boolean isEmulator);
	}

	public EmulatorDetector(Activity activity, boolean checkTelephony, boolean checkPackages,
			boolean checkFiles, OnEmulatorDetectorListener listener) {
		boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator");
		Log.i("EmulatorDetector", "isEmulator " + isEmulator);
		if (listener != null) {
			listener.onResult(isEmulator);
		}
	}
}
