/*
 * Stand-in for Realm's @Ignore, which is not used from the served Realm here (it needs Android's
 * native library): marks a field that is not part of the stored object.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
