/*
 * Behaves exactly as NormalCrypto; its single override only delegates to the parent's body
 * encoding.
 */
package org.veltarel.finance.request.net.crypto;

import org.veltarel.finance.request.net.GRequestConfig;

public class MT4NetGateCrypto extends NormalCrypto {

    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        return super.encodeBodyParams(config);
    }
}
