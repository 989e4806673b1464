package com.ta.squltra;

/**
 * Message strings are still built by callers, even though nothing is written.
 */
public class DebugLog {

    // Logging is a no-op
    public static void log(String message)
    {
    }
}
