// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.ruby;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public class RModuleUtil {
  public static RModuleUtil getInstance() {
    return new RModuleUtil();
  }

  public Project getProject(Module module) {
    return module == null ? null : module.getProject();
  }
}
