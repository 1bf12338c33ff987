package ru.velbetor.extranet

import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM a default uncaught-exception handler before any test's app starts. Crashlytics wraps
 * the handler it finds at each start and, finding none, ends the whole JVM with System.exit(1); this one
 * prints the exception instead (as a plain JVM does), so a background failure shows up in the run's output
 * and the tests go on. Registered as a surefire listener in app/pom.xml.
 */
class UncaughtExceptions : RunListener() {
    init {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught exception in thread \"${thread.name}\":")
            error.printStackTrace()
        }
    }
}
