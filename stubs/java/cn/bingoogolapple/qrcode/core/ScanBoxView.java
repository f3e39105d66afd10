// Stand-in for BGA QR code's (cn.bingoogolapple.qrcode) ScanBoxView: the scan frame drawn over the
// camera preview, a plain outlined square of the set width, centred.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRectWidth;

    public ScanBoxView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2));
        mRectWidth = BGAQRCodeUtil.dp2px(context, 200);
    }

    public void setRectWidth(int rectWidth) {
        mRectWidth = rectWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(mRectWidth, Math.min(getWidth(), getHeight()));
        float left = (getWidth() - side) / 2f, top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, mPaint);
    }
}
