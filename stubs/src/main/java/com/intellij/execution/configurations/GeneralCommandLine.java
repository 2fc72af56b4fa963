// Host stand-in: runs its command with ProcessBuilder.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
  public enum ParentEnvironmentType {NONE, SYSTEM, CONSOLE}

  private final List<String> myCommand;
  private final Map<String, String> myEnvironment = new HashMap<>();
  private File myWorkDirectory;
  private ParentEnvironmentType myParentEnvironmentType = ParentEnvironmentType.CONSOLE;

  public GeneralCommandLine(String... command) {
    myCommand = new ArrayList<>(List.of(command));
  }

  public List<String> getCommand() {
    return myCommand;
  }

  public File getWorkDirectory() {
    return myWorkDirectory;
  }

  public void setWorkDirectory(File workDirectory) {
    myWorkDirectory = workDirectory;
  }

  public Map<String, String> getEnvironment() {
    return myEnvironment;
  }

  public ParentEnvironmentType getParentEnvironmentType() {
    return myParentEnvironmentType;
  }

  public GeneralCommandLine withParentEnvironmentType(ParentEnvironmentType type) {
    myParentEnvironmentType = type;
    return this;
  }

  public Process createProcess() throws ExecutionException {
    // The stub always merges standard error into standard output, unlike GeneralCommandLine, which
    // keeps them apart unless withRedirectErrorStream(true) is set.
    ProcessBuilder builder = new ProcessBuilder(myCommand).directory(myWorkDirectory).redirectErrorStream(true);
    if (myParentEnvironmentType == ParentEnvironmentType.NONE) {
      builder.environment().clear();
    }
    builder.environment().putAll(myEnvironment);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }
  }
}
