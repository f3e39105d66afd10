// Stand-in for BGA QR code's (cn.bingoogolapple.qrcode) QRCodeView: the scanner view. The camera
// preview is a device and stays plain here (black, no frames); starting it without the camera
// permission reports the open error to the delegate, as a failed camera open does.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public abstract class QRCodeView extends FrameLayout {

    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected boolean mCameraOpen;
    protected boolean mSpotting;
    protected boolean mFlashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        mSpotting = false;
        mFlashlightOn = false;
        mCameraOpen = false;
        mScanBoxView.setVisibility(View.GONE);
    }

    public void showScanRect() {
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets a flag here; the library's version starts decoding preview frames and reports a
     * found code through onScanQRCodeSuccess, which this stub never calls.
     */
    public void startSpotAndShowRect() {
        mSpotting = mCameraOpen;
        showScanRect();
    }

    public void openFlashlight() {
        mFlashlightOn = mCameraOpen;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
