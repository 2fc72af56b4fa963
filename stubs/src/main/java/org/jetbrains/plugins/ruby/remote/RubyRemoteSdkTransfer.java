// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.PathMappingSettings;

import java.util.List;

public interface RubyRemoteSdkTransfer {
  void updateLocalGemsCopy(Sdk sdk, List<PathMappingSettings.PathMapping> pathMappings, ProgressIndicator indicator);
}
