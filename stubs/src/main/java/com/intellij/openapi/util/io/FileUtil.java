// Host stand-in.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public class FileUtil {
  public static String toSystemIndependentName(String path) {
    return path.replace('\\', '/');
  }

  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    Path ancestorPath = Path.of(ancestor).toAbsolutePath().normalize();
    Path filePath = Path.of(file).toAbsolutePath().normalize();
    return filePath.startsWith(ancestorPath) && !(strict && filePath.equals(ancestorPath));
  }
}
