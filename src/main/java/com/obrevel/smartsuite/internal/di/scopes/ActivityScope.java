/*
 * Defines a runtime-retained javax.inject scope annotation that marks bindings sharing one
 * instance per scoped component.
 */
package com.obrevel.smartsuite.internal.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope { }
