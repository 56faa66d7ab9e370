package org.veltarel.tcp.handler;

import b.a.b.h;
import b.a.c.l;
import b.a.d.a.j;

import org.veltarel.tcp.callback.CryptoCodec;

import java.util.List;

/**
 * Emits Strings downstream, and a failed decrypt still passes on an empty string.
 */
public class DecryptDecoder extends j<h> {
    private CryptoCodec crypto;

    public DecryptDecoder(CryptoCodec crypto) {
        this.crypto = crypto;
    }

    @Override
    protected void a(l ctx, h msg, List<Object> out) throws Exception {
        byte[] secret = new byte[msg.f()];
        msg.a(secret);
        out.add(crypto.decrypt(secret));
    }
}
