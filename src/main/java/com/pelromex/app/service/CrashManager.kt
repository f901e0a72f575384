/*
 * Installs a process-wide handler that saves the thread name and stack trace in the app's internal
 * storage before passing the exception on. install is meant to run once, early, with the
 * Application.
 */
package com.pelromex.app.service

import android.app.Application
import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Writes each uncaught exception to files/crash/crash-<time>.log, then lets the previous handler run. */
object CrashManager {

    @JvmStatic
    fun install(app: Application) {
        // Captured before the replacement, so every crash still reaches the handler that was set
        // before.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            try {
                val dir = File(app.filesDir, "crash")
                dir.mkdirs()
                // Names resolve to the second, so a later crash in the same second overwrites that
                // file.
                val name = "crash-" + SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date()) + ".log"
                val trace = StringWriter()
                e.printStackTrace(PrintWriter(trace))
                File(dir, name).writeText("thread: ${thread.name}\n$trace")
            } catch (io: Exception) {
                Log.e("CrashManager", "crash log not written", io)
            }
            previous?.uncaughtException(thread, e)
        }
    }
}
