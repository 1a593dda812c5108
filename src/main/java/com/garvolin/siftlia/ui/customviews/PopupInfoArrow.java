/*
 * Draws an upward-pointing filled triangle in the app screen background colour. Its size comes
 * from the view's height. Each size change sets the triangle's width and height to the view height
 * and places it one height in from the right edge. It then rebuilds the path and paint and asks
 * for a redraw. onDraw draws nothing until a size change with a positive height has created both
 * the path and the paint.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.utils.UViews;

public class PopupInfoArrow extends View {

    /**
     * The four geometry fields start at -1, meaning not yet measured; setArrowPath refuses to
     * build a path while they are unset.
     */
    private int mArrowH = -1;
    private int mArrowW = -1;
    private int mArrowLeft = -1;
    private int mArrowTop = -1;

    private Path mArrowPath;

    private Paint mArrowPaint;

    public PopupInfoArrow(Context context) {
        super(context);
        init();
    }

    public PopupInfoArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupInfoArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        mArrowH = h;
        mArrowW = h;
        mArrowTop = 0;
        // The triangle is square-bounded by the height and leaves a gap of one height on its
        // right. Example: w=200, h=20 gives left = 200-20-20 = 160, so the arrow spans x 160..180
        // with 20 px to spare.
        mArrowLeft = w-mArrowW-mArrowH;

        setArrowPath();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(mArrowPaint != null && mArrowPath != null) {
            canvas.drawPath(mArrowPath, mArrowPaint);
        }
    }

    private void init() {
        UViews.enableOnDrawCalls(this);
    }

    private void setArrowPath() {
        // A zero height, or a left or top still at -1, leaves the old path, or none, in place, so
        // onDraw keeps skipping.
        if(mArrowW <= 0 || mArrowH <= 0 || mArrowLeft == -1 || mArrowTop == -1)
            return;

        mArrowPath = new Path();

        // Base corners sit on the bottom edge and the apex on the top centre. With left 160 and
        // h=20 the points are (160,20), (170,0), (180,20).
        Point left_point = new Point(mArrowLeft, mArrowTop+mArrowH);
        Point top_point = new Point(mArrowLeft+mArrowW/2, mArrowTop);
        Point right_point = new Point(mArrowLeft+mArrowW, mArrowTop+mArrowH);

        mArrowPath.moveTo(left_point.x, left_point.y);
        mArrowPath.lineTo(top_point.x, top_point.y);
        mArrowPath.lineTo(right_point.x, right_point.y);
        mArrowPath.lineTo(left_point.x, left_point.y);
        mArrowPath.close();

        setArrowPaint();
    }


    private void setArrowPaint() {
        if(mArrowPaint == null)
            mArrowPaint = new Paint();
        // The colour is read from resources each time the path is rebuilt, while the Paint object
        // itself is created only once and reused.
        mArrowPaint.setColor(getResources().getColor(R.color.app_screen_bckgnd));
        mArrowPaint.setStyle(Paint.Style.FILL);
        mArrowPaint.setAntiAlias(true);
    }
}
