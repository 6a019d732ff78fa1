/*
 * Decides day or night from the clock, treating 20:00 to 06:00 as night, and keeps a separate
 * manual nightMode flag. Times are compared by copying hour, minute and second onto the same
 * placeholder date as the two boundary calendars, so only the time of day matters. startTimer runs
 * ModeCheckTask every second on the Timer's own thread. Each run calls the tick listener; when the
 * computed mode differs from currentMode, it clears nightMode, calls the mode-change listener and
 * records the new mode. getTimeUntilModeChange returns the time left to the next boundary as the
 * hour, minute and second fields of a Calendar.
 */
package com.dangdang.lightreading.common;

import com.dangdang.zframework.log.Logger;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 某些场景需要根据时间切换显示效果，如夜间，晚上外出等
 * 
 * 切换的模式有两种：自动切换和手动切换，自动切换即根据app使用的时间自动切换（如晚上8点到早晨6点为夜间模式），手动切换是手动点击切换按钮操作
 * 
 * 由于同时支持自动切换和手动切换，所以需要人为判断应该使用哪种模式，故需要记录当前实际的模式
 * 
 */
public class DayNightManager {

	private static final Logger logger = Logger.getLogger(DayNightManager.class);

	/**
	 * isNightMode表示当前由某个类按用户的反馈人为设置的模式
	 */
	private static volatile boolean nightMode = false;

	/**
	 * 夜间开始时间
	 */
	private static final Calendar nightStart = Calendar.getInstance();

	/**
	 * 白天开始时间
	 */
	private static final Calendar dayStart = Calendar.getInstance();

	/**
	 * 当前实际的模式，无论哪种模式
	 */
	private static volatile DayNightMode currentMode = null;

	/**
	 * Holds the running Timer; startTimer and stopTimer keep at most one alive.
	 */
	private static Timer modeTimer = null;

	private static ModeChangeListener modeChangeListener = null;

	/**
	 * Called on every timer tick, before the mode check.
	 */
	private static TickListener tickListener = null;

	static {

		// 设置夜间模式的开始时间（晚上8点）
		nightStart.set(0, 0, 0, 20, 0, 0);

		// 设置白天模式的开始时间（早上6点）
		dayStart.set(0, 0, 0, 6, 0, 0);

		// Runs after both boundaries are set, so the timer's first check starts from the real
		// current mode and does not report a change.
		currentMode = getCurrentMode();

	}

	public static void setTickListener(TickListener tickListener) {
		DayNightManager.tickListener = tickListener;
	}

	public static void setModeChangeListener(ModeChangeListener modeChangeListener) {
		DayNightManager.modeChangeListener = modeChangeListener;
	}

	public static boolean isNightMode() {
		return nightMode;
	}

	public static void setNightMode(boolean isNightMode) {
		// Listeners hear only real changes; setting the same value again is ignored.
		if (nightMode != isNightMode) {
			nightMode = isNightMode;
			// 模式发生变化
			if (modeChangeListener != null) {
				modeChangeListener.onModeChanged();
			}
		}
	}
	
	public static DayNightMode getCurrentMode() {
		Calendar current = Calendar.getInstance();
		current.set(0, 0, 0, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), current.get(Calendar.SECOND));

		// At 22:15 the copy lies after nightStart and gives NIGHT; at 03:00 it lies before
		// dayStart; at 12:00 neither holds, giving DAY.
		boolean after = current.after(nightStart);
		boolean before = current.before(dayStart);
		if (after || before) {
			return DayNightMode.NIGHT;
		} else {
			return DayNightMode.DAY;
		}
	}

	/**
	 * 判断当前是否为白天模式
	 */
	public static boolean isDayModeActive() {
		DayNightMode mode = getCurrentMode();
		if (mode == DayNightMode.DAY) {
			return true;
		}
		// At night the result follows the manual nightMode flag.
		if (nightMode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 每隔1秒定时切换
	 */
	public static void startTimer() {
		stopTimer();
		modeTimer = new Timer();
		// A delay of 0 runs the first check at once, then every 1000 ms.
		modeTimer.scheduleAtFixedRate(new ModeCheckTask(), 0, 1000);
	}

	/**
	 * 停止
	 */
	public static void stopTimer() {
		if (modeTimer != null) {
			modeTimer.cancel();
			modeTimer = null;
		}
	}
	
	/**
	 * 距离切换的剩余时间
	 */
	public static Calendar getTimeUntilModeChange(){
		// 当前时间
		Calendar current = Calendar.getInstance();
		current.set(0, 0, 0, current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE), current.get(Calendar.SECOND));

		Calendar resultCalendar = Calendar.getInstance();
		
		DayNightMode mode = getCurrentMode();
		// 当前是白天模式
		// 算出距离晚上切换时间(8:00)
		if (mode == DayNightMode.DAY) {
			// Lenient normalization turns negative minutes or seconds into borrowed hours: at
			// 14:30:00 this sets 6 h -30 min, which reads back as 5:30:00.
			resultCalendar.set(0, 0, 0, nightStart.get(Calendar.HOUR_OF_DAY) - current.get(Calendar.HOUR_OF_DAY), nightStart.get(Calendar.MINUTE) - current.get(Calendar.MINUTE),
					nightStart.get(Calendar.SECOND) - current.get(Calendar.SECOND));
		} else {
			// 当前是夜间模式，区分两种情况，1.当前时间小于0:00,如1:00，需要算出距离早上切换时间的差，2.当前时间在20:00和24:00之间，需要加上0时到6时之差
			if (current.after(nightStart)) {
				// 算出现在时间到24点的差(同一天)
				Calendar hour24Calendar = Calendar.getInstance();
				// Hour 24 normalizes to 0 on the next day, so hourDifference is negative, e.g. -22
				// at 22:15; 6 - 22 h - 15 min then wraps to 7:45, the true remaining time.
				hour24Calendar.set(0, 0, 0, 24, 0, 0);
				
				int hourDifference = hour24Calendar.get(Calendar.HOUR_OF_DAY) - current.get(Calendar.HOUR_OF_DAY);
				
				// 当前时间->24:00->加上0:00->6:00
				resultCalendar.set(0, 0, 0, dayStart.get(Calendar.HOUR_OF_DAY) + hourDifference, hour24Calendar.get(Calendar.MINUTE) - current.get(Calendar.MINUTE),
						hour24Calendar.get(Calendar.SECOND) - current.get(Calendar.SECOND));
			} else {
				// 当前时间->6:00
				resultCalendar.set(0, 0, 0, dayStart.get(Calendar.HOUR_OF_DAY) - current.get(Calendar.HOUR_OF_DAY), dayStart.get(Calendar.MINUTE) - current.get(Calendar.MINUTE),
						dayStart.get(Calendar.SECOND) - current.get(Calendar.SECOND));
			}
		}
		return resultCalendar;
	}

	public static enum DayNightMode implements Serializable {
		DAY, NIGHT, INVALID
	}

	public interface TickListener {
		void onTick();
	}

	public interface ModeChangeListener {
		void onModeChanged();
	}

	private static final class ModeCheckTask extends TimerTask {

		@Override
		public final void run() {
			if (tickListener != null) {
				tickListener.onTick();
			}
			DayNightMode mode = getCurrentMode();
			// 切换了模式
			if (mode != currentMode) {
				logger.log(true, "Mode changed : " + currentMode + " current Mode :" + mode);
				// 模式改变，需要重设nightMode
				nightMode = false;

				// The manual choice is already cleared when the listener runs, and currentMode is
				// updated only after the listener returns.
				if (modeChangeListener != null) {
					modeChangeListener.onModeChanged();
				}
				currentMode = mode;
			}
		}
	}
}
