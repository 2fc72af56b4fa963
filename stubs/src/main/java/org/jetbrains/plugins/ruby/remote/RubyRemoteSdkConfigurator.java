// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;

import org.jetbrains.plugins.ruby.ruby.run.RubyAbstractRunner;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;

public abstract class RubyRemoteSdkConfigurator {
  public abstract boolean supports(SdkAdditionalData sdkAdditionalData);

  public abstract RubyAbstractRunner buildRunner(RubySdkAdditionalData data, Module module);

  public abstract RubyRemoteSdkTransfer buildRemoteTransfer(Project project, RubyRemoteSdkAdditionalData sdkAdditionalData)
    throws ExecutionException, InterruptedException;

  public void initSdk(Sdk sdk) {
  }
}
