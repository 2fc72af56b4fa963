// Ruby plug-in stand-in: runs the command line on this machine.
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.module.Module;

public abstract class RubyLocalRunner extends RubyAbstractRunner {
  public RubyLocalRunner(Module module, Object sdkSystemAccessor) {
  }

  protected ProcessHandler createProcessHandlerInner(RubyCommandLine commandLine, String runnerId) throws ExecutionException {
    return new ProcessHandler(commandLine.createProcess());
  }

  protected ProcessHandler createConsoleProcessHandlerInner(RubyCommandLine commandLine) throws ExecutionException {
    return new ProcessHandler(commandLine.createProcess());
  }
}
