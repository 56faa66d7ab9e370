package com.veltarel.tcpservice.quotes;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.quotes.QuoteSubscriber.QuoteData;
import org.veltarel.finance.quotes.QuotesProtos.Quotes;
import org.veltarel.finance.quotes.bbr.BbrData;
import org.veltarel.finance.quotes.fractional.FractionalPriceData;

/**
 * Turns one pushed frame (the 4-byte length already removed) into a QuoteData. A frame is one
 * kind byte followed by the body:
 * <ul>
 * <li>{@link #KIND_QUOTE}: a protobuf finance.Quotes message (QuotesProtos);</li>
 * <li>{@link #KIND_BBR}: the long/short ratio as UTF-8 JSON {qid, date, bearNum, bullNum,
 * lastHoldNum};</li>
 * <li>{@link #KIND_FRACTIONAL_PRICE}: the price table as UTF-8 JSON {qid, totalTradeDayVol,
 * items:[{price, buyVol, sellVol, exchangeVol}]}.</li>
 * </ul>
 * A frame of another kind, or one that does not parse, is logged and dropped.
 */
class QuotesDecoder extends MessageToMessageDecoder<ByteBuf> {

    static final byte KIND_QUOTE = 1;
    static final byte KIND_BBR = 2;
    static final byte KIND_FRACTIONAL_PRICE = 3;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf frame, List<Object> out) throws Exception {
        if (frame.readableBytes() < 1) {
            return;
        }
        byte kind = frame.readByte();
        byte[] body = new byte[frame.readableBytes()];
        frame.readBytes(body);
        Gson gson = GsonHolder.getGson();
        try {
            switch (kind) {
                case KIND_QUOTE:
                    out.add(new QuoteData(Quotes.PARSER.parseFrom(body)));
                    break;
                case KIND_BBR:
                    out.add(new QuoteData(gson.fromJson(new String(body, UTF_8), BbrData.class)));
                    break;
                case KIND_FRACTIONAL_PRICE:
                    out.add(new QuoteData(gson.fromJson(new String(body, UTF_8), FractionalPriceData.class)));
                    break;
                default:
                    Logger.logWarning("QuotesDecoder", "unknown frame kind " + kind);
                    break;
            }
        } catch (Exception e) {
            Logger.logWarning("QuotesDecoder", "bad frame of kind " + kind + ": " + e);
        }
    }
}
