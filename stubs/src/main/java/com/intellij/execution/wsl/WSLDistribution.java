// Host stand-in: the WSL distribution is this Linux machine.
package com.intellij.execution.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WSLDistribution {
  public <T extends GeneralCommandLine> T patchCommandLine(T commandLine, Project project, String remoteWorkingDir,
                                                           boolean askForSudo) {
    // Double quotes let $PATH expand inside the distribution.
    StringBuilder script = new StringBuilder();
    commandLine.getEnvironment().forEach((name, value) -> script.append("export ").append(name).append("=\"")
      .append(value.replaceAll("([\\\\\"`])", "\\\\$1")).append("\"; "));
    commandLine.getEnvironment().clear();
    if (remoteWorkingDir != null) {
      script.append("cd ").append(quote(remoteWorkingDir)).append(" && ");
    }
    if (askForSudo) {
      script.append("sudo ");
    }
    script.append(commandLine.getCommand().stream().map(WSLDistribution::quote).collect(Collectors.joining(" ")));
    commandLine.getCommand().clear();
    // The stub runs the script with this machine's /bin/sh, unlike WSLDistribution, which starts
    // it inside the distribution through wsl.exe.
    Collections.addAll(commandLine.getCommand(), "/bin/sh", "-c", script.toString());
    return commandLine;
  }

  public ProcessHandler patchProcessHandler(GeneralCommandLine commandLine, ProcessHandler processHandler) {
    return processHandler;
  }

  public String getWslPath(String windowsPath) {
    return windowsPath.matches("[A-Za-z]:.*")
           ? "/mnt/" + windowsPath.substring(0, 1).toLowerCase() + FileUtil.toSystemIndependentName(windowsPath.substring(2))
           : null;
  }

  public Map<String, String> getEnvironment() {
    try {
      // Runs env on this machine, unlike WSLDistribution, which reads the environment inside the
      // distribution.
      return Stream.of(new ProcessHandler(new GeneralCommandLine("env", "-0").createProcess()).getOutput().split("\0"))
        .collect(Collectors.toMap(entry -> entry.split("=")[0], entry -> entry.substring(entry.indexOf('=') + 1)));
    }
    catch (ExecutionException e) {
      throw new IllegalStateException(e);
    }
  }

  public void copyFromWsl(String wslPath, String windowsPath, List<String> additionalArguments,
                          Consumer<ProcessHandler> handlerConsumer) throws ExecutionException {
    GeneralCommandLine commandLine = new GeneralCommandLine("rsync", "-a");
    if (additionalArguments != null) {
      commandLine.getCommand().addAll(additionalArguments);
    }
    Collections.addAll(commandLine.getCommand(), wslPath + "/", windowsPath);
    ProcessHandler handler = new ProcessHandler(commandLine.createProcess());
    handlerConsumer.accept(handler);
    String output = handler.getOutput();
    if (handler.getProcess().exitValue() != 0) {
      throw new ExecutionException(output.trim());
    }
  }

  private static String quote(String word) {
    return "'" + word.replace("'", "'\\''") + "'";
  }
}
