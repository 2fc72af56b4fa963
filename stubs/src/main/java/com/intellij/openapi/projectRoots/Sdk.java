// Host stand-in: a disposed SDK has lost its additional data.
package com.intellij.openapi.projectRoots;

public record Sdk(SdkAdditionalData additionalData) {
  public SdkAdditionalData getSdkAdditionalData() {
    return additionalData;
  }
}
