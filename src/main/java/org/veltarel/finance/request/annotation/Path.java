/*
 * Marker annotation for method parameters with no elements, kept at runtime so reflection can see
 * it.
 */
package org.veltarel.finance.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Path {
}
