package org.veltarel.net.crypto;

import java.nio.charset.Charset;
import java.util.Map;

import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.CryptoProtocol;

/**
 * No cipher: params go as plain key=value& text and the reply is read as it came, in the
 * request's encoding.
 */
public class DefaultCrypto extends CryptoProtocol {

    @Override
    public String decodeResponse(byte[] responseData, GRequestConfig requestConfig, Map<String, String> resheaders) throws Exception {
        return new String(responseData, requestConfig.getEncoding());
    }

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        return new String(getParamByteArrayByEncoding(requestConfig.getParams(), true, requestConfig.getEncoding()),
                Charset.forName(requestConfig.getEncoding()));
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        return getParamByteArrayByEncoding(requestConfig.getParams(), true, requestConfig.getEncoding());
    }
}
