/*
 * Lets an object hand out the dependency component it holds, typed as C.
 */
package com.obrevel.smartsuite.internal.di;

public interface HasComponent<C> {
  C getComponent();
}
