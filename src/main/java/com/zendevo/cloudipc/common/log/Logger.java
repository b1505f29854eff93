package com.zendevo.cloudipc.common.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendevo.cloudipc.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App log: every line goes to logcat. After setup the lines are also kept and appended to
 * Log/app.log under the storage root (the app's own external files dir when that is not
 * writable) on flush, once enough lines are waiting, and on a crash once attached.
 */
public class Logger {
    private static final String LOG_FILE = "app.log";
    private static final int FLUSH_LINES = 64;
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;

    private static File logFile;
    private static boolean attached;
    private static final Object fileLock = new Object();
    private static final List<String> pending = new ArrayList<>();
    private static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static synchronized void setup(Context context) {
        File dir = new File(AppGlobals.appRootDir, "Log");
        if (TextUtils.isEmpty(AppGlobals.appRootDir) || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getExternalFilesDir("Log");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "Log");
            }
            dir.mkdirs();
        }
        logFile = new File(dir, LOG_FILE);
    }

    /** Writes an uncaught exception to the log file before the previous handler runs. */
    public static synchronized void attach(Context context) {
        if (attached) {
            return;
        }
        attached = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                logException("Crash", "uncaught exception in " + thread.getName(), ex);
                flush();
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void flush() {
        List<String> lines;
        File file;
        synchronized (Logger.class) {
            if (logFile == null || pending.isEmpty()) {
                return;
            }
            lines = new ArrayList<>(pending);
            pending.clear();
            file = logFile;
        }
        synchronized (fileLock) {
            if (file.length() > MAX_FILE_SIZE) {
                file.renameTo(new File(file.getPath() + ".old"));
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, true);
                for (String line : lines) {
                    out.write(line.getBytes("UTF-8"));
                }
            } catch (IOException e) {
                Log.e("Logger", "write log file: " + e.getMessage());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // nothing left to do
                    }
                }
            }
        }
    }

    private static void write(int priority, String tag, String msg) {
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        boolean full;
        synchronized (Logger.class) {
            if (logFile == null) {
                return;
            }
            pending.add(timeFormat.format(new Date()) + " " + "??VDIWEA".charAt(priority)
                    + "/" + tag + ": " + text + "\n");
            full = pending.size() == FLUSH_LINES;
        }
        if (full) {
            AppGlobals.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    private static String withStack(String msg, Throwable tr) {
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return msg + "\n" + sw;
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, withStack(msg, tr));
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, withStack(msg, tr));
    }

    public static void logException(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, withStack(msg, tr));
    }
}
