// Host stand-in: the IDE system folder is set by ide.system.path.
package com.intellij.openapi.application;

public class PathManager {
  public static String getSystemPath() {
    return System.getProperty("ide.system.path", System.getProperty("user.home") + "/.ide/system");
  }
}
