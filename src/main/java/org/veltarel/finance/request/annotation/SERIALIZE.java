package org.veltarel.finance.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

/**
 * Turns the replies of the annotated service interface into beans; GsonSerializeImpl when absent.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SERIALIZE {
    Class<? extends ResponseSerializeProtocol> value();
}
