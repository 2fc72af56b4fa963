// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.projectRoots.Sdk;

public class RubySdkUtil {
  public static void checkIfRubySdkDisposed(Sdk sdk) {
    if (sdk.getSdkAdditionalData() == null) {
      throw new IllegalStateException("Ruby SDK is disposed");
    }
  }
}
