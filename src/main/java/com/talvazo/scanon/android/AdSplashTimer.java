/*
 * Background thread that closes the splash activity after about three seconds.
 */
package com.talvazo.scanon.android;

class AdSplashTimer extends Thread {
	final AdSplashActivity activity;

	AdSplashTimer(AdSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// finish() sits in finally, so the activity closes even when the sleep is interrupted.
			activity.finish();
		}
	}
}
