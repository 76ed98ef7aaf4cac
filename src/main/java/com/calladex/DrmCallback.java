package com.calladex;

/**
 * Told the outcome of a DrmTask on the main thread; both methods do nothing unless overridden.
 */
public abstract class DrmCallback {
	public void onKeyReceived(byte[] key) {
	}

	public void onKeyFailed() {
	}
}
