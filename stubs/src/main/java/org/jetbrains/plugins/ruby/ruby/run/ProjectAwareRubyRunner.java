// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.openapi.project.Project;

public interface ProjectAwareRubyRunner {
  Project getProject();

  void setProject(Project project);
}
