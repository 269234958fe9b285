/* Part of the Facebook login stand-in. */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
