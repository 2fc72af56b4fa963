/*
 * Connects WSL to the Ruby remote SDK machinery. It claims only remote SDK data whose connection
 * type is the WSL credentials type. For that data it builds a WSL runner or a WSL gem transfer. It
 * also marks such SDKs as available for new projects when they are initialised.
 */
package com.intellij.wsl.remote.ruby;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.wsl.WSLCredentialsType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkConfigurator;
import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkTransfer;
import org.jetbrains.plugins.ruby.ruby.run.RubyAbstractRunner;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;

public class RubyWslRemoteSdkConfigurator extends RubyRemoteSdkConfigurator {
  @Override
  public boolean supports(@NotNull SdkAdditionalData sdkAdditionalData) {
    return sdkAdditionalData instanceof RubyRemoteSdkAdditionalData &&
           ((RubyRemoteSdkAdditionalData)sdkAdditionalData).getRemoteConnectionType() == WSLCredentialsType.getInstance();
  }

  @NotNull
  @Override
  public RubyAbstractRunner buildRunner(@NotNull RubySdkAdditionalData data, @Nullable Module module) {
    // Data without remote SDK details cannot name a distribution, so it is rejected with
    // IllegalArgumentException.
    if (!(data instanceof RubyRemoteSdkAdditionalData)) {
      throw new IllegalArgumentException("Got non-remote sdk data: " + data);
    }
    return RubyWSLRunner.getRunner((RubyRemoteSdkAdditionalData)data, module);
  }

  @Override
  public RubyRemoteSdkTransfer buildRemoteTransfer(@Nullable Project project,
                                                   @NotNull RubyRemoteSdkAdditionalData sdkAdditionalData)
    throws ExecutionException, InterruptedException {
    // A ConfigurationException, thrown when the credentials hold no distribution, is rewrapped as
    // the ExecutionException this method declares.
    try {
      return new RubyWSLRemoteTransfer(project, sdkAdditionalData);
    }
    catch (ConfigurationException e) {
      throw new ExecutionException(e);
    }
  }

  @Override
  public void initSdk(@NotNull Sdk sdk) {
    // The superclass initialises first; the flag is then set only when the SDK's additional data
    // is remote SDK data.
    super.initSdk(sdk);

    SdkAdditionalData sdkAdditionalData = sdk.getSdkAdditionalData();
    if (sdkAdditionalData instanceof RubyRemoteSdkAdditionalData) {
      ((RubyRemoteSdkAdditionalData)sdkAdditionalData).setAvailableForNewProjects(true);
    }
  }
}
