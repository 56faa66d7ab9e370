/*
 * Encodes bytes to Base64 with android.util.Base64 or Apache Commons Codec, chosen by encodingMode
 * on each call.
 */
package com.wellebex.crypto.text.encoding;

import org.apache.commons.codec.binary.Base64;

public class Base64Encoder {
	public static String encodingMode = "normal";

	public static String encode(byte[] binaryData) {
		String encoded = null;
		// Unknown values fall back to Commons Codec; a null encodingMode throws
		// NullPointerException.
		switch (encodingMode) {
		case "android":
			encoded = android.util.Base64.encodeToString(binaryData, 0);
			break;
		case "normal":
			encoded = Base64.encodeBase64String(binaryData);
			break;
		default:
			encoded = Base64.encodeBase64String(binaryData);
			break;
		}
		return encoded;
	}

}
