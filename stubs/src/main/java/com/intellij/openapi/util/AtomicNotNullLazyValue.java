// Host stand-in: computed once, on first use.
package com.intellij.openapi.util;

import java.util.function.Supplier;

public final class AtomicNotNullLazyValue<T> {
  private final Supplier<T> mySupplier;
  private T myValue;

  private AtomicNotNullLazyValue(Supplier<T> supplier) {
    mySupplier = supplier;
  }

  public static <T> AtomicNotNullLazyValue<T> createValue(Supplier<T> supplier) {
    return new AtomicNotNullLazyValue<>(supplier);
  }

  public synchronized T getValue() {
    if (myValue == null) {
      myValue = mySupplier.get();
    }
    return myValue;
  }
}
