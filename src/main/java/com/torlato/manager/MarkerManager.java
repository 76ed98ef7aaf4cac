package com.torlato.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live objects tagged as Marker, each added once, from when they start until they end.
 */
public class MarkerManager {

	private static MarkerManager instance = null;

	private final List<Marker> markers = new ArrayList<Marker>();

	public static synchronized MarkerManager getInstance() {
		if (instance == null) {
			instance = new MarkerManager();
		}
		return instance;
	}

	public synchronized void addMarker(Marker marker) {
		if (marker != null && !markers.contains(marker)) {
			markers.add(marker);
		}
	}

	public synchronized void removeMarker(Marker marker) {
		markers.remove(marker);
	}
}
