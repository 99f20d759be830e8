package com.quaraVo.views;

/**
 * Posted with a delay on a normal launch: moves on from the welcome screen, unless it was left
 * (Back) before the delay ran out.
 */
class DelayedJumpRunnable implements Runnable {
	private final WelcomeActivity activity;

	DelayedJumpRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.openNextScreen();
		}
	}
}
