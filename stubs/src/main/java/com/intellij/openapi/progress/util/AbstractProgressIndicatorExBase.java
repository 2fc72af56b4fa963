// Host stand-in: a working progress indicator.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractProgressIndicatorExBase implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();
  private double myFraction;
  private volatile boolean myCanceled;

  /**
   * This stub drops the text, unlike the real indicator, whose getText2 returns it.
   */
  public void setText2(String text) {
  }

  public void setFraction(double fraction) {
    myFraction = fraction;
  }

  public double getFraction() {
    return myFraction;
  }

  public void setIndeterminate(boolean indeterminate) {
  }

  public boolean isCanceled() {
    return myCanceled;
  }

  public void cancel() {
    myCanceled = true;
    myDelegates.forEach(ProgressIndicatorEx::cancel);
  }

  public void addStateDelegate(ProgressIndicatorEx delegate) {
    myDelegates.add(delegate);
  }
}
