/*
 * Static logging helpers that forward each call to Logger, plus getCallerMethodName, which reads
 * the current thread's stack at a depth found once in the static initializer. The initializer
 * records the index just past the first stack frame that belongs to this class.
 * getCallerMethodName reads the frame at that index, falls back to the top frame when the stack is
 * shorter, and returns a fixed text when the stack is empty.
 */
package app.data.ext;

import com.selbero.azimov.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Deprecated
public class DebugLog {
    private static final int callerDepth;
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    
    static {
        // index of the frame right after this class's own frame, i.e. the caller's
        int count = 0;
        // Runs once, at class initialization, so the depth reflects the stack shape at that moment
        // rather than at each later call. If no frame of this class is found, the depth stays 0.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stack.length; i ++) {
            if (stack[i].getClassName().equals(DebugLog.class.getName())) {
                count = i + 1;
                break;
            }
        }
        callerDepth = count;
    }
    
    public static void logDebug(Object callerObj, String message) {
        Logger.debug(callerObj, message);
    }
    
    public static void logInfo(String tag, String message) {
        // Passes a null throwable through logInfoWithThrowable to Logger.info.
        logInfoWithThrowable(tag, message, null);
    }
    
    public static void logWarn(String tag, String message) {
        Logger.warn(tag, message);
    }
    
    public static void logError(String tag, String message) {
        Logger.error(tag, message);
    }
    
    public static void logDebugWithThrowable(Object callerObj, String message, Throwable t) {
        Logger.debugWithThrowable(callerObj, message, t);
    }
    
    public static void logWarnWithThrowable(String tag, String message, Throwable t) {
        Logger.warnWithThrowable(tag, message, t);
    }
    
    public static void logInfoWithThrowable(String tag, String message, Throwable t) {
        Logger.info(tag, message, t);
    }
    
    public static void logVerbose(String tag, String message) {
        Logger.verbose(tag, message);
    }
    
    public static String getCallerMethodName() {
        StackTraceElement caller = null;
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > callerDepth) {
            caller = stack[callerDepth];
        } else if (stack.length > 0) {
            caller = stack[0];
        } else {
            // Reached only when getStackTrace returns an empty array.
            return "can't read method";
        }
        return caller.getMethodName();
    }

}
