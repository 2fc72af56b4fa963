// Host stand-in.
package com.intellij.openapi.projectRoots;

public interface SdkAdditionalData {
}
