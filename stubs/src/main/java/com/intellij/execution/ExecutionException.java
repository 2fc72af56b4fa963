// Host stand-in.
package com.intellij.execution;

/**
 * Lacks IntelliJ's message-and-cause constructor.
 */
public class ExecutionException extends Exception {
  public ExecutionException(String message) {
    super(message);
  }

  public ExecutionException(Throwable cause) {
    super(cause);
  }
}
