// Host stand-in: WSL credentials name a distribution.
package com.intellij.wsl;

import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WSLUtil;
import com.intellij.openapi.options.ConfigurationException;

import org.jetbrains.plugins.ruby.remote.RubyRemoteSdkAdditionalData;

public record WSLCredentialsHolder(String distributionId) {
  public static WSLCredentialsHolder get(RubyRemoteSdkAdditionalData data) throws ConfigurationException {
    if (data.getSdkSystemAccessor() instanceof WSLCredentialsHolder holder) {
      return holder;
    }
    throw new ConfigurationException("No WSL credentials");
  }

  public String getDistributionId() {
    return distributionId;
  }

  public WSLDistribution getDistribution() {
    return WSLUtil.getDistributionById(distributionId);
  }
}
