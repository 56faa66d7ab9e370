package com.wellebex.crypto.text.cipher.encoding;

import org.apache.commons.codec.binary.Base64;

/**
 * Reads key text given in Base64 (the form Base64Encoder writes) back into bytes.
 */
public class TextDecoder {

	public static byte[] decode(String text) {
		return Base64.decodeBase64(text);
	}
}
