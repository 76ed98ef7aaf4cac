package com.torlato.utils;

/**
 * Location helpers; IGPSListener is told when the device's location changes.
 */
public class GPSUtils {

	public interface IGPSListener {
		void onLocationChanged();
	}
}
