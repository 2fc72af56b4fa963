// Host stand-in.
package com.intellij.wsl;

public enum WSLCredentialsType {
  INSTANCE;

  public static WSLCredentialsType getInstance() {
    return INSTANCE;
  }
}
