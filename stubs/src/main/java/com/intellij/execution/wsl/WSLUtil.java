// Host stand-in: the one distribution is this machine, by its os-release ID.
package com.intellij.execution.wsl;

import com.intellij.execution.process.ProcessHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class WSLUtil {
  public static WSLDistribution getDistributionById(String id) {
    return getLocalDistributionId().equals(id) ? new WSLDistribution() : null;
  }

  public static String getLocalDistributionId() {
    try {
      return Files.readString(Path.of("/etc/os-release")).replaceAll("(?s)(.*\n)?ID=\"?([^\"\n]*).*", "$2");
    }
    catch (IOException e) {
      return "";
    }
  }

  public static ProcessHandler addInputCloseListener(ProcessHandler processHandler) {
    try {
      processHandler.getProcess().getOutputStream().close();
    }
    catch (IOException ignored) {
    }
    return processHandler;
  }
}
