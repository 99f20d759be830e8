package com.quaraVo.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The application object every screen casts getApplicationContext() to. It keeps the handler of
 * the screen shown last and runs the update reminder: once the user declines an update,
 * startTimer arranges for a message with what == 100 to reach that handler after
 * UPDATE_REMIND_DELAY, and the screen then shows the update dialog again.
 */
public class MyApplication extends Application {

	/** 更新提醒的消息 */
	private static final int MSG_UPDATE = 100;
	/** Time from startTimer to the reminder: 30 minutes. */
	public static final long UPDATE_REMIND_DELAY = 30 * 60 * 1000L;

	private Handler handler;
	private Handler timerHandler;
	private boolean isStart = false;

	private Runnable remind = new Runnable() {
		public void run() {
			// The timer counts as running until the receiving screen stops it.
			if (handler != null) {
				handler.sendEmptyMessage(MSG_UPDATE);
			}
		}
	};

	/** Each screen registers its handler in onCreate; the last one receives the reminder. */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void startTimer() {
		if (timerHandler == null) {
			timerHandler = new Handler(Looper.getMainLooper());
		}
		timerHandler.removeCallbacks(remind);
		timerHandler.postDelayed(remind, UPDATE_REMIND_DELAY);
		isStart = true;
	}

	public void stopTimer() {
		if (timerHandler != null) {
			timerHandler.removeCallbacks(remind);
		}
		isStart = false;
	}

	public boolean getIsStart() {
		return isStart;
	}
}
