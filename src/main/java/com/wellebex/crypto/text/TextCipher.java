/*
 * Turns a message and a key into a Base64 string through CipherEngine, using the key's raw bytes.
 */
package com.wellebex.crypto.text;

import com.wellebex.crypto.text.engine.CipherEngine;

/**
 * 使用文本进行加密
 */
public class TextCipher {
	/**
	 * Public and mutable; CipherEngine reads it to turn the message into bytes.
	 */
	public static String CHARSET = "GBK";

	public TextCipher() {
	}

	/**
	 * msg 待加密的文本 key 用于加解密的密钥
	 */
	public static String encrypt(String msg, String key) {
		// A null or empty message or key returns null.
		if (android.text.TextUtils.isEmpty(msg) || android.text.TextUtils.isEmpty(key))
			return null;
		CipherEngine cipherEngine = new CipherEngine();
		cipherEngine.setKey(key);
		// 参数取false时密钥直接按字符串取字节
		cipherEngine.setDecodeMode(false);
		return cipherEngine.process(msg.trim());
	}

}
