/*
 * Runtime-retained annotation for method parameters, carrying a required name that each use must
 * give.
 */
package org.veltarel.finance.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Param {
    String name();
}
