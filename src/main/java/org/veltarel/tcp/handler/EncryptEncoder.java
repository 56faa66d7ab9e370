/*
 * Outbound Netty stage that takes each outgoing buffer's readable bytes, runs them through the
 * codec's encrypt and emits a newly allocated buffer holding the result.
 */
package org.veltarel.tcp.handler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import org.veltarel.tcp.callback.CryptoCodec;

import java.util.List;

public class EncryptEncoder extends MessageToMessageEncoder<ByteBuf> {
    private CryptoCodec crypto;

    public EncryptEncoder(CryptoCodec crypto) {
        this.crypto = crypto;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        byte[] data = new byte[msg.readableBytes()];
        msg.readBytes(data);
        byte[] bytes = crypto.encrypt(data);
        // An empty result from the codec, such as from a failed RSA step, still goes out as an
        // empty buffer.
        Object encoded = ctx.alloc().buffer().writeBytes(bytes);
        out.add(encoded);
    }

}
