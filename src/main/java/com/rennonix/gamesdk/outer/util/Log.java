package com.rennonix.gamesdk.outer.util;

import android.content.Context;

import com.rennonix.gamesdk.outer.pool.CommThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's logger. Every line at or above the level goes to android.util.Log; after init it is
 * also buffered and appended to logDir/sdk.log. The buffer is written on a pool thread once it
 * passes 8 KB, and at once by syncFlush.
 */
public class Log {
    private static final String TAG = "OSSdk: Log";
    private static final String LOG_FILE_NAME = "sdk.log";
    /**
     * 8 * 1024 = 8192 chars of buffered text, not bytes; UTF-8 can make the written file larger.
     */
    private static final int FLUSH_SIZE = 8 * 1024;
    /**
     * Guards buffer, logFile and TIME_FORMAT. SimpleDateFormat is not thread-safe, so it is only
     * used while this lock is held.
     */
    private static final Object LOCK = new Object();
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Verbose is the lowest level, so nothing is filtered before init.
     */
    private static volatile LogLevel level = LogLevel.Verbose;
    /**
     * Null until init: lines then go to android.util.Log only.
     */
    private static File logFile;
    private static final StringBuilder buffer = new StringBuilder();

    public enum LogLevel {
        Verbose, Debug, Info, Warn, Error
    }

    /**
     * Sets the level and the log folder (created if missing). What is buffered for an earlier
     * folder is written there first.
     */
    public static void init(Context context, LogLevel logLevel, String logDir) {
        // Flush first, so lines buffered for the old file end up there and not in the new one.
        syncFlush();
        File dir = new File(logDir);
        dir.mkdirs();
        synchronized (LOCK) {
            level = logLevel;
            logFile = new File(dir, LOG_FILE_NAME);
        }
        // Logged after logFile is set, so this is the first line buffered for the new file.
        i(TAG, "log start for " + context.getPackageName() + " in " + logDir);
    }

    /**
     * With formatArgs, msg is a String.format pattern; without, it is logged as it is.
     */
    public static void d(String tag, String msg, Object... formatArgs) {
        // Without args, a '%' in msg stays plain text and is not read as a format.
        if (formatArgs != null && formatArgs.length > 0) {
            msg = String.format(Locale.US, msg, formatArgs);
        }
        write(LogLevel.Debug, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(LogLevel.Info, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(LogLevel.Error, tag, msg);
    }

    /**
     * Appends what is buffered to the log file on the caller's thread. A failed write drops the
     * buffered lines (they are still in android.util.Log).
     */
    public static void syncFlush() {
        synchronized (LOCK) {
            if (logFile == null || buffer.length() == 0) {
                return;
            }
            try {
                // Opened in append mode, so lines from earlier runs are kept.
                Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
                try {
                    writer.write(buffer.toString());
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                android.util.Log.e(TAG, "cannot write " + logFile + ": " + e);
            }
            // Cleared after a failure as well, so a file that cannot be written never lets the
            // buffer grow without bound.
            buffer.setLength(0);
        }
    }

    private static void write(LogLevel lineLevel, String tag, String msg) {
        // Compares ordinals, so the declaration order of LogLevel is the severity order.
        if (lineLevel.ordinal() < level.ordinal()) {
            return;
        }
        // android.util.Log refuses a null message, e.g. from an exception without one.
        String text = String.valueOf(msg);
        char letter;
        switch (lineLevel) {
            case Error:
                android.util.Log.e(tag, text);
                letter = 'E';
                break;
            case Info:
                android.util.Log.i(tag, text);
                letter = 'I';
                break;
            // Verbose and Warn lines land here too: they go out as debug with the letter D.
            default:
                android.util.Log.d(tag, text);
                letter = 'D';
                break;
        }
        boolean full;
        synchronized (LOCK) {
            // Before init nothing is buffered; early lines reach android.util.Log only.
            if (logFile == null) {
                return;
            }
            buffer.append(TIME_FORMAT.format(new Date())).append(' ').append(letter).append('/')
                    .append(tag).append(": ").append(text).append('\n');
            // Once the buffer reaches 8192 chars, several lines in a row can each see it full and
            // queue a flush. The later flushes find it empty and return early.
            full = buffer.length() >= FLUSH_SIZE;
        }
        // The flush goes to a pool thread after LOCK is released, so the logging thread does no
        // file I/O.
        if (full) {
            CommThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    syncFlush();
                }
            });
        }
    }
}
