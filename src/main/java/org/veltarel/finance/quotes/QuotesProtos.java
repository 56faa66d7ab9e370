package org.veltarel.finance.quotes;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.List;

public final class QuotesProtos {
    private static Descriptors.Descriptor descriptor;
    private static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        String[] descriptorData = new String[]{"\n\fQuotes.proto\u0012\u0007finance\"\u0099\u0007\n\u0006Quotes\u0012\n\n\u0002id\u0018\u0001 \u0002(\t\u0012\n\n\u0002mp\u0018\u0002 \u0001(\t\u0012\u000b\n\u0003buy\u0018\u0003 \u0001(\t\u0012\f\n\u0004sell\u0018\u0004 \u0001(\t\u0012\f\n\u0004open\u0018\u0005 \u0001(\t\u0012\u000b\n\u0003top\u0018\u0006 \u0001(\t\u0012\u0012\n\nlast_close\u0018\u0007 \u0001(\t\u0012\u000e\n\u0006margin\u0018\b \u0001(\t\u0012\f\n\u0004code\u0018\t \u0001(\t\u0012\u0012\n\nupdatetime\u0018\n \u0001(\t\u0012\f\n\u0004name\u0018\u000b \u0001(\t\u0012\u0012\n\nstop_level\u0018\f \u0001(\t\u0012\u000f\n\u0007dealVol\u0018\r \u0001(\t\u0012\u0012\n\nspreadDiff\u0018\u000e \u0001(\t\u0012\r\n\u0005color\u0018\u000f \u0001(\t\u0012\u0014\n\fmarginString\u0018\u0010 \u0001(\t\u0012\u0014\n\ftradeVersion\u0018\u0011 \u0001(\t\u0012\f\n\u0004falg\u0018\u0012 \u0001(\t\u0012\u0017\n\u000fsettlementPrice\u0018\u0013 \u0001(\t\u0012\u000e\n\u0006digits\u0018\u0014 \u0001(\t\u0012\u000b\n\u0003low\u0018\u0015 \u0001(\t\u0012\u0011\n\ttradeEPID\u0018\u0016 \u0001(\t\u0012",
                "\u0011\n\ttradeable\u0018\u0017 \u0001(\t\u0012\u0015\n\rexchange_name\u0018\u0018 \u0001(\t\u0012\u0015\n\rexchange_code\u0018\u0019 \u0001(\t\u0012\u0014\n\fbuyPairPrice\u0018\u001a \u0003(\t\u0012\u0014\n\fbuyPaircount\u0018\u001b \u0003(\t\u0012\u0015\n\rsellPairPrice\u0018\u001c \u0003(\t\u0012\u0015\n\rsellPaircount\u0018\u001d \u0003(\t\u0012\u0011\n\tdealMoney\u0018\u001e \u0001(\t\u0012\u0011\n\ttradeType\u0018\u001f \u0001(\t\u0012\u000f\n\u0007holdNum\u0018  \u0001(\t\u0012\u000e\n\u0006lotMin\u0018! \u0001(\t\u0012\u000e\n\u0006lotMax\u0018\" \u0001(\t\u0012\u000e\n\u0006spread\u0018# \u0001(\t\u0012\u0010\n\bincRange\u0018$ \u0001(\t\u0012\u000f\n\u0007upPrice\u0018% \u0001(\t\u0012\u0011\n\tdownPrice\u0018& \u0001(\t\u0012\u0012\n\nmax52Price\u0018' \u0001(\t\u0012\u0012\n\nmin52Price\u0018( \u0001(\t\u0012\u0014\n\fmaxYearPrice\u0018) \u0001(\t\u0012\u0014\n\fminYearPrice\u0018* \u0001(\t\u0012\u0017\n\u000fm",
                "axHistoryPrice\u0018+ \u0001(\t\u0012\u0017\n\u000fminHistoryPrice\u0018, \u0001(\t\u0012\u0013\n\u000btrueHoldNum\u0018- \u0001(\t\u0012\u0010\n\bnowPrice\u0018. \u0001(\t\u0012\u0016\n\u000edayIncrHoldNum\u0018C \u0001(\t\u0012\u0011\n\tyearToday\u0018D \u0001(\t\u0012\u0012\n\nmonthToday\u0018E \u0001(\tB(\n\u0018org.sojex.finance.protosB\fQuotesProtos"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                QuotesProtos.fileDescriptor = fileDescriptor;
                QuotesProtos.descriptor = QuotesProtos.getDescriptor().getMessageTypes().get(0);
                QuotesProtos.fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(QuotesProtos.descriptor, new String[]{"Id", "Mp", "Buy", "Sell", "Open", "Top", "LastClose", "Margin", "Code", "Updatetime", "Name", "StopLevel", "DealVol", "SpreadDiff", "Color", "MarginString", "TradeVersion", "Falg", "SettlementPrice", "Digits", "Low", "TradeEPID", "Tradeable", "ExchangeName", "ExchangeCode", "BuyPairPrice", "BuyPaircount", "SellPairPrice", "SellPaircount", "DealMoney", "TradeType", "HoldNum", "LotMin", "LotMax", "Spread", "IncRange", "UpPrice", "DownPrice", "Max52Price", "Min52Price", "MaxYearPrice", "MinYearPrice", "MaxHistoryPrice", "MinHistoryPrice", "TrueHoldNum", "NowPrice", "DayIncrHoldNum", "YearToday", "MonthToday"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    public interface QuotesOrBuilder extends MessageOrBuilder {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static final class Quotes extends GeneratedMessage implements QuotesOrBuilder {
        public static Parser<Quotes> PARSER = new AbstractParser() {
            public Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return parseQuotes(codedInputStream, extensionRegistryLite);
            }

            public Quotes parseQuotes(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new Quotes(codedInputStream, extensionRegistryLite);
            }
        };
        private static final Quotes defaultInstance = new Quotes(true);
        private static final long serialVersionUID = 0;
        private int bitField0;
        private int bitField1;
        private Object buy;
        private LazyStringList buyPaircount;
        private LazyStringList buyPairPrice;
        private Object code;
        private Object color;
        private Object dayIncrHoldNum;
        private Object dealMoney;
        private Object dealVol;
        private Object digits;
        private Object downPrice;
        private Object exchangeCode;
        private Object exchangeName;
        private Object falg;
        private Object holdNum;
        private Object id;
        private Object incRange;
        private Object lastClose;
        private Object lotMax;
        private Object lotMin;
        private Object low;
        private Object margin;
        private Object marginString;
        private Object max52Price;
        private Object maxHistoryPrice;
        private Object maxYearPrice;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private Object min52Price;
        private Object minHistoryPrice;
        private Object minYearPrice;
        private Object monthToday;
        private Object mp;
        private Object name;
        private Object nowPrice;
        private Object open;
        private Object sell;
        private LazyStringList sellPaircount;
        private LazyStringList sellPairPrice;
        private Object settlementPrice;
        private Object spread;
        private Object spreadDiff;
        private Object stopLevel;
        private Object tradeEPID;
        private Object tradeType;
        private Object tradeVersion;
        private Object tradeable;
        private Object top;
        private Object trueHoldNum;
        private final UnknownFieldSet unknownFields;
        private Object updatetime;
        private Object upPrice;
        private Object yearToday;

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
            return createBuilder(builderParent);
        }

        public Quotes getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        static {
            defaultInstance.initFields();
        }

        private Quotes(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private Quotes(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static Quotes getDefaultInstance() {
            return defaultInstance;
        }

        private Quotes(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            // Tracks which repeated fields got a fresh mutable list while parsing.
            int mutableBitField0 = 0;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        switch (readTag) {
                            case 0:
                                break;
                            case 10:
                                this.bitField0 |= 1;
                                this.id = codedInputStream.readBytes();
                                continue;
                            case 18:
                                this.bitField0 |= 2;
                                this.mp = codedInputStream.readBytes();
                                continue;
                            case 26:
                                this.bitField0 |= 4;
                                this.buy = codedInputStream.readBytes();
                                continue;
                            case 34:
                                this.bitField0 |= 8;
                                this.sell = codedInputStream.readBytes();
                                continue;
                            case 42:
                                this.bitField0 |= 16;
                                this.open = codedInputStream.readBytes();
                                continue;
                            case 50:
                                this.bitField0 |= 32;
                                this.top = codedInputStream.readBytes();
                                continue;
                            case 58:
                                this.bitField0 |= 64;
                                this.lastClose = codedInputStream.readBytes();
                                continue;
                            case 66:
                                this.bitField0 |= 128;
                                this.margin = codedInputStream.readBytes();
                                continue;
                            case 74:
                                this.bitField0 |= 256;
                                this.code = codedInputStream.readBytes();
                                continue;
                            case 82:
                                this.bitField0 |= 512;
                                this.updatetime = codedInputStream.readBytes();
                                continue;
                            case 90:
                                this.bitField0 |= 1024;
                                this.name = codedInputStream.readBytes();
                                continue;
                            case 98:
                                this.bitField0 |= 2048;
                                this.stopLevel = codedInputStream.readBytes();
                                continue;
                            case 106:
                                this.bitField0 |= 4096;
                                this.dealVol = codedInputStream.readBytes();
                                continue;
                            case 114:
                                this.bitField0 |= 8192;
                                this.spreadDiff = codedInputStream.readBytes();
                                continue;
                            case 122:
                                this.bitField0 |= 16384;
                                this.color = codedInputStream.readBytes();
                                continue;
                            case 130:
                                this.bitField0 |= 32768;
                                this.marginString = codedInputStream.readBytes();
                                continue;
                            case 138:
                                this.bitField0 |= 65536;
                                this.tradeVersion = codedInputStream.readBytes();
                                continue;
                            case 146:
                                this.bitField0 |= 131072;
                                this.falg = codedInputStream.readBytes();
                                continue;
                            case 154:
                                this.bitField0 |= 262144;
                                this.settlementPrice = codedInputStream.readBytes();
                                continue;
                            case 162:
                                this.bitField0 |= 524288;
                                this.digits = codedInputStream.readBytes();
                                continue;
                            case 170:
                                this.bitField0 |= 1048576;
                                this.low = codedInputStream.readBytes();
                                continue;
                            case 178:
                                this.bitField0 |= 2097152;
                                this.tradeEPID = codedInputStream.readBytes();
                                continue;
                            case 186:
                                this.bitField0 |= 4194304;
                                this.tradeable = codedInputStream.readBytes();
                                continue;
                            case 194:
                                this.bitField0 |= 8388608;
                                this.exchangeName = codedInputStream.readBytes();
                                continue;
                            case 202:
                                this.bitField0 |= 16777216;
                                this.exchangeCode = codedInputStream.readBytes();
                                continue;
                            case 210:
                                if ((mutableBitField0 & 33554432) != 33554432) {
                                    this.buyPairPrice = new LazyStringArrayList();
                                    mutableBitField0 |= 33554432;
                                }
                                this.buyPairPrice.add(codedInputStream.readBytes());
                                continue;
                            case 218:
                                if ((mutableBitField0 & 67108864) != 67108864) {
                                    this.buyPaircount = new LazyStringArrayList();
                                    mutableBitField0 |= 67108864;
                                }
                                this.buyPaircount.add(codedInputStream.readBytes());
                                continue;
                            case 226:
                                if ((mutableBitField0 & 134217728) != 134217728) {
                                    this.sellPairPrice = new LazyStringArrayList();
                                    mutableBitField0 |= 134217728;
                                }
                                this.sellPairPrice.add(codedInputStream.readBytes());
                                continue;
                            case 234:
                                if ((mutableBitField0 & 268435456) != 268435456) {
                                    this.sellPaircount = new LazyStringArrayList();
                                    mutableBitField0 |= 268435456;
                                }
                                this.sellPaircount.add(codedInputStream.readBytes());
                                continue;
                            case 242:
                                this.bitField0 |= 33554432;
                                this.dealMoney = codedInputStream.readBytes();
                                continue;
                            case 250:
                                this.bitField0 |= 67108864;
                                this.tradeType = codedInputStream.readBytes();
                                continue;
                            case 258:
                                this.bitField0 |= 134217728;
                                this.holdNum = codedInputStream.readBytes();
                                continue;
                            case 266:
                                this.bitField0 |= 268435456;
                                this.lotMin = codedInputStream.readBytes();
                                continue;
                            case 274:
                                this.bitField0 |= 536870912;
                                this.lotMax = codedInputStream.readBytes();
                                continue;
                            case 282:
                                this.bitField0 |= 1073741824;
                                this.spread = codedInputStream.readBytes();
                                continue;
                            case 290:
                                this.bitField0 |= Integer.MIN_VALUE;
                                this.incRange = codedInputStream.readBytes();
                                continue;
                            case 298:
                                this.bitField1 |= 1;
                                this.upPrice = codedInputStream.readBytes();
                                continue;
                            case 306:
                                this.bitField1 |= 2;
                                this.downPrice = codedInputStream.readBytes();
                                continue;
                            case 314:
                                this.bitField1 |= 4;
                                this.max52Price = codedInputStream.readBytes();
                                continue;
                            case 322:
                                this.bitField1 |= 8;
                                this.min52Price = codedInputStream.readBytes();
                                continue;
                            case 330:
                                this.bitField1 |= 16;
                                this.maxYearPrice = codedInputStream.readBytes();
                                continue;
                            case 338:
                                this.bitField1 |= 32;
                                this.minYearPrice = codedInputStream.readBytes();
                                continue;
                            case 346:
                                this.bitField1 |= 64;
                                this.maxHistoryPrice = codedInputStream.readBytes();
                                continue;
                            case 354:
                                this.bitField1 |= 128;
                                this.minHistoryPrice = codedInputStream.readBytes();
                                continue;
                            case 362:
                                this.bitField1 |= 256;
                                this.trueHoldNum = codedInputStream.readBytes();
                                continue;
                            case 370:
                                this.bitField1 |= 512;
                                this.nowPrice = codedInputStream.readBytes();
                                continue;
                            case 538:
                                this.bitField1 |= 1024;
                                this.dayIncrHoldNum = codedInputStream.readBytes();
                                continue;
                            case 546:
                                this.bitField1 |= 2048;
                                this.yearToday = codedInputStream.readBytes();
                                continue;
                            case 554:
                                this.bitField1 |= 4096;
                                this.monthToday = codedInputStream.readBytes();
                                continue;
                            default:
                                if (!parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, readTag)) {
                                    break;
                                }
                                continue;
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutableBitField0 & 33554432) == 33554432) {
                        this.buyPairPrice = new UnmodifiableLazyStringList(this.buyPairPrice);
                    }
                    if ((mutableBitField0 & 67108864) == 67108864) {
                        this.buyPaircount = new UnmodifiableLazyStringList(this.buyPaircount);
                    }
                    if ((mutableBitField0 & 134217728) == 134217728) {
                        this.sellPairPrice = new UnmodifiableLazyStringList(this.sellPairPrice);
                    }
                    if ((mutableBitField0 & 268435456) == 268435456) {
                        this.sellPaircount = new UnmodifiableLazyStringList(this.sellPaircount);
                    }
                    this.unknownFields = unknownFieldsBuilder.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutableBitField0 & 33554432) == 33554432) {
                this.buyPairPrice = new UnmodifiableLazyStringList(this.buyPairPrice);
            }
            if ((mutableBitField0 & 67108864) == 67108864) {
                this.buyPaircount = new UnmodifiableLazyStringList(this.buyPaircount);
            }
            if ((mutableBitField0 & 134217728) == 134217728) {
                this.sellPairPrice = new UnmodifiableLazyStringList(this.sellPairPrice);
            }
            if ((mutableBitField0 & 268435456) == 268435456) {
                this.sellPaircount = new UnmodifiableLazyStringList(this.sellPaircount);
            }
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return QuotesProtos.fieldAccessorTable.ensureFieldAccessorsInitialized(Quotes.class, Builder.class);
        }

        public Parser<Quotes> getParserForType() {
            return PARSER;
        }

        public boolean hasId() {
            return (this.bitField0 & 1) == 1;
        }

        public String getId() {
            Object obj = this.id;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.id = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getIdBytes() {
            Object obj = this.id;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.id = byteString;
            return byteString;
        }

        public boolean hasMp() {
            return (this.bitField0 & 2) == 2;
        }

        public String getMp() {
            Object obj = this.mp;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.mp = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMpBytes() {
            Object obj = this.mp;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.mp = byteString;
            return byteString;
        }

        public boolean hasBuy() {
            return (this.bitField0 & 4) == 4;
        }

        public String getBuy() {
            Object obj = this.buy;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.buy = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getBuyBytes() {
            Object obj = this.buy;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.buy = byteString;
            return byteString;
        }

        public boolean hasSell() {
            return (this.bitField0 & 8) == 8;
        }

        public String getSell() {
            Object obj = this.sell;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.sell = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getSellBytes() {
            Object obj = this.sell;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.sell = byteString;
            return byteString;
        }

        public boolean hasOpen() {
            return (this.bitField0 & 16) == 16;
        }

        public String getOpen() {
            Object obj = this.open;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.open = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getOpenBytes() {
            Object obj = this.open;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.open = byteString;
            return byteString;
        }

        public boolean hasTop() {
            return (this.bitField0 & 32) == 32;
        }

        public String getTop() {
            Object obj = this.top;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.top = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTopBytes() {
            Object obj = this.top;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.top = byteString;
            return byteString;
        }

        public boolean hasLastClose() {
            return (this.bitField0 & 64) == 64;
        }

        public String getLastClose() {
            Object obj = this.lastClose;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.lastClose = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getLastCloseBytes() {
            Object obj = this.lastClose;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.lastClose = byteString;
            return byteString;
        }

        public boolean hasMargin() {
            return (this.bitField0 & 128) == 128;
        }

        public String getMargin() {
            Object obj = this.margin;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.margin = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMarginBytes() {
            Object obj = this.margin;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.margin = byteString;
            return byteString;
        }

        public boolean hasCode() {
            return (this.bitField0 & 256) == 256;
        }

        public String getCode() {
            Object obj = this.code;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.code = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getCodeBytes() {
            Object obj = this.code;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.code = byteString;
            return byteString;
        }

        public boolean hasUpdatetime() {
            return (this.bitField0 & 512) == 512;
        }

        public String getUpdatetime() {
            Object obj = this.updatetime;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.updatetime = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getUpdatetimeBytes() {
            Object obj = this.updatetime;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.updatetime = byteString;
            return byteString;
        }

        public boolean hasName() {
            return (this.bitField0 & 1024) == 1024;
        }

        public String getName() {
            Object obj = this.name;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.name = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getNameBytes() {
            Object obj = this.name;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.name = byteString;
            return byteString;
        }

        public boolean hasStopLevel() {
            return (this.bitField0 & 2048) == 2048;
        }

        public String getStopLevel() {
            Object obj = this.stopLevel;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.stopLevel = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getStopLevelBytes() {
            Object obj = this.stopLevel;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.stopLevel = byteString;
            return byteString;
        }

        public boolean hasDealVol() {
            return (this.bitField0 & 4096) == 4096;
        }

        public String getDealVol() {
            Object obj = this.dealVol;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.dealVol = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getDealVolBytes() {
            Object obj = this.dealVol;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.dealVol = byteString;
            return byteString;
        }

        public boolean hasSpreadDiff() {
            return (this.bitField0 & 8192) == 8192;
        }

        public ByteString getSpreadDiffBytes() {
            Object obj = this.spreadDiff;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.spreadDiff = byteString;
            return byteString;
        }

        public boolean hasColor() {
            return (this.bitField0 & 16384) == 16384;
        }

        public String getColor() {
            Object obj = this.color;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.color = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getColorBytes() {
            Object obj = this.color;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.color = byteString;
            return byteString;
        }

        public boolean hasMarginString() {
            return (this.bitField0 & 32768) == 32768;
        }

        public String getMarginString() {
            Object obj = this.marginString;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.marginString = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMarginStringBytes() {
            Object obj = this.marginString;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.marginString = byteString;
            return byteString;
        }

        public boolean hasTradeVersion() {
            return (this.bitField0 & 65536) == 65536;
        }

        public ByteString getTradeVersionBytes() {
            Object obj = this.tradeVersion;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.tradeVersion = byteString;
            return byteString;
        }

        public boolean hasFalg() {
            return (this.bitField0 & 131072) == 131072;
        }

        public String getFalg() {
            Object obj = this.falg;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.falg = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getFalgBytes() {
            Object obj = this.falg;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.falg = byteString;
            return byteString;
        }

        public boolean hasSettlementPrice() {
            return (this.bitField0 & 262144) == 262144;
        }

        public String getSettlementPrice() {
            Object obj = this.settlementPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.settlementPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getSettlementPriceBytes() {
            Object obj = this.settlementPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.settlementPrice = byteString;
            return byteString;
        }

        public boolean hasDigits() {
            return (this.bitField0 & 524288) == 524288;
        }

        public ByteString getDigitsBytes() {
            Object obj = this.digits;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.digits = byteString;
            return byteString;
        }

        public boolean hasLow() {
            return (this.bitField0 & 1048576) == 1048576;
        }

        public String getLow() {
            Object obj = this.low;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.low = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getLowBytes() {
            Object obj = this.low;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.low = byteString;
            return byteString;
        }

        public boolean hasTradeEPID() {
            return (this.bitField0 & 2097152) == 2097152;
        }

        public ByteString getTradeEPIDBytes() {
            Object obj = this.tradeEPID;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.tradeEPID = byteString;
            return byteString;
        }

        public boolean hasTradeable() {
            return (this.bitField0 & 4194304) == 4194304;
        }

        public String getTradeable() {
            Object obj = this.tradeable;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.tradeable = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTradeableBytes() {
            Object obj = this.tradeable;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.tradeable = byteString;
            return byteString;
        }

        public boolean hasExchangeName() {
            return (this.bitField0 & 8388608) == 8388608;
        }

        public String getExchangeName() {
            Object obj = this.exchangeName;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.exchangeName = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExchangeNameBytes() {
            Object obj = this.exchangeName;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.exchangeName = byteString;
            return byteString;
        }

        public boolean hasExchangeCode() {
            return (this.bitField0 & 16777216) == 16777216;
        }

        public String getExchangeCode() {
            Object obj = this.exchangeCode;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.exchangeCode = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getExchangeCodeBytes() {
            Object obj = this.exchangeCode;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.exchangeCode = byteString;
            return byteString;
        }

        public List<String> getBuyPairPriceList() {
            return this.buyPairPrice;
        }

        public List<String> getBuyPaircountList() {
            return this.buyPaircount;
        }

        public List<String> getSellPairPriceList() {
            return this.sellPairPrice;
        }

        public List<String> getSellPaircountList() {
            return this.sellPaircount;
        }

        public boolean hasDealMoney() {
            return (this.bitField0 & 33554432) == 33554432;
        }

        public String getDealMoney() {
            Object obj = this.dealMoney;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.dealMoney = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getDealMoneyBytes() {
            Object obj = this.dealMoney;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.dealMoney = byteString;
            return byteString;
        }

        public boolean hasTradeType() {
            return (this.bitField0 & 67108864) == 67108864;
        }

        public ByteString getTradeTypeBytes() {
            Object obj = this.tradeType;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.tradeType = byteString;
            return byteString;
        }

        public boolean hasHoldNum() {
            return (this.bitField0 & 134217728) == 134217728;
        }

        public String getHoldNum() {
            Object obj = this.holdNum;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.holdNum = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getHoldNumBytes() {
            Object obj = this.holdNum;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.holdNum = byteString;
            return byteString;
        }

        public boolean hasLotMin() {
            return (this.bitField0 & 268435456) == 268435456;
        }

        public ByteString getLotMinBytes() {
            Object obj = this.lotMin;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.lotMin = byteString;
            return byteString;
        }

        public boolean hasLotMax() {
            return (this.bitField0 & 536870912) == 536870912;
        }

        public ByteString getLotMaxBytes() {
            Object obj = this.lotMax;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.lotMax = byteString;
            return byteString;
        }

        public boolean hasSpread() {
            return (this.bitField0 & 1073741824) == 1073741824;
        }

        public String getSpread() {
            Object obj = this.spread;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.spread = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getSpreadBytes() {
            Object obj = this.spread;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.spread = byteString;
            return byteString;
        }

        public boolean hasIncRange() {
            return (this.bitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE;
        }

        public String getIncRange() {
            Object obj = this.incRange;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.incRange = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getIncRangeBytes() {
            Object obj = this.incRange;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.incRange = byteString;
            return byteString;
        }

        public boolean hasUpPrice() {
            return (this.bitField1 & 1) == 1;
        }

        public String getUpPrice() {
            Object obj = this.upPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.upPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getUpPriceBytes() {
            Object obj = this.upPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.upPrice = byteString;
            return byteString;
        }

        public boolean hasDownPrice() {
            return (this.bitField1 & 2) == 2;
        }

        public String getDownPrice() {
            Object obj = this.downPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.downPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getDownPriceBytes() {
            Object obj = this.downPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.downPrice = byteString;
            return byteString;
        }

        public boolean hasMax52Price() {
            return (this.bitField1 & 4) == 4;
        }

        public String getMax52Price() {
            Object obj = this.max52Price;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.max52Price = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMax52PriceBytes() {
            Object obj = this.max52Price;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.max52Price = byteString;
            return byteString;
        }

        public boolean hasMin52Price() {
            return (this.bitField1 & 8) == 8;
        }

        public String getMin52Price() {
            Object obj = this.min52Price;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.min52Price = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMin52PriceBytes() {
            Object obj = this.min52Price;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.min52Price = byteString;
            return byteString;
        }

        public boolean hasMaxYearPrice() {
            return (this.bitField1 & 16) == 16;
        }

        public String getMaxYearPrice() {
            Object obj = this.maxYearPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.maxYearPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMaxYearPriceBytes() {
            Object obj = this.maxYearPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.maxYearPrice = byteString;
            return byteString;
        }

        public boolean hasMinYearPrice() {
            return (this.bitField1 & 32) == 32;
        }

        public String getMinYearPrice() {
            Object obj = this.minYearPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.minYearPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMinYearPriceBytes() {
            Object obj = this.minYearPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.minYearPrice = byteString;
            return byteString;
        }

        public boolean hasMaxHistoryPrice() {
            return (this.bitField1 & 64) == 64;
        }

        public String getMaxHistoryPrice() {
            Object obj = this.maxHistoryPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.maxHistoryPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMaxHistoryPriceBytes() {
            Object obj = this.maxHistoryPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.maxHistoryPrice = byteString;
            return byteString;
        }

        public boolean hasMinHistoryPrice() {
            return (this.bitField1 & 128) == 128;
        }

        public String getMinHistoryPrice() {
            Object obj = this.minHistoryPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.minHistoryPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMinHistoryPriceBytes() {
            Object obj = this.minHistoryPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.minHistoryPrice = byteString;
            return byteString;
        }

        public boolean hasTrueHoldNum() {
            return (this.bitField1 & 256) == 256;
        }

        public String getTrueHoldNum() {
            Object obj = this.trueHoldNum;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.trueHoldNum = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getTrueHoldNumBytes() {
            Object obj = this.trueHoldNum;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.trueHoldNum = byteString;
            return byteString;
        }

        public boolean hasNowPrice() {
            return (this.bitField1 & 512) == 512;
        }

        public String getNowPrice() {
            Object obj = this.nowPrice;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.nowPrice = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getNowPriceBytes() {
            Object obj = this.nowPrice;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.nowPrice = byteString;
            return byteString;
        }

        public boolean hasDayIncrHoldNum() {
            return (this.bitField1 & 1024) == 1024;
        }

        public String getDayIncrHoldNum() {
            Object obj = this.dayIncrHoldNum;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.dayIncrHoldNum = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getDayIncrHoldNumBytes() {
            Object obj = this.dayIncrHoldNum;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.dayIncrHoldNum = byteString;
            return byteString;
        }

        public boolean hasYearToday() {
            return (this.bitField1 & 2048) == 2048;
        }

        public String getYearToday() {
            Object obj = this.yearToday;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.yearToday = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getYearTodayBytes() {
            Object obj = this.yearToday;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.yearToday = byteString;
            return byteString;
        }

        public boolean hasMonthToday() {
            return (this.bitField1 & 4096) == 4096;
        }

        public String getMonthToday() {
            Object obj = this.monthToday;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            if (byteString.isValidUtf8()) {
                this.monthToday = stringUtf8;
            }
            return stringUtf8;
        }

        public ByteString getMonthTodayBytes() {
            Object obj = this.monthToday;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString byteString = ByteString.copyFromUtf8((String) obj);
            this.monthToday = byteString;
            return byteString;
        }

        private void initFields() {
            this.id = "";
            this.mp = "";
            this.buy = "";
            this.sell = "";
            this.open = "";
            this.top = "";
            this.lastClose = "";
            this.margin = "";
            this.code = "";
            this.updatetime = "";
            this.name = "";
            this.stopLevel = "";
            this.dealVol = "";
            this.spreadDiff = "";
            this.color = "";
            this.marginString = "";
            this.tradeVersion = "";
            this.falg = "";
            this.settlementPrice = "";
            this.digits = "";
            this.low = "";
            this.tradeEPID = "";
            this.tradeable = "";
            this.exchangeName = "";
            this.exchangeCode = "";
            this.buyPairPrice = LazyStringArrayList.EMPTY;
            this.buyPaircount = LazyStringArrayList.EMPTY;
            this.sellPairPrice = LazyStringArrayList.EMPTY;
            this.sellPaircount = LazyStringArrayList.EMPTY;
            this.dealMoney = "";
            this.tradeType = "";
            this.holdNum = "";
            this.lotMin = "";
            this.lotMax = "";
            this.spread = "";
            this.incRange = "";
            this.upPrice = "";
            this.downPrice = "";
            this.max52Price = "";
            this.min52Price = "";
            this.maxYearPrice = "";
            this.minYearPrice = "";
            this.maxHistoryPrice = "";
            this.minHistoryPrice = "";
            this.trueHoldNum = "";
            this.nowPrice = "";
            this.dayIncrHoldNum = "";
            this.yearToday = "";
            this.monthToday = "";
        }

        public final boolean isInitialized() {
            byte memoized = this.memoizedIsInitialized;
            if (memoized != (byte) -1) {
                return memoized == (byte) 1;
            } else {
                if (!hasId()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                }
            }
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                codedOutputStream.writeBytes(1, getIdBytes());
            }
            if ((this.bitField0 & 2) == 2) {
                codedOutputStream.writeBytes(2, getMpBytes());
            }
            if ((this.bitField0 & 4) == 4) {
                codedOutputStream.writeBytes(3, getBuyBytes());
            }
            if ((this.bitField0 & 8) == 8) {
                codedOutputStream.writeBytes(4, getSellBytes());
            }
            if ((this.bitField0 & 16) == 16) {
                codedOutputStream.writeBytes(5, getOpenBytes());
            }
            if ((this.bitField0 & 32) == 32) {
                codedOutputStream.writeBytes(6, getTopBytes());
            }
            if ((this.bitField0 & 64) == 64) {
                codedOutputStream.writeBytes(7, getLastCloseBytes());
            }
            if ((this.bitField0 & 128) == 128) {
                codedOutputStream.writeBytes(8, getMarginBytes());
            }
            if ((this.bitField0 & 256) == 256) {
                codedOutputStream.writeBytes(9, getCodeBytes());
            }
            if ((this.bitField0 & 512) == 512) {
                codedOutputStream.writeBytes(10, getUpdatetimeBytes());
            }
            if ((this.bitField0 & 1024) == 1024) {
                codedOutputStream.writeBytes(11, getNameBytes());
            }
            if ((this.bitField0 & 2048) == 2048) {
                codedOutputStream.writeBytes(12, getStopLevelBytes());
            }
            if ((this.bitField0 & 4096) == 4096) {
                codedOutputStream.writeBytes(13, getDealVolBytes());
            }
            if ((this.bitField0 & 8192) == 8192) {
                codedOutputStream.writeBytes(14, getSpreadDiffBytes());
            }
            if ((this.bitField0 & 16384) == 16384) {
                codedOutputStream.writeBytes(15, getColorBytes());
            }
            if ((this.bitField0 & 32768) == 32768) {
                codedOutputStream.writeBytes(16, getMarginStringBytes());
            }
            if ((this.bitField0 & 65536) == 65536) {
                codedOutputStream.writeBytes(17, getTradeVersionBytes());
            }
            if ((this.bitField0 & 131072) == 131072) {
                codedOutputStream.writeBytes(18, getFalgBytes());
            }
            if ((this.bitField0 & 262144) == 262144) {
                codedOutputStream.writeBytes(19, getSettlementPriceBytes());
            }
            if ((this.bitField0 & 524288) == 524288) {
                codedOutputStream.writeBytes(20, getDigitsBytes());
            }
            if ((this.bitField0 & 1048576) == 1048576) {
                codedOutputStream.writeBytes(21, getLowBytes());
            }
            if ((this.bitField0 & 2097152) == 2097152) {
                codedOutputStream.writeBytes(22, getTradeEPIDBytes());
            }
            if ((this.bitField0 & 4194304) == 4194304) {
                codedOutputStream.writeBytes(23, getTradeableBytes());
            }
            if ((this.bitField0 & 8388608) == 8388608) {
                codedOutputStream.writeBytes(24, getExchangeNameBytes());
            }
            if ((this.bitField0 & 16777216) == 16777216) {
                codedOutputStream.writeBytes(25, getExchangeCodeBytes());
            }
            for (int i = 0; i < this.buyPairPrice.size(); i++) {
                codedOutputStream.writeBytes(26, this.buyPairPrice.getByteString(i));
            }
            for (int i = 0; i < this.buyPaircount.size(); i++) {
                codedOutputStream.writeBytes(27, this.buyPaircount.getByteString(i));
            }
            for (int i = 0; i < this.sellPairPrice.size(); i++) {
                codedOutputStream.writeBytes(28, this.sellPairPrice.getByteString(i));
            }
            for (int i = 0; i < this.sellPaircount.size(); i++) {
                codedOutputStream.writeBytes(29, this.sellPaircount.getByteString(i));
            }
            if ((this.bitField0 & 33554432) == 33554432) {
                codedOutputStream.writeBytes(30, getDealMoneyBytes());
            }
            if ((this.bitField0 & 67108864) == 67108864) {
                codedOutputStream.writeBytes(31, getTradeTypeBytes());
            }
            if ((this.bitField0 & 134217728) == 134217728) {
                codedOutputStream.writeBytes(32, getHoldNumBytes());
            }
            if ((this.bitField0 & 268435456) == 268435456) {
                codedOutputStream.writeBytes(33, getLotMinBytes());
            }
            if ((this.bitField0 & 536870912) == 536870912) {
                codedOutputStream.writeBytes(34, getLotMaxBytes());
            }
            if ((this.bitField0 & 1073741824) == 1073741824) {
                codedOutputStream.writeBytes(35, getSpreadBytes());
            }
            if ((this.bitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                codedOutputStream.writeBytes(36, getIncRangeBytes());
            }
            if ((this.bitField1 & 1) == 1) {
                codedOutputStream.writeBytes(37, getUpPriceBytes());
            }
            if ((this.bitField1 & 2) == 2) {
                codedOutputStream.writeBytes(38, getDownPriceBytes());
            }
            if ((this.bitField1 & 4) == 4) {
                codedOutputStream.writeBytes(39, getMax52PriceBytes());
            }
            if ((this.bitField1 & 8) == 8) {
                codedOutputStream.writeBytes(40, getMin52PriceBytes());
            }
            if ((this.bitField1 & 16) == 16) {
                codedOutputStream.writeBytes(41, getMaxYearPriceBytes());
            }
            if ((this.bitField1 & 32) == 32) {
                codedOutputStream.writeBytes(42, getMinYearPriceBytes());
            }
            if ((this.bitField1 & 64) == 64) {
                codedOutputStream.writeBytes(43, getMaxHistoryPriceBytes());
            }
            if ((this.bitField1 & 128) == 128) {
                codedOutputStream.writeBytes(44, getMinHistoryPriceBytes());
            }
            if ((this.bitField1 & 256) == 256) {
                codedOutputStream.writeBytes(45, getTrueHoldNumBytes());
            }
            if ((this.bitField1 & 512) == 512) {
                codedOutputStream.writeBytes(46, getNowPriceBytes());
            }
            if ((this.bitField1 & 1024) == 1024) {
                codedOutputStream.writeBytes(67, getDayIncrHoldNumBytes());
            }
            if ((this.bitField1 & 2048) == 2048) {
                codedOutputStream.writeBytes(68, getYearTodayBytes());
            }
            if ((this.bitField1 & 4096) == 4096) {
                codedOutputStream.writeBytes(69, getMonthTodayBytes());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if ((this.bitField0 & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, getIdBytes());
            } else {
                size = 0;
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getMpBytes());
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, getBuyBytes());
            }
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getSellBytes());
            }
            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, getOpenBytes());
            }
            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeBytesSize(6, getTopBytes());
            }
            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeBytesSize(7, getLastCloseBytes());
            }
            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(8, getMarginBytes());
            }
            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeBytesSize(9, getCodeBytes());
            }
            if ((this.bitField0 & 512) == 512) {
                size += CodedOutputStream.computeBytesSize(10, getUpdatetimeBytes());
            }
            if ((this.bitField0 & 1024) == 1024) {
                size += CodedOutputStream.computeBytesSize(11, getNameBytes());
            }
            if ((this.bitField0 & 2048) == 2048) {
                size += CodedOutputStream.computeBytesSize(12, getStopLevelBytes());
            }
            if ((this.bitField0 & 4096) == 4096) {
                size += CodedOutputStream.computeBytesSize(13, getDealVolBytes());
            }
            if ((this.bitField0 & 8192) == 8192) {
                size += CodedOutputStream.computeBytesSize(14, getSpreadDiffBytes());
            }
            if ((this.bitField0 & 16384) == 16384) {
                size += CodedOutputStream.computeBytesSize(15, getColorBytes());
            }
            if ((this.bitField0 & 32768) == 32768) {
                size += CodedOutputStream.computeBytesSize(16, getMarginStringBytes());
            }
            if ((this.bitField0 & 65536) == 65536) {
                size += CodedOutputStream.computeBytesSize(17, getTradeVersionBytes());
            }
            if ((this.bitField0 & 131072) == 131072) {
                size += CodedOutputStream.computeBytesSize(18, getFalgBytes());
            }
            if ((this.bitField0 & 262144) == 262144) {
                size += CodedOutputStream.computeBytesSize(19, getSettlementPriceBytes());
            }
            if ((this.bitField0 & 524288) == 524288) {
                size += CodedOutputStream.computeBytesSize(20, getDigitsBytes());
            }
            if ((this.bitField0 & 1048576) == 1048576) {
                size += CodedOutputStream.computeBytesSize(21, getLowBytes());
            }
            if ((this.bitField0 & 2097152) == 2097152) {
                size += CodedOutputStream.computeBytesSize(22, getTradeEPIDBytes());
            }
            if ((this.bitField0 & 4194304) == 4194304) {
                size += CodedOutputStream.computeBytesSize(23, getTradeableBytes());
            }
            if ((this.bitField0 & 8388608) == 8388608) {
                size += CodedOutputStream.computeBytesSize(24, getExchangeNameBytes());
            }
            if ((this.bitField0 & 16777216) == 16777216) {
                size += CodedOutputStream.computeBytesSize(25, getExchangeCodeBytes());
            }
            // Each repeated entry costs its data plus a two-byte tag.
            int dataSize = 0;
            for (int i = 0; i < this.buyPairPrice.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.buyPairPrice.getByteString(i));
            }
            size += dataSize + (getBuyPairPriceList().size() * 2);
            dataSize = 0;
            for (int i = 0; i < this.buyPaircount.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.buyPaircount.getByteString(i));
            }
            size += dataSize + (getBuyPaircountList().size() * 2);
            dataSize = 0;
            for (int i = 0; i < this.sellPairPrice.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.sellPairPrice.getByteString(i));
            }
            size += dataSize + (getSellPairPriceList().size() * 2);
            dataSize = 0;
            for (int i = 0; i < this.sellPaircount.size(); i++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.sellPaircount.getByteString(i));
            }
            size = (size + dataSize) + (getSellPaircountList().size() * 2);
            if ((this.bitField0 & 33554432) == 33554432) {
                size += CodedOutputStream.computeBytesSize(30, getDealMoneyBytes());
            }
            if ((this.bitField0 & 67108864) == 67108864) {
                size += CodedOutputStream.computeBytesSize(31, getTradeTypeBytes());
            }
            if ((this.bitField0 & 134217728) == 134217728) {
                size += CodedOutputStream.computeBytesSize(32, getHoldNumBytes());
            }
            if ((this.bitField0 & 268435456) == 268435456) {
                size += CodedOutputStream.computeBytesSize(33, getLotMinBytes());
            }
            if ((this.bitField0 & 536870912) == 536870912) {
                size += CodedOutputStream.computeBytesSize(34, getLotMaxBytes());
            }
            if ((this.bitField0 & 1073741824) == 1073741824) {
                size += CodedOutputStream.computeBytesSize(35, getSpreadBytes());
            }
            if ((this.bitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                size += CodedOutputStream.computeBytesSize(36, getIncRangeBytes());
            }
            if ((this.bitField1 & 1) == 1) {
                size += CodedOutputStream.computeBytesSize(37, getUpPriceBytes());
            }
            if ((this.bitField1 & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(38, getDownPriceBytes());
            }
            if ((this.bitField1 & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(39, getMax52PriceBytes());
            }
            if ((this.bitField1 & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(40, getMin52PriceBytes());
            }
            if ((this.bitField1 & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(41, getMaxYearPriceBytes());
            }
            if ((this.bitField1 & 32) == 32) {
                size += CodedOutputStream.computeBytesSize(42, getMinYearPriceBytes());
            }
            if ((this.bitField1 & 64) == 64) {
                size += CodedOutputStream.computeBytesSize(43, getMaxHistoryPriceBytes());
            }
            if ((this.bitField1 & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(44, getMinHistoryPriceBytes());
            }
            if ((this.bitField1 & 256) == 256) {
                size += CodedOutputStream.computeBytesSize(45, getTrueHoldNumBytes());
            }
            if ((this.bitField1 & 512) == 512) {
                size += CodedOutputStream.computeBytesSize(46, getNowPriceBytes());
            }
            if ((this.bitField1 & 1024) == 1024) {
                size += CodedOutputStream.computeBytesSize(67, getDayIncrHoldNumBytes());
            }
            if ((this.bitField1 & 2048) == 2048) {
                size += CodedOutputStream.computeBytesSize(68, getYearTodayBytes());
            }
            if ((this.bitField1 & 4096) == 4096) {
                size += CodedOutputStream.computeBytesSize(69, getMonthTodayBytes());
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Quotes quotes) {
            return newBuilder().mergeFrom(quotes);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessage.Builder<Builder> implements QuotesOrBuilder {
            private int bitField0;
            private int bitField1;
            private Object buy;
            private LazyStringList buyPaircount;
            private LazyStringList buyPairPrice;
            private Object code;
            private Object color;
            private Object dayIncrHoldNum;
            private Object dealMoney;
            private Object dealVol;
            private Object digits;
            private Object downPrice;
            private Object exchangeCode;
            private Object exchangeName;
            private Object falg;
            private Object holdNum;
            private Object id;
            private Object incRange;
            private Object lastClose;
            private Object lotMax;
            private Object lotMin;
            private Object low;
            private Object margin;
            private Object marginString;
            private Object max52Price;
            private Object maxHistoryPrice;
            private Object maxYearPrice;
            private Object min52Price;
            private Object minHistoryPrice;
            private Object minYearPrice;
            private Object monthToday;
            private Object mp;
            private Object name;
            private Object nowPrice;
            private Object open;
            private Object sell;
            private LazyStringList sellPaircount;
            private LazyStringList sellPairPrice;
            private Object settlementPrice;
            private Object spread;
            private Object spreadDiff;
            private Object stopLevel;
            private Object tradeEPID;
            private Object tradeType;
            private Object tradeVersion;
            private Object tradeable;
            private Object top;
            private Object trueHoldNum;
            private Object updatetime;
            private Object upPrice;
            private Object yearToday;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return QuotesProtos.fieldAccessorTable.ensureFieldAccessorsInitialized(Quotes.class, Builder.class);
            }

            private Builder() {
                this.id = "";
                this.mp = "";
                this.buy = "";
                this.sell = "";
                this.open = "";
                this.top = "";
                this.lastClose = "";
                this.margin = "";
                this.code = "";
                this.updatetime = "";
                this.name = "";
                this.stopLevel = "";
                this.dealVol = "";
                this.spreadDiff = "";
                this.color = "";
                this.marginString = "";
                this.tradeVersion = "";
                this.falg = "";
                this.settlementPrice = "";
                this.digits = "";
                this.low = "";
                this.tradeEPID = "";
                this.tradeable = "";
                this.exchangeName = "";
                this.exchangeCode = "";
                this.buyPairPrice = LazyStringArrayList.EMPTY;
                this.buyPaircount = LazyStringArrayList.EMPTY;
                this.sellPairPrice = LazyStringArrayList.EMPTY;
                this.sellPaircount = LazyStringArrayList.EMPTY;
                this.dealMoney = "";
                this.tradeType = "";
                this.holdNum = "";
                this.lotMin = "";
                this.lotMax = "";
                this.spread = "";
                this.incRange = "";
                this.upPrice = "";
                this.downPrice = "";
                this.max52Price = "";
                this.min52Price = "";
                this.maxYearPrice = "";
                this.minYearPrice = "";
                this.maxHistoryPrice = "";
                this.minHistoryPrice = "";
                this.trueHoldNum = "";
                this.nowPrice = "";
                this.dayIncrHoldNum = "";
                this.yearToday = "";
                this.monthToday = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent builderParent) {
                super(builderParent);
                this.id = "";
                this.mp = "";
                this.buy = "";
                this.sell = "";
                this.open = "";
                this.top = "";
                this.lastClose = "";
                this.margin = "";
                this.code = "";
                this.updatetime = "";
                this.name = "";
                this.stopLevel = "";
                this.dealVol = "";
                this.spreadDiff = "";
                this.color = "";
                this.marginString = "";
                this.tradeVersion = "";
                this.falg = "";
                this.settlementPrice = "";
                this.digits = "";
                this.low = "";
                this.tradeEPID = "";
                this.tradeable = "";
                this.exchangeName = "";
                this.exchangeCode = "";
                this.buyPairPrice = LazyStringArrayList.EMPTY;
                this.buyPaircount = LazyStringArrayList.EMPTY;
                this.sellPairPrice = LazyStringArrayList.EMPTY;
                this.sellPaircount = LazyStringArrayList.EMPTY;
                this.dealMoney = "";
                this.tradeType = "";
                this.holdNum = "";
                this.lotMin = "";
                this.lotMax = "";
                this.spread = "";
                this.incRange = "";
                this.upPrice = "";
                this.downPrice = "";
                this.max52Price = "";
                this.min52Price = "";
                this.maxYearPrice = "";
                this.minYearPrice = "";
                this.maxHistoryPrice = "";
                this.minHistoryPrice = "";
                this.trueHoldNum = "";
                this.nowPrice = "";
                this.dayIncrHoldNum = "";
                this.yearToday = "";
                this.monthToday = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = Quotes.alwaysUseFieldBuilders;
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.id = "";
                this.bitField0 &= -2;
                this.mp = "";
                this.bitField0 &= -3;
                this.buy = "";
                this.bitField0 &= -5;
                this.sell = "";
                this.bitField0 &= -9;
                this.open = "";
                this.bitField0 &= -17;
                this.top = "";
                this.bitField0 &= -33;
                this.lastClose = "";
                this.bitField0 &= -65;
                this.margin = "";
                this.bitField0 &= -129;
                this.code = "";
                this.bitField0 &= -257;
                this.updatetime = "";
                this.bitField0 &= -513;
                this.name = "";
                this.bitField0 &= -1025;
                this.stopLevel = "";
                this.bitField0 &= -2049;
                this.dealVol = "";
                this.bitField0 &= -4097;
                this.spreadDiff = "";
                this.bitField0 &= -8193;
                this.color = "";
                this.bitField0 &= -16385;
                this.marginString = "";
                this.bitField0 &= -32769;
                this.tradeVersion = "";
                this.bitField0 &= -65537;
                this.falg = "";
                this.bitField0 &= -131073;
                this.settlementPrice = "";
                this.bitField0 &= -262145;
                this.digits = "";
                this.bitField0 &= -524289;
                this.low = "";
                this.bitField0 &= -1048577;
                this.tradeEPID = "";
                this.bitField0 &= -2097153;
                this.tradeable = "";
                this.bitField0 &= -4194305;
                this.exchangeName = "";
                this.bitField0 &= -8388609;
                this.exchangeCode = "";
                this.bitField0 &= -16777217;
                this.buyPairPrice = LazyStringArrayList.EMPTY;
                this.bitField0 &= -33554433;
                this.buyPaircount = LazyStringArrayList.EMPTY;
                this.bitField0 &= -67108865;
                this.sellPairPrice = LazyStringArrayList.EMPTY;
                this.bitField0 &= -134217729;
                this.sellPaircount = LazyStringArrayList.EMPTY;
                this.bitField0 &= -268435457;
                this.dealMoney = "";
                this.bitField0 &= -536870913;
                this.tradeType = "";
                this.bitField0 &= -1073741825;
                this.holdNum = "";
                this.bitField0 &= Integer.MAX_VALUE;
                this.lotMin = "";
                this.bitField1 &= -2;
                this.lotMax = "";
                this.bitField1 &= -3;
                this.spread = "";
                this.bitField1 &= -5;
                this.incRange = "";
                this.bitField1 &= -9;
                this.upPrice = "";
                this.bitField1 &= -17;
                this.downPrice = "";
                this.bitField1 &= -33;
                this.max52Price = "";
                this.bitField1 &= -65;
                this.min52Price = "";
                this.bitField1 &= -129;
                this.maxYearPrice = "";
                this.bitField1 &= -257;
                this.minYearPrice = "";
                this.bitField1 &= -513;
                this.maxHistoryPrice = "";
                this.bitField1 &= -1025;
                this.minHistoryPrice = "";
                this.bitField1 &= -2049;
                this.trueHoldNum = "";
                this.bitField1 &= -4097;
                this.nowPrice = "";
                this.bitField1 &= -8193;
                this.dayIncrHoldNum = "";
                this.bitField1 &= -16385;
                this.yearToday = "";
                this.bitField1 &= -32769;
                this.monthToday = "";
                this.bitField1 &= -65537;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return QuotesProtos.descriptor;
            }

            public Quotes getDefaultInstanceForType() {
                return Quotes.getDefaultInstance();
            }

            public Quotes build() {
                Quotes buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            public Quotes buildPartial() {
                Quotes quotes = new Quotes(this);
                int fromBitField0 = this.bitField0;
                int fromBitField1 = this.bitField1;
                // The builder keeps the repeated fields' bits among the singular ones,
                // so the message's presence bits are shifted accordingly.
                int toBitField0 = 0;
                if ((fromBitField0 & 1) == 1) {
                    toBitField0 = 1;
                }
                quotes.id = this.id;
                if ((fromBitField0 & 2) == 2) {
                    toBitField0 |= 2;
                }
                quotes.mp = this.mp;
                if ((fromBitField0 & 4) == 4) {
                    toBitField0 |= 4;
                }
                quotes.buy = this.buy;
                if ((fromBitField0 & 8) == 8) {
                    toBitField0 |= 8;
                }
                quotes.sell = this.sell;
                if ((fromBitField0 & 16) == 16) {
                    toBitField0 |= 16;
                }
                quotes.open = this.open;
                if ((fromBitField0 & 32) == 32) {
                    toBitField0 |= 32;
                }
                quotes.top = this.top;
                if ((fromBitField0 & 64) == 64) {
                    toBitField0 |= 64;
                }
                quotes.lastClose = this.lastClose;
                if ((fromBitField0 & 128) == 128) {
                    toBitField0 |= 128;
                }
                quotes.margin = this.margin;
                if ((fromBitField0 & 256) == 256) {
                    toBitField0 |= 256;
                }
                quotes.code = this.code;
                if ((fromBitField0 & 512) == 512) {
                    toBitField0 |= 512;
                }
                quotes.updatetime = this.updatetime;
                if ((fromBitField0 & 1024) == 1024) {
                    toBitField0 |= 1024;
                }
                quotes.name = this.name;
                if ((fromBitField0 & 2048) == 2048) {
                    toBitField0 |= 2048;
                }
                quotes.stopLevel = this.stopLevel;
                if ((fromBitField0 & 4096) == 4096) {
                    toBitField0 |= 4096;
                }
                quotes.dealVol = this.dealVol;
                if ((fromBitField0 & 8192) == 8192) {
                    toBitField0 |= 8192;
                }
                quotes.spreadDiff = this.spreadDiff;
                if ((fromBitField0 & 16384) == 16384) {
                    toBitField0 |= 16384;
                }
                quotes.color = this.color;
                if ((32768 & fromBitField0) == 32768) {
                    toBitField0 |= 32768;
                }
                quotes.marginString = this.marginString;
                if ((65536 & fromBitField0) == 65536) {
                    toBitField0 |= 65536;
                }
                quotes.tradeVersion = this.tradeVersion;
                if ((131072 & fromBitField0) == 131072) {
                    toBitField0 |= 131072;
                }
                quotes.falg = this.falg;
                if ((262144 & fromBitField0) == 262144) {
                    toBitField0 |= 262144;
                }
                quotes.settlementPrice = this.settlementPrice;
                if ((524288 & fromBitField0) == 524288) {
                    toBitField0 |= 524288;
                }
                quotes.digits = this.digits;
                if ((1048576 & fromBitField0) == 1048576) {
                    toBitField0 |= 1048576;
                }
                quotes.low = this.low;
                if ((2097152 & fromBitField0) == 2097152) {
                    toBitField0 |= 2097152;
                }
                quotes.tradeEPID = this.tradeEPID;
                if ((4194304 & fromBitField0) == 4194304) {
                    toBitField0 |= 4194304;
                }
                quotes.tradeable = this.tradeable;
                if ((8388608 & fromBitField0) == 8388608) {
                    toBitField0 |= 8388608;
                }
                quotes.exchangeName = this.exchangeName;
                if ((16777216 & fromBitField0) == 16777216) {
                    toBitField0 |= 16777216;
                }
                quotes.exchangeCode = this.exchangeCode;
                if ((this.bitField0 & 33554432) == 33554432) {
                    this.buyPairPrice = new UnmodifiableLazyStringList(this.buyPairPrice);
                    this.bitField0 &= -33554433;
                }
                quotes.buyPairPrice = this.buyPairPrice;
                if ((this.bitField0 & 67108864) == 67108864) {
                    this.buyPaircount = new UnmodifiableLazyStringList(this.buyPaircount);
                    this.bitField0 &= -67108865;
                }
                quotes.buyPaircount = this.buyPaircount;
                if ((this.bitField0 & 134217728) == 134217728) {
                    this.sellPairPrice = new UnmodifiableLazyStringList(this.sellPairPrice);
                    this.bitField0 &= -134217729;
                }
                quotes.sellPairPrice = this.sellPairPrice;
                if ((this.bitField0 & 268435456) == 268435456) {
                    this.sellPaircount = new UnmodifiableLazyStringList(this.sellPaircount);
                    this.bitField0 &= -268435457;
                }
                quotes.sellPaircount = this.sellPaircount;
                if ((536870912 & fromBitField0) == 536870912) {
                    toBitField0 |= 33554432;
                }
                quotes.dealMoney = this.dealMoney;
                if ((1073741824 & fromBitField0) == 1073741824) {
                    toBitField0 |= 67108864;
                }
                quotes.tradeType = this.tradeType;
                if ((fromBitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                    toBitField0 |= 134217728;
                }
                quotes.holdNum = this.holdNum;
                if ((fromBitField1 & 1) == 1) {
                    toBitField0 |= 268435456;
                }
                quotes.lotMin = this.lotMin;
                if ((fromBitField1 & 2) == 2) {
                    toBitField0 |= 536870912;
                }
                quotes.lotMax = this.lotMax;
                if ((fromBitField1 & 4) == 4) {
                    toBitField0 |= 1073741824;
                }
                quotes.spread = this.spread;
                if ((fromBitField1 & 8) == 8) {
                    toBitField0 |= Integer.MIN_VALUE;
                }
                quotes.incRange = this.incRange;
                int toBitField1 = 1;
                if ((fromBitField1 & 16) != 16) {
                    toBitField1 = 0;
                }
                quotes.upPrice = this.upPrice;
                if ((fromBitField1 & 32) == 32) {
                    toBitField1 |= 2;
                }
                quotes.downPrice = this.downPrice;
                if ((fromBitField1 & 64) == 64) {
                    toBitField1 |= 4;
                }
                quotes.max52Price = this.max52Price;
                if ((fromBitField1 & 128) == 128) {
                    toBitField1 |= 8;
                }
                quotes.min52Price = this.min52Price;
                if ((fromBitField1 & 256) == 256) {
                    toBitField1 |= 16;
                }
                quotes.maxYearPrice = this.maxYearPrice;
                if ((fromBitField1 & 512) == 512) {
                    toBitField1 |= 32;
                }
                quotes.minYearPrice = this.minYearPrice;
                if ((fromBitField1 & 1024) == 1024) {
                    toBitField1 |= 64;
                }
                quotes.maxHistoryPrice = this.maxHistoryPrice;
                if ((fromBitField1 & 2048) == 2048) {
                    toBitField1 |= 128;
                }
                quotes.minHistoryPrice = this.minHistoryPrice;
                if ((fromBitField1 & 4096) == 4096) {
                    toBitField1 |= 256;
                }
                quotes.trueHoldNum = this.trueHoldNum;
                if ((fromBitField1 & 8192) == 8192) {
                    toBitField1 |= 512;
                }
                quotes.nowPrice = this.nowPrice;
                if ((16384 & fromBitField1) == 16384) {
                    toBitField1 |= 1024;
                }
                quotes.dayIncrHoldNum = this.dayIncrHoldNum;
                if ((32768 & fromBitField1) == 32768) {
                    toBitField1 |= 2048;
                }
                quotes.yearToday = this.yearToday;
                if ((65536 & fromBitField1) == 65536) {
                    toBitField1 |= 4096;
                }
                quotes.monthToday = this.monthToday;
                quotes.bitField0 = toBitField0;
                quotes.bitField1 = toBitField1;
                onBuilt();
                return quotes;
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof Quotes) {
                    return mergeFrom((Quotes) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(Quotes quotes) {
                if (quotes == Quotes.getDefaultInstance()) {
                    return this;
                }
                if (quotes.hasId()) {
                    this.bitField0 |= 1;
                    this.id = quotes.id;
                    onChanged();
                }
                if (quotes.hasMp()) {
                    this.bitField0 |= 2;
                    this.mp = quotes.mp;
                    onChanged();
                }
                if (quotes.hasBuy()) {
                    this.bitField0 |= 4;
                    this.buy = quotes.buy;
                    onChanged();
                }
                if (quotes.hasSell()) {
                    this.bitField0 |= 8;
                    this.sell = quotes.sell;
                    onChanged();
                }
                if (quotes.hasOpen()) {
                    this.bitField0 |= 16;
                    this.open = quotes.open;
                    onChanged();
                }
                if (quotes.hasTop()) {
                    this.bitField0 |= 32;
                    this.top = quotes.top;
                    onChanged();
                }
                if (quotes.hasLastClose()) {
                    this.bitField0 |= 64;
                    this.lastClose = quotes.lastClose;
                    onChanged();
                }
                if (quotes.hasMargin()) {
                    this.bitField0 |= 128;
                    this.margin = quotes.margin;
                    onChanged();
                }
                if (quotes.hasCode()) {
                    this.bitField0 |= 256;
                    this.code = quotes.code;
                    onChanged();
                }
                if (quotes.hasUpdatetime()) {
                    this.bitField0 |= 512;
                    this.updatetime = quotes.updatetime;
                    onChanged();
                }
                if (quotes.hasName()) {
                    this.bitField0 |= 1024;
                    this.name = quotes.name;
                    onChanged();
                }
                if (quotes.hasStopLevel()) {
                    this.bitField0 |= 2048;
                    this.stopLevel = quotes.stopLevel;
                    onChanged();
                }
                if (quotes.hasDealVol()) {
                    this.bitField0 |= 4096;
                    this.dealVol = quotes.dealVol;
                    onChanged();
                }
                if (quotes.hasSpreadDiff()) {
                    this.bitField0 |= 8192;
                    this.spreadDiff = quotes.spreadDiff;
                    onChanged();
                }
                if (quotes.hasColor()) {
                    this.bitField0 |= 16384;
                    this.color = quotes.color;
                    onChanged();
                }
                if (quotes.hasMarginString()) {
                    this.bitField0 |= 32768;
                    this.marginString = quotes.marginString;
                    onChanged();
                }
                if (quotes.hasTradeVersion()) {
                    this.bitField0 |= 65536;
                    this.tradeVersion = quotes.tradeVersion;
                    onChanged();
                }
                if (quotes.hasFalg()) {
                    this.bitField0 |= 131072;
                    this.falg = quotes.falg;
                    onChanged();
                }
                if (quotes.hasSettlementPrice()) {
                    this.bitField0 |= 262144;
                    this.settlementPrice = quotes.settlementPrice;
                    onChanged();
                }
                if (quotes.hasDigits()) {
                    this.bitField0 |= 524288;
                    this.digits = quotes.digits;
                    onChanged();
                }
                if (quotes.hasLow()) {
                    this.bitField0 |= 1048576;
                    this.low = quotes.low;
                    onChanged();
                }
                if (quotes.hasTradeEPID()) {
                    this.bitField0 |= 2097152;
                    this.tradeEPID = quotes.tradeEPID;
                    onChanged();
                }
                if (quotes.hasTradeable()) {
                    this.bitField0 |= 4194304;
                    this.tradeable = quotes.tradeable;
                    onChanged();
                }
                if (quotes.hasExchangeName()) {
                    this.bitField0 |= 8388608;
                    this.exchangeName = quotes.exchangeName;
                    onChanged();
                }
                if (quotes.hasExchangeCode()) {
                    this.bitField0 |= 16777216;
                    this.exchangeCode = quotes.exchangeCode;
                    onChanged();
                }
                if (!quotes.buyPairPrice.isEmpty()) {
                    if (this.buyPairPrice.isEmpty()) {
                        this.buyPairPrice = quotes.buyPairPrice;
                        this.bitField0 &= -33554433;
                    } else {
                        ensureBuyPairPriceIsMutable();
                        this.buyPairPrice.addAll(quotes.buyPairPrice);
                    }
                    onChanged();
                }
                if (!quotes.buyPaircount.isEmpty()) {
                    if (this.buyPaircount.isEmpty()) {
                        this.buyPaircount = quotes.buyPaircount;
                        this.bitField0 &= -67108865;
                    } else {
                        ensureBuyPaircountIsMutable();
                        this.buyPaircount.addAll(quotes.buyPaircount);
                    }
                    onChanged();
                }
                if (!quotes.sellPairPrice.isEmpty()) {
                    if (this.sellPairPrice.isEmpty()) {
                        this.sellPairPrice = quotes.sellPairPrice;
                        this.bitField0 &= -134217729;
                    } else {
                        ensureSellPairPriceIsMutable();
                        this.sellPairPrice.addAll(quotes.sellPairPrice);
                    }
                    onChanged();
                }
                if (!quotes.sellPaircount.isEmpty()) {
                    if (this.sellPaircount.isEmpty()) {
                        this.sellPaircount = quotes.sellPaircount;
                        this.bitField0 &= -268435457;
                    } else {
                        ensureSellPaircountIsMutable();
                        this.sellPaircount.addAll(quotes.sellPaircount);
                    }
                    onChanged();
                }
                if (quotes.hasDealMoney()) {
                    this.bitField0 |= 536870912;
                    this.dealMoney = quotes.dealMoney;
                    onChanged();
                }
                if (quotes.hasTradeType()) {
                    this.bitField0 |= 1073741824;
                    this.tradeType = quotes.tradeType;
                    onChanged();
                }
                if (quotes.hasHoldNum()) {
                    this.bitField0 |= Integer.MIN_VALUE;
                    this.holdNum = quotes.holdNum;
                    onChanged();
                }
                if (quotes.hasLotMin()) {
                    this.bitField1 |= 1;
                    this.lotMin = quotes.lotMin;
                    onChanged();
                }
                if (quotes.hasLotMax()) {
                    this.bitField1 |= 2;
                    this.lotMax = quotes.lotMax;
                    onChanged();
                }
                if (quotes.hasSpread()) {
                    this.bitField1 |= 4;
                    this.spread = quotes.spread;
                    onChanged();
                }
                if (quotes.hasIncRange()) {
                    this.bitField1 |= 8;
                    this.incRange = quotes.incRange;
                    onChanged();
                }
                if (quotes.hasUpPrice()) {
                    this.bitField1 |= 16;
                    this.upPrice = quotes.upPrice;
                    onChanged();
                }
                if (quotes.hasDownPrice()) {
                    this.bitField1 |= 32;
                    this.downPrice = quotes.downPrice;
                    onChanged();
                }
                if (quotes.hasMax52Price()) {
                    this.bitField1 |= 64;
                    this.max52Price = quotes.max52Price;
                    onChanged();
                }
                if (quotes.hasMin52Price()) {
                    this.bitField1 |= 128;
                    this.min52Price = quotes.min52Price;
                    onChanged();
                }
                if (quotes.hasMaxYearPrice()) {
                    this.bitField1 |= 256;
                    this.maxYearPrice = quotes.maxYearPrice;
                    onChanged();
                }
                if (quotes.hasMinYearPrice()) {
                    this.bitField1 |= 512;
                    this.minYearPrice = quotes.minYearPrice;
                    onChanged();
                }
                if (quotes.hasMaxHistoryPrice()) {
                    this.bitField1 |= 1024;
                    this.maxHistoryPrice = quotes.maxHistoryPrice;
                    onChanged();
                }
                if (quotes.hasMinHistoryPrice()) {
                    this.bitField1 |= 2048;
                    this.minHistoryPrice = quotes.minHistoryPrice;
                    onChanged();
                }
                if (quotes.hasTrueHoldNum()) {
                    this.bitField1 |= 4096;
                    this.trueHoldNum = quotes.trueHoldNum;
                    onChanged();
                }
                if (quotes.hasNowPrice()) {
                    this.bitField1 |= 8192;
                    this.nowPrice = quotes.nowPrice;
                    onChanged();
                }
                if (quotes.hasDayIncrHoldNum()) {
                    this.bitField1 |= 16384;
                    this.dayIncrHoldNum = quotes.dayIncrHoldNum;
                    onChanged();
                }
                if (quotes.hasYearToday()) {
                    this.bitField1 |= 32768;
                    this.yearToday = quotes.yearToday;
                    onChanged();
                }
                if (quotes.hasMonthToday()) {
                    this.bitField1 |= 65536;
                    this.monthToday = quotes.monthToday;
                    onChanged();
                }
                mergeUnknownFields(quotes.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return hasId();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                Quotes unfinished = null;
                Quotes quotes;
                try {
                    try {
                        quotes = Quotes.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (Quotes) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable th) {
                    // Keep whatever was read before the failure.
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw th;
                }
                if (quotes != null) {
                    mergeFrom(quotes);
                }
                return this;
            }

            public boolean hasId() {
                return (this.bitField0 & 1) == 1;
            }

            private void ensureBuyPairPriceIsMutable() {
                if ((this.bitField0 & 33554432) != 33554432) {
                    this.buyPairPrice = new LazyStringArrayList(this.buyPairPrice);
                    this.bitField0 |= 33554432;
                }
            }

            private void ensureBuyPaircountIsMutable() {
                if ((this.bitField0 & 67108864) != 67108864) {
                    this.buyPaircount = new LazyStringArrayList(this.buyPaircount);
                    this.bitField0 |= 67108864;
                }
            }

            private void ensureSellPairPriceIsMutable() {
                if ((this.bitField0 & 134217728) != 134217728) {
                    this.sellPairPrice = new LazyStringArrayList(this.sellPairPrice);
                    this.bitField0 |= 134217728;
                }
            }

            private void ensureSellPaircountIsMutable() {
                if ((this.bitField0 & 268435456) != 268435456) {
                    this.sellPaircount = new LazyStringArrayList(this.sellPaircount);
                    this.bitField0 |= 268435456;
                }
            }
        }
    }
}
