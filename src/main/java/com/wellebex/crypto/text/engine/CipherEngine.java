/*
 * Turns a message into Base64 text. The key is taken as raw bytes or through TextDecoder, then
 * fitted to 16 bytes and loaded into a BlockCipher with a fresh CipherState. The message bytes in
 * TextCipher.CHARSET pass through crypt and are then encoded. Any exception is printed and process
 * returns null.
 */
package com.wellebex.crypto.text.engine;

import com.wellebex.crypto.text.TextCipher;
import com.wellebex.crypto.text.encoding.Base64Encoder;
import com.wellebex.crypto.text.cipher.encoding.TextDecoder;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CipherEngine {
	private String key = "";
	private String iv = "";
	private boolean decodeMode = false;

	public CipherEngine() {
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setDecodeMode(boolean decodeMode) {
		this.decodeMode = decodeMode;
	}

	public String process(String msg) {
		try {
			CipherState state = new CipherState();

			// Overrides the CipherState defaults before setKey runs.
			state.encrypting = false;
			state.rounds = 1;

			byte[] bKey;
			if (decodeMode)
				bKey = TextDecoder.decode(key);
			else
				bKey = key.getBytes();
			
			bKey = padKey(bKey);

			BlockCipher c = new BlockCipher();
			c.setKey(state, bKey);

			byte[] encText = c.crypt(state, msg.getBytes(TextCipher.CHARSET));
			String outText = Base64Encoder.encode(encText);
			if (outText != null && outText.trim().length()>0) {
				// 删除回车换行
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				Matcher m = p.matcher(outText);
				outText = m.replaceAll("");
			}
			return outText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Example: a 5-byte key becomes those 5 bytes plus 11 zero bytes; a 20-byte key keeps only its
	 * first 16.
	 */
	public byte[] padKey(byte[] b) {
		// 容量不够的时候补00
		byte[] keyFilled = new byte[16];
		Arrays.fill(keyFilled, (byte) 0);
		if (b.length >= 16)
			System.arraycopy(b, 0, keyFilled, 0, 16);
		else
			System.arraycopy(b, 0, keyFilled, 0, b.length);
		return keyFilled;
	}
}
