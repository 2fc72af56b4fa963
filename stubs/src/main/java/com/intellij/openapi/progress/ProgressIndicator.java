// Host stand-in.
package com.intellij.openapi.progress;

/**
 * Declares five members, far fewer than IntelliJ's ProgressIndicator.
 */
public interface ProgressIndicator {
  void setText2(String text);

  void setFraction(double fraction);

  void setIndeterminate(boolean indeterminate);

  boolean isCanceled();

  void cancel();
}
