/*
 * Turns outgoing bytes into wire bytes and incoming wire bytes into text, and issues a key.
 */
package org.veltarel.tcp.callback;

public interface CryptoCodec {
    String getKey();

    byte[] encrypt(byte[] data);

    String decrypt(byte[] data);
}
