package com.selrelia.android.core;

import android.util.Log;

import java.util.Collection;
import java.util.Map;

/**
 * Log工具类。<br/>
 * 统一定义并输出SDK内部操作日志。
 */
public class PnrLog {

    //本地版本日志输出开关。
    private static boolean isVisiable = false;

    /**
     * 设置日志是否可见（可以在Log中看到）。
     *
     * @param isVisiable true可见，false不可见。
     */
    public static void setVisiable(boolean isVisiable) {
        // The flag is static and shared by every caller. It starts false, so nothing reaches
        // Logcat until this is called with true.
        PnrLog.isVisiable = isVisiable;
    }

    /**
     * 记录堆栈跟踪信息(Info)。
     *
     * @param tag     日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message 日志打印的内容。
     */
    public static void i(String tag, Object message) {
        // The flag is checked before formatting, so a disabled log never walks a Map, Collection
        // or array to build its text.
        if (isVisiable) {
            Log.i(tag, formatLogString(message));
        }
    }

    /**
     * 记录堆栈跟踪信息(Info)。
     *
     * @param tag       日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message   日志打印的内容。
     * @param throwable 异常堆栈信息。
     */
    public static void i(String tag, Object message, Throwable throwable) {
        if (isVisiable) {
            Log.i(tag, formatLogString(message), throwable);
        }
    }

    /**
     * 记录堆栈跟踪信息(Warning)。
     *
     * @param tag     日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message 日志打印的内容。
     */
    public static void w(String tag, Object message) {
        if (isVisiable) {
            Log.w(tag, formatLogString(message));
        }
    }

    /**
     * 记录堆栈跟踪信息(Warning)。
     *
     * @param tag       日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message   日志打印的内容。
     * @param throwable 异常堆栈信息。
     */
    public static void w(String tag, Object message, Throwable throwable) {
        if (isVisiable) {
            Log.w(tag, formatLogString(message), throwable);
        }
    }

    /**
     * 记录堆栈跟踪信息(Error)。
     *
     * @param tag     日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message 日志打印的内容。
     */
    public static void e(String tag, Object message) {
        if (isVisiable) {
            Log.e(tag, formatLogString(message));
        }
    }

    /**
     * 记录堆栈跟踪信息(Error)。
     *
     * @param tag       日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message   日志打印的内容。
     * @param throwable 异常堆栈信息。
     */
    public static void e(String tag, Object message, Throwable throwable) {
        if (isVisiable) {
            Log.e(tag, formatLogString(message), throwable);
        }
    }

    /**
     * 记录堆栈跟踪信息(Debug)。
     *
     * @param tag     日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message 日志打印的内容。
     */
    public static void d(String tag, Object message) {
        if (isVisiable) {
            Log.d(tag, formatLogString(message));
        }
    }

    /**
     * 记录堆栈跟踪信息(Debug)。
     *
     * @param tag       日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message   日志打印的内容。
     * @param throwable 异常堆栈信息。
     */
    public static void d(String tag, Object message, Throwable throwable) {
        if (isVisiable) {
            Log.d(tag, formatLogString(message), throwable);
        }
    }

    /**
     * 记录堆栈跟踪信息(Verbose)。
     *
     * @param tag     日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message 日志打印的内容。
     */
    public static void v(String tag, Object message) {
        if (isVisiable) {
            Log.v(tag, formatLogString(message));
        }
    }

    /**
     * 记录堆栈跟踪信息(Verbose)。
     *
     * @param tag       日志的类别，打印后不会出现在日志中，只可以用来筛选Log。
     * @param message   日志打印的内容。
     * @param throwable 异常堆栈信息。
     */
    public static void v(String tag, Object message, Throwable throwable) {
        if (isVisiable) {
            Log.v(tag, formatLogString(message), throwable);
        }
    }

    /**
     * 将多个Key:Value组合成字符串的形式。
     *
     * @param message 多个值
     * @return 格式化后的字符串。
     */
    private static String formatLogString(Object message) {
        //格式化后字符串。
        StringBuilder result = new StringBuilder("");
        // This running index serves both the Collection and the array branches. Each branch
        // returns, so numbering always starts at 0.
        int i = 0;
        //如果输入为空。
        if (message == null) {
            // A null message logs the literal text "null" instead of throwing from toString.
            return result.append("null").toString();
        }
        //如果输入为Map类型。
        if (message instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) message;
            // There is one line per entry, in the map's own iteration order. For example, {a=1}
            // gives "    >> a : 1\n". An empty map logs an empty string.
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                result.append("    >> ").
                        append(entry.getKey()).append(" : ").append(entry.getValue()).
                        append("\n");
            }
            return result.toString();
        }
        //如果输入为集合类型。
        if (message instanceof Collection<?>) {
            // Items are numbered from zero. For example, [x, y] gives "    >> [0] x\n    >> [1]
            // y\n".
            for (Object o : (Collection<?>) message) {
                result.append("    >> [").append(i++).append("] ").
                        append(o).append("\n");
            }
            return result.toString();
        }
        //如果输入为数组类型。
        if (message instanceof Object[]) {
            // Only object arrays match here. Primitive arrays such as int[] fall through to plain
            // toString.
            Object[] objectArray = (Object[]) message;
            for (Object o : objectArray) {
                result.append("    >> [").append(i++).append("] ").append(o).append("\n");
            }
            return result.toString();
        }
        //如果输入为单项数据。
        result.append(message.toString());
        return result.toString();
    }
}
