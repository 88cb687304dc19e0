// Stand-in for the zrc pull-to-refresh list's header style (a library not served here): the band
// ZrcListView draws above its rows while it refreshes, a circle and a line of text.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SimpleHeader {

    final int height;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleHeader(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (40 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(0xff333333);
        circlePaint.setColor(0xff33bbee);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
    }

    /** Draws the band with the given text between top and top + height. */
    void draw(Canvas canvas, int width, int top, String text) {
        float cy = top + height / 2f;
        float r = height / 6f;
        float textWidth = textPaint.measureText(text);
        float x = (width - textWidth) / 2f;
        canvas.drawCircle(x - 3 * r, cy, r, circlePaint);
        canvas.drawText(text, x, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
