// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.configurations.GeneralCommandLine;

public class RubyCommandLine extends GeneralCommandLine {
  private boolean myAskForSudo;

  public RubyCommandLine(String... command) {
    super(command);
  }

  public boolean isAskForSudo() {
    return myAskForSudo;
  }

  public void setAskForSudo(boolean askForSudo) {
    myAskForSudo = askForSudo;
  }

  // This host never asks for a PTY.
  public boolean isAllocatePty() {
    return false;
  }

  public RubyCommandLine withBlockingRead(boolean blockingRead) {
    return this;
  }
}
