// Stand-in for the Appodeal ad SDK (an ad service, not served by any registry here): its log levels.
package com.appodeal.ads.utils;

public class Log {
    public enum LogLevel { none, debug, verbose }
}
