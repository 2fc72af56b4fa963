// Ruby plug-in stand-in.
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.projectRoots.SdkAdditionalData;

public class RubySdkAdditionalData implements SdkAdditionalData {
}
