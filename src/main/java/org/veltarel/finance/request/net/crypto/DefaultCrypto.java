/*
 * Plain-text protocol. Responses are decoded with the request's encoding, parameters are sent as
 * unencrypted form pairs in UTF-8, and both are logged.
 */
package org.veltarel.finance.request.net.crypto;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.ellalix.log.Logger;
import org.veltarel.finance.request.net.GRequestConfig;
import org.veltarel.finance.request.net.common.NetConstant;
import org.veltarel.finance.request.net.protocol.CryptoProtocol;

/**
 * redirect: 网关默认接口解密方式
 * 网关默认接口加密 ： 新解压
 * 无加密
 */
public class DefaultCrypto extends CryptoProtocol {

    @Override
    public String decodeResponse(byte[] bytes, GRequestConfig requestConfig, Map<String, String> headers) {
        String repsonse = null;
        try {
            // An unsupported encoding is printed and null is returned, which ParseResponseCentre's
            // JSON parsing then fails on.
            repsonse = new String(bytes, requestConfig.getEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
             Logger.logMessage("decodeResponse >>  :" + repsonse);
        return repsonse;
    }

    @Override
    public String encodeParams(GRequestConfig config) {
        //无私钥
        byte[] encodeParams = getParamByteArrayByEncoding(config.getParams(), false, NetConstant.DEFAULT_ENCODING);
        // new String without a charset uses the platform default, even though the bytes were
        // produced as UTF-8.
        String p = new String(encodeParams);
             Logger.logMessage("encodeParams >>  :" + p);
        return p;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig config) {
        //无私钥
        byte[] encodeParams = getParamByteArrayByEncoding(config.getParams(), false, NetConstant.DEFAULT_ENCODING);
        // Falls back to an empty array if the helper returns null, so callers always get a body
        // array.
        return encodeParams == null ? new byte[0] : encodeParams;
    }
}
