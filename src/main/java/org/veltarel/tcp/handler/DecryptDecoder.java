/*
 * Inbound Netty stage that copies each received buffer's readable bytes and passes on the codec's
 * decrypted String, which TcpClientHandler's channelRead0 casts to String.
 */
package org.veltarel.tcp.handler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import org.veltarel.tcp.callback.CryptoCodec;

import java.util.List;

public class DecryptDecoder extends MessageToMessageDecoder<ByteBuf> {
    private CryptoCodec crypto;

    public DecryptDecoder(CryptoCodec crypto) {
        this.crypto = crypto;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        byte[] secret = new byte[msg.readableBytes()];
        // readBytes advances the reader index, so the whole buffer counts as consumed.
        msg.readBytes(secret);
        out.add(crypto.decrypt(secret));
    }
}
