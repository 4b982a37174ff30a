package com.elvivan.wifichannelanalyzer;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Processes the results of an access point scan and generates a list of detected
 * access points. Limited to 500 access points at a time.
 */
class ScanResultProcessor {

	// Access point limit
	private final int MAX_ROUTERS = 500;

	// Density used to dip pixel (user interface)
	private float density = 1;

	/**
	 * This is the caller's list, and it is changed in place.
	 */
	private final List<Router> routers;
	private final Colors colors;

	public ScanResultProcessor(List<Router> routerList) {
		routers = routerList;
		colors = new Colors();
	}

	/**
	 * Set the density only needed for user interface (UI) elements.
	 *
	 * @param newDensity
	 * 		the screen density.
	 */
	public void setDensity(final float newDensity) {
		density = newDensity;
	}

	/**
	 * Remove access points that have not been detected in the most recent
	 * access point scan. The oldest access points will be removed first.
	 */
	private void removeRouters() {
		// num is the excess over the limit. For example, with 503 routers the first 3 inactive
		// routers in list order are removed, and those are the oldest because new ones are
		// appended. If fewer routers are inactive, the list stays above the limit.
		int num = routers.size() - MAX_ROUTERS;
		for (int i = 0; i < routers.size(); i++) {
			if (!routers.get(i).isActive()) {
				routers.remove(i);
				// Steps back so the element that shifted into index i is also checked.
				i--;
				--num;
			}
			if (num == 0) break;
		}
	}

	/**
	 * Add an access point to the list of active access points.
	 *
	 * @param result
	 * 		newly detected access point.
	 */
	private void addRouter(ScanResult result) {
		String ssid = result.SSID;
		// An SSID holding the Unicode replacement character, or an empty SSID, is shown as "NAME
		// HIDDEN".
		if (ssid.contains("\uFFFD") || ssid.length() < 1) {
			ssid = "NAME HIDDEN";
		}
		Router newRouter = new Router(result.BSSID, ssid);
		newRouter.setDensity(density);
		newRouter.setColor(colors.getRouterColor());
		// Channel id 0 means the frequency has no mapped channel, so such results are never added.
		if (ChannelConverter.getChannelId(result.frequency) != 0) {
			newRouter.setChannelId(ChannelConverter.getChannelId(result.frequency));
			routers.add(newRouter);
		}
	}

	/** Set access point as inactive since it's not found in the most recent scan. */
	private void setRouterNotFound(Router router) {
		// Strength 0 makes the graph text show "--".
		router.setStrength(0);
		router.setActive(false);
		router.setConnection(false);
		router.refreshValues();
	}

	/*
		Process the access point scan results. Update the active access points. Remove the inactive
		access points. This operation is performed on a separate thread to keep the UI responsive.
		The user does not know the processing is occurring behind the scenes. Access point scan
		results should NOT be processed on the same thread as the drawing occurs because the user
		will experience lag or slowness in the response time.
	 */
	public void processScan(final List<ScanResult> results, final String connectionMac) {

		// Each scan runs on its own new thread.
		new Thread() {

			public void run() {

				// The next scan's thread works on the same list, so one scan is applied at a time.
				synchronized (routers) {
					for (int i  = 0; i < results.size(); i++) {

						ScanResult result = results.get(i);
						boolean foundRouter = false;

						// Check if this access point as been detected before. If yes then update the access point.
						for (int j = 0; j < routers.size(); j++) {
							Router router = routers.get(j);
							if (router.getMac().equals(result.BSSID)) {
								router.setRouterInResult(true);
								if (!router.isActive()) {
									router.setActive(true);
								}
								// Only the router whose MAC equals connectionMac is marked connected.
								// A null connectionMac marks none.
								if (connectionMac != null && connectionMac.equals(router.getMac())) {
									router.setConnection(true);
								} else {
									router.setConnection(false);
								}
								router.setChannelId(ChannelConverter.getChannelId(result.frequency));
								router.setStrength(result.level);
								foundRouter = true;
								break;
							}
						}

						// The access point has not been detected. Make it a part of the active access points.
						if (!foundRouter) {
							addRouter(result);
						}

					}

					// Check for access points that were not part of the most recent access point scan results.
					// These will be removed if we have more than the maximum access points detected.
					for (int i = 0; i < routers.size(); i++) {
						if (!routers.get(i).isRouterInResult()) {
							setRouterNotFound(routers.get(i));
						}
						routers.get(i).setRouterInResult(false);
					}

					// Reduce the number of access points to number of allowed access points
					if (routers.size() > MAX_ROUTERS) {
						removeRouters();
					}

				}
			}

		}.start();

	}

}
