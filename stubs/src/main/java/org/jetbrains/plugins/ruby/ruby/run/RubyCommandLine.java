// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.configurations.GeneralCommandLine;

public class RubyCommandLine extends GeneralCommandLine {
  private boolean myAskForSudo;
  private boolean myAllocatePty;

  public RubyCommandLine(String... command) {
    super(command);
  }

  public boolean isAskForSudo() {
    return myAskForSudo;
  }

  public void setAskForSudo(boolean askForSudo) {
    myAskForSudo = askForSudo;
  }

  public boolean isAllocatePty() {
    return myAllocatePty;
  }

  public void setAllocatePty(boolean allocatePty) {
    myAllocatePty = allocatePty;
  }

  public RubyCommandLine withBlockingRead(boolean blockingRead) {
    return this;
  }
}
