// Ruby plug-in stand-in: helper folders are set by ruby.helpers.paths.
package org.jetbrains.plugins.ruby.remote;

import java.util.List;

public class RubySshRemoteTransfer {
  public static List<String> getHelpersPaths() {
    String paths = System.getProperty("ruby.helpers.paths", "");
    return paths.isEmpty() ? List.of() : List.of(paths.split(";"));
  }
}
