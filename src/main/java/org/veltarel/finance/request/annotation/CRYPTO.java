package org.veltarel.finance.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.veltarel.finance.request.net.protocol.CryptoProtocol;

/**
 * Cipher of every method of the annotated service interface; GDataFactory makes one shared
 * instance per class.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CRYPTO {
    Class<? extends CryptoProtocol> value();
}
