package com.quaraVo.views;

/**
 * Posted after the first Back: when it runs, a further Back counts as a first press again.
 */
class ResetExitRunnable implements Runnable {
	private final MainActivityGroup group;

	ResetExitRunnable(MainActivityGroup group) {
		this.group = group;
	}

	@Override
	public void run() {
		group.exitPending = false;
	}
}
