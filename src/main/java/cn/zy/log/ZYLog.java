/*
 * Wraps android.util.Log behind one global on/off switch and a default tag. Each level (v, d, i,
 * w, e) has four overloads; those without a tag argument use mTag. All of them return 0 without
 * logging while mEnabled is false, and otherwise return Log's own result. The tag and switch are
 * static, so setTag and setEnabled affect every later call in the process. t formats its arguments
 * with String.format and logs the text at verbose level.
 */
package cn.zy.log;

import android.util.Log;

public class ZYLog {

	public static String getTag() {
		return mTag;
	}

	public static void setTag(String tag) {
		ZYLog.mTag = tag;
	}

	/**
	 * Default tag for every overload that takes no tag; setTag replaces it for all later calls.
	 */
	private static String mTag = "info";

	/**
	 * Every logging method checks this first, so setEnabled(false) silences all of them.
	 */
	private static boolean mEnabled = true;

	public static boolean isEnabled() {
		return mEnabled;
	}

	public static void setEnabled(boolean enabled) {
		ZYLog.mEnabled = enabled;
	}

	public static int v(String msg) {
		if (!mEnabled)
			return 0;
		return Log.v(mTag, msg);
	}

	public static int v(String tag, String msg) {
		if (!mEnabled)
			return 0;
		return Log.v(tag, msg);
	}

	public static int v(String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.v(mTag, msg, tr);
	}

	public static int v(String tag, String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.v(tag, msg, tr);
	}

	public static int d(String msg) {
		if (!mEnabled)
			return 0;
		return Log.d(mTag, msg);
	}

	public static int d(String tag, String msg) {
		if (!mEnabled)
			return 0;
		return Log.d(tag, msg);
	}

	public static int d(String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.d(mTag, msg, tr);
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.d(tag, msg, tr);
	}

	public static int i(String msg) {
		if (!mEnabled)
			return 0;
		return Log.i(mTag, msg);
	}

	public static int i(String tag, String msg) {
		if (!mEnabled)
			return 0;
		return Log.i(tag, msg);
	}

	public static int i(String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.i(mTag, msg, tr);
	}

	public static int i(String tag, String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.i(tag, msg, tr);
	}

	public static int w(String msg) {
		if (!mEnabled)
			return 0;
		return Log.w(mTag, msg);
	}

	public static int w(String tag, String msg) {
		if (!mEnabled)
			return 0;
		return Log.w(tag, msg);
	}

	public static int w(String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.w(mTag, msg, tr);
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.w(tag, msg, tr);
	}

	public static int e(String msg) {
		if (!mEnabled)
			return 0;
		return Log.e(mTag, msg);
	}

	public static int e(String tag, String msg) {
		if (!mEnabled)
			return 0;
		return Log.e(tag, msg);
	}

	public static int e(String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.e(mTag, msg, tr);
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (!mEnabled)
			return 0;
		return Log.e(tag, msg, tr);
	}

	/**
	 * When logging is disabled, String.format is skipped, so a mismatched format string throws
	 * only while logging is on; for example t("%d items", 3) logs "3 items".
	 */
	public static int t(String format, Object... args) {
		if (!mEnabled)
			return 0;
		return Log.v(mTag, String.format(format, args));
	}
}
