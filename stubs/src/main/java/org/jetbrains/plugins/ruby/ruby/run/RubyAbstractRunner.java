// Ruby plug-in stand-in: the host calls it to start a process.
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.util.PathMappingSettings;

import java.util.Map;

public abstract class RubyAbstractRunner {
  public ProcessHandler createProcessHandler(RubyCommandLine commandLine, String runnerId) throws ExecutionException {
    return applyLastPatchTo(createProcessHandlerInner(commandLine, runnerId));
  }

  public ProcessHandler createConsoleProcessHandler(RubyCommandLine commandLine) throws ExecutionException {
    return applyLastPatchTo(createConsoleProcessHandlerInner(commandLine));
  }

  protected abstract ProcessHandler createProcessHandlerInner(RubyCommandLine commandLine, String runnerId)
    throws ExecutionException;

  protected abstract ProcessHandler createConsoleProcessHandlerInner(RubyCommandLine commandLine)
    throws ExecutionException;

  public abstract ProcessHandler applyLastPatchTo(ProcessHandler processHandler);

  public abstract PathMappingSettings addDefaultMappings(PathMappingSettings pathMappings);

  public abstract String toSystemDependentName(String path, PathMappingSettings pathMappings);

  public abstract Map<String, String> getParentEnv();
}
