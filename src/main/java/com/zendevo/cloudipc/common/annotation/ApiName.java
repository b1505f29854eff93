/*
 * Runtime-retained marker for methods that holds one string value, so reflection can read it while
 * running.
 */
package com.zendevo.cloudipc.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ApiName {
    String value();
}
