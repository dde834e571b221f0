/*
 * Declares a single callback that takes a log tag and a message.
 */
package com.mirera.domain.model.auth;

public interface LoggerBridge {
   void log(String tag, String message);
}
