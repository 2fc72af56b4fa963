// Host stand-in: wraps a started process.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;

import java.io.IOException;

public record ProcessHandler(Process process) {
  public Process getProcess() {
    return process;
  }

  // Waits for the process to end; gives all it printed.
  public String getOutput() throws ExecutionException {
    try {
      String output = new String(process.getInputStream().readAllBytes());
      process.onExit().join();
      return output;
    }
    catch (IOException e) {
      throw new ExecutionException(e);
    }
  }

  public void destroyProcess() {
    process.destroy();
  }
}
