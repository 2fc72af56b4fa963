// Host stand-in.
package com.intellij.openapi.util.text;

import java.util.Objects;

public class StringUtil {
  public static boolean equals(String s1, String s2) {
    return Objects.equals(s1, s2);
  }
}
