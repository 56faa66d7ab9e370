package org.veltarel.finance.quotes;

import org.veltarel.finance.quotes.QuotesProtos.Quotes;
import org.veltarel.finance.quotes.bbr.BbrData;
import org.veltarel.finance.quotes.fractional.FractionalPriceData;

/**
 * What the quote push hands to its subscribers: each pushed item is a {@link QuoteData} of one
 * {@link QuoteData.QuoteType}, which subscribers also name when they subscribe.
 */
public final class QuoteSubscriber {

    private QuoteSubscriber() {
    }

    /**
     * One pushed item: a quote (protobuf Quotes), a bull/bear ratio (BBR) or a fractional price
     * table. Only the part that matches the type is set.
     */
    public static class QuoteData {

        public enum QuoteType {
            /** 行情 */
            QUOTE,
            /** 多空人数比例 */
            BBR,
            /** 分价表 */
            FRACTIONAL_PRICE
        }

        private final QuoteType type;
        private Quotes quotes;
        private BbrData bbr;
        private FractionalPriceData fractional;

        public QuoteData(Quotes quotes) {
            this.type = QuoteType.QUOTE;
            this.quotes = quotes;
        }

        public QuoteData(BbrData bbr) {
            this.type = QuoteType.BBR;
            this.bbr = bbr;
        }

        public QuoteData(FractionalPriceData fractional) {
            this.type = QuoteType.FRACTIONAL_PRICE;
            this.fractional = fractional;
        }

        public QuoteType getType() {
            return type;
        }

        public Quotes getQuotes() {
            return quotes;
        }

        public BbrData getBbr() {
            return bbr;
        }

        public FractionalPriceData getFractional() {
            return fractional;
        }
    }
}
