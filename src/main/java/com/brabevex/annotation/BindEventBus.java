/*
 * Runtime-visible marker for types; BaseFragment checks for it to decide whether to register and
 * unregister itself with EventBus.
 */
package com.brabevex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindEventBus {
}
