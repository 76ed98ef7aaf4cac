package com.calladex;

import android.content.Context;

/**
 * Fetches the key that unlocks a DRM video; null when the key host refuses.
 */
public abstract class IDRMManager {
	public abstract byte[] getDRMCertificateKey(Context context);
}
