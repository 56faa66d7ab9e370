/*
 * Runtime-retained annotation for types; its url element has no default, so every use must supply
 * it.
 */
package org.veltarel.finance.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseURL {
    String url();
}
