// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathMappingSettings;

public class RubyRemoteRunner {
  public static PathMappingSettings addDefaultRemoteMappings(PathMappingSettings pathMappings, Project project,
                                                             RubyRemoteSdkAdditionalData data) {
    PathMappingSettings settings = new PathMappingSettings();
    if (pathMappings != null) {
      settings.addAll(pathMappings);
    }
    return settings;
  }
}
