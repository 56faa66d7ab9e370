/*
 * Holds one candle's high, low, open, close and volume, and turns the candle list around it into
 * the values each chart pane draws. Every constructor passes the midpoint of high and low to Entry
 * as the base value and then calls culcIndex(), which seeds the lower pane with volume and the
 * left pane with high and low. setType, setLeftType and setMainType each store a selector and then
 * recompute that pane's values from the whole list for this entry's x index, overwriting the
 * extra-value arrays on Entry. Mode fields those computations read, such as chartType and the MA5
 * type, have to be set before the selector call.
 */
package com.alnobex.corechart.data;

import java.util.ArrayList;
import java.util.List;

public class CandleEntry extends Entry {

    private float mShadowHigh = 0f;

    public String calendarId;

    public String strTime;

    /**
     * 分型
     */
    private int cacuMA5type = 0;
    private float mShadowLow = 0f;
    private float mClose = 0f;
    private float mOpen = 0f;
    private float sp = 0f;

    private float mVolume = 0f;

    private double mAllPrice = 0.0;

    public String[] results;
    public String[] descs;
    public float result;

    /**
     * 预测 预估值
     */
    public float forecast;

    /**
     * 前值
     */
    public float precast;

    public float xValue;

    /**
     * Set only by setMainType from its isSimple flag, and handed on with digit to the main-pane
     * average builders.
     */
    private boolean isMatch = false;

    //精度处理
    private int digit = -1;

    /**
     * 各种类型的上下左右线的数据
     */
    private ValueDataSet leftEntry;
    /**
     * Main-pane dataset, assigned only in culcMainIndex for chart types 201 and 211, so it stays
     * null until setMainType runs with one of those.
     */
    private ValueDataSet mainEntry;

    /**
     * Lower-pane indicator selector read by culcIndex(List); every constructor resets it to 0, the
     * volume case.
     */
    private int type;

    /**
     * Chooses the main- and left-pane computations; constructors take it from their mType
     * argument.
     */
    private int chartType;

    /**
     * Overlay selector read by culcLeftIndex; it picks the overlay under chart type 202, and the
     * value 99 is also checked ahead of chart types 205 to 214.
     */
    private int leftType;

    private int mainType;

    private int oneHandWeight = 1;
    private int dayStartIndex;

    public float getSp() {
        return sp;
    }

    public void setxValue(float xValue) {
        this.xValue = xValue;
    }

    public void setSp(float sp) {
        this.sp = sp;
    }

    /**
     * Lower-pane dataset, replaced on each culcIndex call and left null by culcIndex(List) when
     * type matches no case.
     */
    private ValueDataSet entry;

    /**
     * The base value is the high-low midpoint, so high 12 and low 8 give 10; because culcIndex()
     * runs here, volume and high/low extras exist before any selector setter is called.
     */
    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, float volume, double allPrice, int mType) {

        super((shadowH + shadowL) / 2, xIndex, null);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
        this.mVolume = volume;
        this.mAllPrice = allPrice;
        this.type = 0;
        this.chartType = mType;
        culcIndex();
    }

    /**
     * Same as the all-price constructor but leaves mAllPrice at 0.0.
     */
    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, float volume, int mType) {

        super((shadowH + shadowL) / 2, xIndex, null);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
        this.mVolume = volume;
        this.type = 0;
        this.chartType = mType;
        culcIndex();
    }

    /**
     * The only constructor that sets oneHandWeight; elsewhere it stays 1 until setOneHandWeight.
     */
    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, float volume, int oneHandWeight, double allPrice, int mType) {
        super((shadowH + shadowL) / 2, xIndex, null);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
        this.mVolume = volume;
        this.oneHandWeight = oneHandWeight;
        this.mAllPrice = allPrice;
        this.type = 0;
        this.chartType = mType;
        culcIndex();
    }

    /**
     * Also records the day start index, which the other constructors leave at 0.
     */
    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, float volume, int mType, int day) {

        super((shadowH + shadowL) / 2, xIndex, null);
        this.dayStartIndex = day;
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
        this.mVolume = volume;
        this.type = 0;
        this.chartType = mType;
        culcIndex();
    }

    /**
     * Hands data to Entry's four-argument constructor; copy() goes through this one.
     */
    public CandleEntry(int xIndex, float shadowH, float shadowL, float open, float close, float volume, int mType, Object data) {

        super((shadowH + shadowL) / 2, xIndex, data, null);
        this.mShadowHigh = shadowH;
        this.mShadowLow = shadowL;
        this.mOpen = open;
        this.mClose = close;
        this.mVolume = volume;
        this.type = 0;
        this.chartType = mType;

        culcIndex();
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setResults(String[] results, String[] descs) {
        this.results = results;
        this.descs = descs;
    }

    public String[] getDescs() {
        return descs;
    }

    public String[] getResults() {
        return results;
    }

    public float getForecast() {
        return forecast;
    }

    public void setForecast(float forecast) {
        this.forecast = forecast;
    }

    public float getResult() {
        return result;
    }

    public void setResult(float result) {
        this.result = result;
    }


    public void setPrecast(float precast) {
        this.precast = precast;
    }

    public float getPrecast() {
        return precast;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public ValueDataSet getEntry() {
        return entry;
    }

    public void setEntry(ValueDataSet entry) {
        this.entry = entry;
    }

    public int getType() {
        return type;
    }

    /**
     * For types 0 and 8 the list must hold this entry's candle at index getXIndex(), since the
     * volume is read from there.
     */
    public void setType(int type, List<CandleEntry> entryList) {
        this.type = type;
        culcIndex(entryList);
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getLeftType() {
        return leftType;
    }

    /**
     * chartType must already be set, since it decides whether leftType is looked at at all.
     */
    public void setLeftType(int leftType, List<CandleEntry> entryList) {
        this.leftType = leftType;
        culcLeftIndex(entryList);
    }

    // 设置MA5分型之后的合并处理类型
    public void setCacuMA5_Type(int type) {
        this.cacuMA5type = type;
    }

    public int getCacuMA5type() {
        return cacuMA5type;
    }

    /**
     * isSimple and digit are stored before culcMainIndex because the average builders receive
     * them; set the MA5 type first for the same reason. Chart types other than 201 and 211 leave
     * the main dataset and extras untouched.
     */
    public void setMainType(int mainType, List<CandleEntry> entryList, boolean isSimple, int digit) {

        this.mainType = mainType;
        this.isMatch = isSimple;
        this.digit = digit;

        culcMainIndex(entryList);// 计算均线值
    }

    public ValueDataSet getLeftEntry() {
        return leftEntry;
    }

    public ValueDataSet getMainEntry() {
        return mainEntry;
    }

    public void setDayStartIndex(int dayStartIndex) {
        this.dayStartIndex = dayStartIndex;
    }

    public int getDayStartIndex() {
        return dayStartIndex;
    }

    /**
     * 为了上层设置值
     *
     * @param datas
     */
    public void setLeftEntry(ValueDataSet datas) {
        // Chart type 207 relies on this: culcLeftIndex casts whatever is stored here to
        // PlaceholderEntry and reads its values, so it has to be set before setLeftType.
        this.leftEntry = datas;
    }

    public void setOneHandWeight(int oneHandWeight) {
        this.oneHandWeight = oneHandWeight;
    }

    private void culcIndex() {

        // Volume-only dataset; setType later replaces it.
        this.entry = new FixedValueIndicator(mVolume, this.getXIndex());

        //不知为何，空气成交量要加个0。
        if (this.getXIndex() == 0) {
            // The first entry gets {volume, 0} and later ones just {volume}: volume 300 at index 0
            // stores {300, 0}.
            super.setExtraValues(new float[]{mVolume, 0});
        } else {
            super.setExtraValues(new float[]{mVolume});
        }

        // Left extras start as {high, low} until an overlay or main-pane setter overwrites them.
        super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
    }

    //计算主图均线
    private void culcMainIndex(List<CandleEntry> entryList) {

        /**
         * 计算均线值等
         */
        if (this.chartType == 201) {//这里传每一个，自己算MA值

            // Discarded and rebuilt from the full list for this x index on every call.
            this.mainEntry = null;
            this.mainEntry = new AverageEntry(entryList, this.getXIndex(), isMatch, digit, cacuMA5type);

            AverageEntry entry = (AverageEntry) this.mainEntry;
            // An average of exactly 0 is treated as not yet available, so only the close goes in:
            // close 11 with average 0 gives {11}, with average 10.5 gives {10.5, 11}.
            if (entry.getAverage() == 0) {
                super.setExtraLeftValues(new float[]{this.getClose()});
            } else {
                super.setExtraLeftValues(new float[]{entry.getAverage(), this.getClose()});
            }

        } else if (this.chartType == 211) {
            this.mainEntry = null;
            this.mainEntry = new MovingAverageDataSet(entryList, this.getXIndex(), isMatch, digit, cacuMA5type);

            MovingAverageDataSet entry = (MovingAverageDataSet) this.mainEntry;
            // Same rule as chart type 201, keyed on the MA value.
            if (entry.getMaValue() == 0) {
                super.setExtraLeftValues(new float[]{this.getClose()});
            } else {
                super.setExtraLeftValues(new float[]{entry.getMaValue(), this.getClose()});
            }
        }
    }

    //各种类型
    private void culcLeftIndex(List<CandleEntry> entryList) {

        // Under chart type 202 the overlay comes from leftType; a leftType matching none of these
        // cases leaves leftEntry and the left extras as they were.
        if (this.chartType == 202) {

            if (leftType == 101) {
                this.leftEntry = new MaEntry(entryList, this.getXIndex());
                MaEntry entry = (MaEntry) this.leftEntry;
                // Without MA values only high and low are stored.
                if (entry.getMaValues() == null) {
                    super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
                } else {
                    // MA values come first, then high and low: three MA values a, b, c give {a, b,
                    // c, high, low}.
                    float[] values = new float[entry.getMaValues().length + 2];
                    for (int index = 0; index < values.length; index++) {

                        if (index == values.length - 2) {
                            values[index] = this.getHigh();
                        } else if (index == values.length - 1) {
                            values[index] = this.getLow();
                        } else {
                            values[index] = entry.getMaValues()[index];
                        }
                    }
                    super.setExtraLeftValues(values);
                }
            } else if (leftType == 102) {

                this.leftEntry = new BollingerBandsIndicator(entryList, this.getXIndex());
                BollingerBandsIndicator entry = (BollingerBandsIndicator) this.leftEntry;

                // A middle band of 0 counts as no band yet; otherwise the order is middle, upper,
                // lower, high, low.
                if (entry.getMiddleBand() == 0) {
                    super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
                } else {
                    super.setExtraLeftValues(new float[]{entry.getMiddleBand(), entry.getUpperBand(), entry.getLowerBand(), this.getHigh(), this.getLow()});
                }
            } else if (leftType == 103) {

                this.leftEntry = new BollEntry(entryList, this.getXIndex());
                BollEntry entry = (BollEntry) this.leftEntry;
                // The check is on the middle line; once it is non-zero the MA array is read, and
                // its length sizes the result.
                if (entry.getMiddle() == 0) {
                    super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
                } else {
                    // Layout is MA values, then middle, upper, lower, high, low: two MA values m0
                    // and m1 give seven slots {m0, m1, middle, upper, lower, high, low}.
                    float[] values = new float[entry.getMaValues().length + 5];
                    for (int index = 0; index < values.length; index++) {

                        if (index == values.length - 5) {
                            values[index] = entry.getMiddle();
                        } else if (index == values.length - 4) {
                            values[index] = entry.getUpper();
                        } else if (index == values.length - 3) {
                            values[index] = entry.getLower();
                        } else if (index == values.length - 2) {
                            values[index] = this.getHigh();
                        } else if (index == values.length - 1) {
                            values[index] = this.getLow();
                        } else {
                            values[index] = entry.getMaValues()[index];
                        }
                    }
                    super.setExtraLeftValues(values);
                }
            } else if (leftType == 104) {
                this.leftEntry = new BollingerDataSet(entryList, this.getXIndex());
                BollingerDataSet entry = (BollingerDataSet) this.leftEntry;

                if (entry.getMiddle() == 0) {
                    super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
                } else {
                    super.setExtraLeftValues(new float[]{entry.getMiddle(), entry.getUpper(), entry.getLower(), this.getHigh(), this.getLow()});
                }
            } else if (leftType == 105) {
                this.leftEntry = new SarEntry(entryList, this.getXIndex());
                SarEntry entry = (SarEntry) this.leftEntry;

                // getSar() is cast to float before storing; 0 counts as no value.
                if (entry.getSar() == 0) {
                    super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
                } else {
                    super.setExtraLeftValues(new float[]{(float) entry.getSar(), this.getHigh(), this.getLow()});
                }
            } else if (leftType == 106) {
                this.leftEntry = new MultiMovingAverageIndicator(entryList, this.getXIndex());
                MultiMovingAverageIndicator entry = (MultiMovingAverageIndicator) this.leftEntry;

                if (entry.getAverage() == 0) {
                    super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
                } else {
                    super.setExtraLeftValues(new float[]{entry.getAverage(), this.getHigh(), this.getLow()});
                }
            } else if (leftType == 99) {
                // An existing cross indicator is kept rather than rebuilt, so a repeat call reuses
                // its averageClose and signal; high and low are not added for this overlay.
                if (this.leftEntry == null || !(this.leftEntry instanceof MovingAverageCrossIndicator)) {
                    this.leftEntry = new MovingAverageCrossIndicator(entryList, this.getXIndex());
                }
                MovingAverageCrossIndicator entry = (MovingAverageCrossIndicator) this.leftEntry;
                super.setExtraLeftValues(new float[]{entry.averageClose, entry.signal});
            } else if (leftType == 98) {
                // Same handling as leftType 99.
                if (this.leftEntry == null || !(this.leftEntry instanceof MovingAverageCrossIndicator)) {
                    this.leftEntry = new MovingAverageCrossIndicator(entryList, this.getXIndex());
                }
                MovingAverageCrossIndicator entry = (MovingAverageCrossIndicator) this.leftEntry;
                super.setExtraLeftValues(new float[]{entry.averageClose, entry.signal});
            } else if (leftType == 100) {
                // Stub overlay, so the left extras fall back to high and low.
                this.leftEntry = new StubEntry(entryList, this.getXIndex());
                super.setExtraLeftValues(new float[]{this.getHigh(), this.getLow()});
            }
        } else if (this.chartType == 204) {
            this.leftEntry = null;
            // Chart types 204, 205, 209 and 214 each rebuild the overlay from the list for this x
            // index and store only the close as extra.
            this.leftEntry = new SimpleCandleDataSet(entryList, this.getXIndex());
            SimpleCandleDataSet entry = (SimpleCandleDataSet) this.leftEntry;
            super.setExtraLeftValues(new float[]{this.getClose()});

        } else if (leftType == 99) {
            // For any chart type other than 202 and 204, leftType 99 lands here first, so the
            // chart-type branches from 205 onward are skipped.
            if (this.leftEntry == null || !(this.leftEntry instanceof MovingAverageCrossIndicator)) {
                this.leftEntry = new MovingAverageCrossIndicator(entryList, this.getXIndex());
            }
            MovingAverageCrossIndicator entry = (MovingAverageCrossIndicator) this.leftEntry;
            super.setExtraLeftValues(new float[]{entry.averageClose, entry.signal});
        } else if (this.chartType == 205) {
            this.leftEntry = null;
            this.leftEntry = new ShadowCandleDataSet(entryList, this.getXIndex());
            ShadowCandleDataSet entry = (ShadowCandleDataSet) this.leftEntry;
            super.setExtraLeftValues(new float[]{this.getClose()});

        } else if (this.chartType == 208) {
            this.leftEntry = null;
            this.leftEntry = new NullEntry(entryList, this.getXIndex());
            // Volume, not price, is the only left extra for chart type 208.
            super.setExtraLeftValues(new float[]{this.getmVolume()});

        } else if (this.chartType == 206) {
            this.leftEntry = null;
            this.leftEntry = new ShadowCandleDataSet(entryList, this.getXIndex());
            // Extras are {close, open}, unlike 205, which keeps only the close.
            super.setExtraLeftValues(new float[]{this.getClose(), this.getOpen()});

        } else if (this.chartType == 207) {

            // Each Float of the stored placeholder's list is unboxed into the array in order; an
            // empty list gives an empty extras array.
            ArrayList<Float> ds = ((PlaceholderEntry) this.leftEntry).getValues();
            float[] values = new float[ds.size()];
            for (int index = 0; index < ds.size(); ++index) {
                values[index] = ds.get(index);
            }

            super.setExtraLeftValues(values);
        } else if (this.chartType == 209) {
            this.leftEntry = null;
            this.leftEntry = new HollowCandleDataSet(entryList, this.getXIndex());
            super.setExtraLeftValues(new float[]{this.getClose()});

        } else if (this.chartType == 214) {
            this.leftEntry = null;
            // Same as chart type 209.
            this.leftEntry = new HollowCandleDataSet(entryList, this.getXIndex());
            super.setExtraLeftValues(new float[]{this.getClose()});

        } else if (this.chartType == 210) {
            this.leftEntry = null;
            this.leftEntry = new NullIndicator(entryList, this.getXIndex());
            // Stores the value from setResult, 0 if it was never set.
            super.setExtraLeftValues(new float[]{this.getResult()});

        }
    }

    /**
     * 各种类型
     *
     * @param entryList
     */
    private void culcIndex(List<CandleEntry> entryList) {
        // Cleared first, so a type that matches no case below leaves getEntry() null and keeps the
        // earlier extras.
        this.entry = null;
        if (type == 0 || type == 8) {
            // Volume is read from the list element at this entry's x index, not from this entry,
            // so list position must match the x index: x index 5 reads element 5.
            CandleEntry mde = entryList.get(this.getXIndex());
            this.entry = new FixedValueIndicator(mde.getmVolume(), this.getXIndex());
            if (this.getXIndex() == 0) {
                super.setExtraValues(new float[]{mde.getmVolume(), 0});
            } else {
                super.setExtraValues(new float[]{mde.getmVolume()});
            }
        } else if (type == 1) {
            this.entry = new MacdEntry(entryList, this.getXIndex());
            MacdEntry mde = (MacdEntry) this.entry;
            // Three extras in the order DIF, DEA, MACD.
            super.setExtraValues(new float[]{mde.getDif(), mde.getDea(), mde.getMacd()});
        } else if (type == 2) {
            this.entry = new KdjEntry(entryList, this.getXIndex());
            KdjEntry ken = (KdjEntry) this.entry;

            // A K of 0 counts as not ready and stores the single value 50 instead of K, D and J.
            if (ken.getK() == 0) {
                super.setExtraValues(new float[]{50f});
            } else {
                super.setExtraValues(new float[]{ken.getK(), ken.getD(), ken.getJ()});
            }
        } else if (type == 3) {
            this.entry = new RsiEntry(entryList, this.getXIndex());

            RsiEntry ren = (RsiEntry) this.entry;

            // Same 50 fallback, keyed on the first RSI value.
            if (ren.getRsi1() == 0) {
                super.setExtraValues(new float[]{50f});
            } else {
                super.setExtraValues(new float[]{ren.getRsi1(), ren.getRsi2(), ren.getRsi2()});
            }
        } else if (type == 104) {
            // Bollinger bands in the lower pane use the overlay layout: middle, upper, lower,
            // high, low, or only high and low when the middle is 0.
            this.entry = new BollingerDataSet(entryList, this.getXIndex());
            BollingerDataSet entry = (BollingerDataSet) this.entry;

            if (entry.getMiddle() == 0) {
                super.setExtraValues(new float[]{this.getHigh(), this.getLow()});
            } else {
                super.setExtraValues(new float[]{entry.getMiddle(), entry.getUpper(), entry.getLower(), this.getHigh(), this.getLow()});
            }

        } else if (type == 4) {
            this.entry = new WilliamsRIndicator(entryList, this.getXIndex());
            WilliamsRIndicator entry = (WilliamsRIndicator) this.entry;

            // A result of exactly 0 is replaced by 50.
            if (entry.getWilliamsR() == 0) {
                super.setExtraValues(new float[]{50f});
            } else {
                super.setExtraValues(new float[]{entry.getWilliamsR()});
            }
        } else if (type == 5) {
            this.entry = new VolumeBalanceIndicator(entryList, this.getXIndex());
            VolumeBalanceIndicator entry = (VolumeBalanceIndicator) this.entry;

            if (entry.getBalance() == 0) {
                super.setExtraValues(new float[]{0f});
            } else {
                super.setExtraValues(new float[]{entry.getBalance()});
            }
        } else if (type == 208) {
            // Types 208 and 209 build the same CloseEntry and store its second close, or 0.
            this.entry = new CloseEntry(entryList, this.getXIndex());
            CloseEntry entry = (CloseEntry) this.entry;

            if (entry.getClose2() == 0) {
                super.setExtraValues(new float[]{0f});
            } else {
                super.setExtraValues(new float[]{entry.getClose2()});
            }
        } else if (type == 209) {
            this.entry = new CloseEntry(entryList, this.getXIndex());
            CloseEntry entry = (CloseEntry) this.entry;

            if (entry.getClose2() == 0) {
                super.setExtraValues(new float[]{0f});
            } else {
                super.setExtraValues(new float[]{entry.getClose2()});
            }
        } else if (type == 210) {
            // The dataset is replaced, but the extras from the previous type stay.
            this.entry = new NullIndicator(entryList, this.getXIndex());
        } else if (type == 6) {
            this.entry = new CciIndicator(entryList, this.getXIndex());
            CciIndicator entry = (CciIndicator) this.entry;

            if (entry.getCci() == 0) {
                super.setExtraValues(new float[]{0f});
            } else {
                super.setExtraValues(new float[]{entry.getCci()});
            }

        } else if (type == 7) {
            this.entry = new BiasIndicator(entryList, this.getXIndex());
            BiasIndicator entry = (BiasIndicator) this.entry;

            // A first bias of 0 stores only {0}; otherwise all three bias values.
            if (entry.getBias1() == 0) {
                super.setExtraValues(new float[]{0f});
            } else {
                super.setExtraValues(new float[]{entry.getBias1(), entry.getBias2(), entry.getBias3()});
            }
        }
    }

    /**
     * 影线范围（最高减最低）
     */
    public float getShadowRange() {
        // abs makes the order irrelevant: high 12 and low 8 give 4.
        return Math.abs(mShadowHigh - mShadowLow);
    }

    /**
     * 实体长度
     */
    public float getBodyRange() {
        // Direction is ignored: open 10 with close 9.5, and open 9.5 with close 10, both give 0.5.
        return Math.abs(mOpen - mClose);
    }


    @Override
    public float getVal() {
        return super.getVal();
    }

    @Override
    public CandleEntry copy() {
        // Rebuilt through the data-carrying constructor, so culcIndex() runs again; all-price,
        // times, forecasts and computed datasets set later on this entry are not carried over.
        return new CandleEntry(getXIndex(), mShadowHigh, mShadowLow, mOpen, mClose, mVolume, this.type, getData());
    }

    /**
     * 最高价格，阴影的高
     */
    public float getHigh() {
        return mShadowHigh;
    }

    public void setHigh(float h) {
        // Updates only the field; the midpoint base value and earlier extras are not refreshed,
        // and only a later setType, setLeftType or setMainType rebuilds extras.
        mShadowHigh = h;
    }

    /**
     * 最低价格，阴影的低
     */
    public float getLow() {
        return mShadowLow;
    }

    public void setLow(float L) {
        mShadowLow = L;
    }

    /**
     * 收盘价格
     */
    public float getClose() {
        return mClose;
    }

    public void setClose(float c) {
        // As with setHigh, nothing is recomputed here.
        mClose = c;
    }

    /**
     * 开盘价格
     */
    public float getOpen() {
        return mOpen;
    }

    public double getAllPrice() {
        return mAllPrice;
    }

    public void setAllPrice(double allPrice) {
        this.mAllPrice = allPrice;
    }

    public void setOpen(float op) {
        mOpen = op;
    }

    public float getmVolume() {
        return mVolume;
    }

    public int getOneHandWeight() {
        return oneHandWeight;
    }

    public void setmVolume(float vl) {
        mVolume = vl;
    }

    @Override
    public String toString() {
        return "Entry, mOpen: " + mOpen + " mVolume: " + mVolume + " mClose: " + mClose;
    }
}
