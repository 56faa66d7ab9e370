package org.veltarel.finance.trade.modules;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.ellalix.utils.GsonHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A K-line answer kept in a parcel (as a screen's saved state keeps it) comes back with its candles and info. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CandleStickModuleInfoTest {

    @Test
    public void parceledAnswerKeepsItsCandlesAndInfo() {
        CandleStickModuleInfo answer = GsonHolder.getGson().fromJson("{\"status\":1000,\"data\":{\"info\":{\"id\":\"5\",\"name\":\"白银\"},"
                + "\"candle\":[{\"o\":4012.5,\"c\":4020,\"h\":4025,\"l\":4010,\"t\":\"2024-05-06\"}],\"time\":\"2024-05-06\"}}",
                CandleStickModuleInfo.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(answer, 0);
        parcel.setDataPosition(0);
        CandleStickModuleInfo back = parcel.readParcelable(CandleStickModuleInfo.class.getClassLoader());
        parcel.recycle();

        assertEquals("白银", back.data.info.name);
        assertEquals(1, back.data.candle.size());
        assertEquals(4020, back.data.candle.get(0).close, 0);
        assertEquals("2024-05-06", back.data.candle.get(0).date);
    }
}
