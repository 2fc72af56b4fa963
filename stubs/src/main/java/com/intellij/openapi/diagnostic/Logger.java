// Host stand-in: warns on standard error.
package com.intellij.openapi.diagnostic;

public class Logger {
  public static Logger getInstance(Class<?> aClass) {
    return new Logger();
  }

  public void warn(String message) {
    System.err.println("WARN: " + message);
  }
}
