// Host stand-in.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

/**
 * Declares only getProject; IntelliJ's Module has many more members.
 */
public interface Module {
  Project getProject();
}
