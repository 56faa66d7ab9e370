/*
 * Cipher state holding a round count, an encrypting flag and 32 long subkey slots.
 */
package com.wellebex.crypto.text.engine;

public class CipherState {

	public int rounds;
	public boolean encrypting;
	public long[] subKeys;

	public CipherState() {
		this.rounds = 1;
		this.encrypting = true;
		this.subKeys = new long[32];
	}
}
