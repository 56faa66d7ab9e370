package org.veltarel.tcp.handler;

import b.a.b.h;
import b.a.c.l;
import b.a.d.a.k;

import org.veltarel.tcp.callback.CryptoCodec;

import java.util.List;

/**
 * Only the encrypted copy is emitted; with DefaultCodec a failed encrypt sends an empty payload.
 */
public class EncryptEncoder extends k<h> {
    private CryptoCodec crypto;

    public EncryptEncoder(CryptoCodec crypto) {
        this.crypto = crypto;
    }

    @Override
    protected void a(l ctx, h msg, List<Object> out) throws Exception {
        byte[] data = new byte[msg.f()];
        msg.a(data);
        byte[] bytes = crypto.encrypt(data);
        Object encoded = ctx.c().a().b(bytes);
        out.add(encoded);
    }

}
