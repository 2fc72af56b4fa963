// Host stand-in: ordered local-to-remote roots; the first match wins.
package com.intellij.util;

import com.intellij.openapi.util.io.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class PathMappingSettings {
  private final List<PathMapping> myPathMappings = new ArrayList<>();

  public void addMapping(String local, String remote) {
    myPathMappings.add(new PathMapping(local, remote));
  }

  public void addAll(PathMappingSettings settings) {
    myPathMappings.addAll(settings.myPathMappings);
  }

  public String convertToRemote(String localPath) {
    String path = FileUtil.toSystemIndependentName(localPath);
    for (PathMapping mapping : myPathMappings) {
      String localRoot = FileUtil.toSystemIndependentName(mapping.getLocalRoot());
      if (path.startsWith(localRoot)) {
        return mapping.getRemoteRoot() + path.substring(localRoot.length());
      }
    }
    return localPath;
  }

  public record PathMapping(String localRoot, String remoteRoot) {
    public String getLocalRoot() {
      return localRoot;
    }

    public String getRemoteRoot() {
      return remoteRoot;
    }
  }
}
