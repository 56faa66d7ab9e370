/*
 * Writes an x, y pair per candle, with x the entry's x index and y its VolumeBalanceIndicator
 * balance, for indexes minX up to the animated end.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.VolumeBalanceIndicator;

import java.util.List;

public class CandleCloseBuffer extends BufferRenderer<CandleEntry> {
    public CandleCloseBuffer( int bufferSize){
        super(bufferSize);
    }


    private void addPoint(float xIndex, float value){
        buffer[index++] = xIndex;
        buffer[index++] = value;
    }


    public void fillBuffer( List<CandleEntry> entries){
        int end;
        end = (int) Math.ceil((maxX - minX) * scaleX + minX);

        reset();
        for (int i = minX; i < end; i++) {
            CandleEntry entry = entries.get(i);
            // Throws ClassCastException unless the entry holds a VolumeBalanceIndicator; the
            // balance is stored without scaleY.
            VolumeBalanceIndicator indicator = (VolumeBalanceIndicator) entry.getEntry();
            addPoint(  (float) entry.getXIndex() , indicator.getBalance());
        }
    }
}
