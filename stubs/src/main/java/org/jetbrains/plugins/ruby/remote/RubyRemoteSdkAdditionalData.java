// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.remote;

import com.intellij.util.PathMappingSettings;

import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;

public class RubyRemoteSdkAdditionalData extends RubySdkAdditionalData {
  private final Object myConnectionType;
  private final Object myCredentials;
  private final PathMappingSettings myPathMappings = new PathMappingSettings();
  private boolean myAvailableForNewProjects;

  public RubyRemoteSdkAdditionalData(Object connectionType, Object credentials) {
    myConnectionType = connectionType;
    myCredentials = credentials;
  }

  public Object getRemoteConnectionType() {
    return myConnectionType;
  }

  public Object getSdkSystemAccessor() {
    return myCredentials;
  }

  public PathMappingSettings getPathMappings() {
    return myPathMappings;
  }

  public boolean isAvailableForNewProjects() {
    return myAvailableForNewProjects;
  }

  public void setAvailableForNewProjects(boolean availableForNewProjects) {
    myAvailableForNewProjects = availableForNewProjects;
  }
}
