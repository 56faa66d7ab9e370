// Stand-in for SmartTable's row background format: what is drawn behind a whole row.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IRowBackgroundFormat {

    void drawBackground(Canvas canvas, Rect rect, Paint paint, int row);
}
