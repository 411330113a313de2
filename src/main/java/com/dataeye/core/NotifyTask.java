package com.dataeye.core;

class NotifyTask implements Runnable {

	public void run() {

		// Fires once per start(). Clearing the flag also switches rescheduling to the long
		// interval.
		if ((NotifyScheduler.intervalAdaptive) && (AgentCore.getContext() != null)
				&& (AgentCore.getElapsedSeconds() >= 10L)) {
			AgentCore.onElapsedThreshold();
			NotifyScheduler.intervalAdaptive = false;
		}

		if (AgentCore.getElapsedSeconds() >= 120L) {
			AgentCore.setActive(false);
		}

		// Any upload interval other than 60000 overrides longIntervalMs. A stop() that came
		// while this ran leaves no next run.
		synchronized (NotifyScheduler.class) {
			if (NotifyScheduler.running) {
				NotifyScheduler.handler
						.postDelayed(
								this,
								NotifyScheduler.intervalAdaptive ? NotifyScheduler.shortIntervalMs
										: AgentCore.uploadIntervalMs != 60000 ? AgentCore.uploadIntervalMs
												: NotifyScheduler.longIntervalMs);
			}
		}
	}
}
