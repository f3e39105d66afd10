/*
 * Scan screen at route /scan/index. It decodes QR codes from the camera through a ZXing view, or
 * from a gallery image, and sends every result string to onScanQRCodeSuccess. That method picks
 * house sharing or device/group sharing in the view model by prefix, and otherwise shows an error
 * and restarts scanning. A success event from the view model sets RESULT_OK and closes the screen,
 * and an error event shows a toast and restarts the scan. The camera starts in onResume after a
 * short delay, stops in onStop, and onDestroy releases the view and any pending image decodes.
 */
package com.lanmenex.smartlife.scan;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.scan.databinding.ScanMainActivityBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 扫一扫
 */
@Route(path = "/scan/index")
public class ScanMainActivity extends BaseMvvmActivity<ScanMainViewModel, ScanMainActivityBinding>
        implements QRCodeView.Delegate {


    /**
     * Tracks the flashlight only on this side; the camera state is never read back, so it starts
     * false and is flipped on each tap.
     */
    private Boolean flashlightIsOpen = false;
    private boolean isScanPaused = false;
    private RxPermissions mRxPermissions;
    private MessageDialog mMessageDialog;
    /**
     * Holds image-decode subscriptions so onDestroy can dispose any that are still running.
     */
    private ArrayList<Disposable> mDisposables = new ArrayList<>();
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

    }


    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.scan_main_activity;
    }

    @Override
    public void initView() {
        // The delegate set below sends decode results and camera-open errors to this activity's
        // QRCodeView.Delegate methods.
        mRootView.setFitsSystemWindows(false);
        //扫码框的宽度设置为全屏宽度
        int screenWidth = ScreenUtils.getScreenWidth();
        ((ScanMainActivityBinding) mDataBinding).zXingView.getScanBoxView().setRectWidth(screenWidth);
        ((ScanMainActivityBinding) mDataBinding).zXingView.setDelegate(this);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //打开闪光灯
        ((ScanMainActivityBinding) mDataBinding).llChangeFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the camera call, so the first tap opens the light.
                flashlightIsOpen = !flashlightIsOpen;
                if (flashlightIsOpen) {
                    ((ScanMainActivityBinding) mDataBinding).zXingView.openFlashlight();
                } else {
                    ((ScanMainActivityBinding) mDataBinding).zXingView.closeFlashlight();
                }
            }
        });

        //打开相册
        ((ScanMainActivityBinding) mDataBinding).llOpenAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 is the one onActivityResult treats as the gallery.
                startActivityForResult(intent, 2); // 打开相册
            }
        });

        //退出当前界面
        ((ScanMainActivityBinding) mDataBinding).flActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initViewObservable() {

        mViewModel.getSuccessEvent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String event) {
                // event must not be null; values matching neither constant are ignored and the
                // screen stays open.
                if (event.equals(mViewModel.SHARE_SUCCESS)) {
                    ToastExUtils.showCustomToast(0, getString(R.string.user_scan_share_success));
                    // RESULT_OK tells the launching screen that the share or invite succeeded.
                    setResult(RESULT_OK);
                    finish();
                } else if (event.equals(mViewModel.INVITE_SUCCESS)) {
                    ToastExUtils.showCustomToast(0, getString(R.string.family_add_success));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        mViewModel.getShowErrorViewEvent().observe(this, error -> {
            // The error code is turned into a message, and scanning restarts so the user can scan
            // again.
            ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(),error.code));
            startScan();
        });
    }

    /**
     * 开启扫描
     */
    private void startScan() {
        // Closes the camera-permission dialog when scanning resumes, for example after returning
        // from the settings screen.
        if (mMessageDialog != null && mMessageDialog.isShowing()) {
            mMessageDialog.dismiss();
            mMessageDialog = null;
        }

        ((ScanMainActivityBinding) mDataBinding).zXingView.startCamera();
        ((ScanMainActivityBinding) mDataBinding).zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延迟50毫秒，开始识别
        ((ScanMainActivityBinding) mDataBinding).zXingView.postDelayed(() -> {
            // Runs on the view's message queue 50 ms later, after the activity has resumed.
            startScan();
        }, 50);

    }

    /**
     * 显示错误信息
     */
    private void showErrorMsg() {
        // Every invalid result shows this message and then restarts the camera scan.
        ToastExUtils.showCustomToast(this, 2, R.string.scan_invalidate_message);
        startScan();
    }

    private void decodeBitmap(Uri uri) {
        // Loads and decodes on a new thread and delivers on the main thread. Because onErrorReturn
        // comes before doOnError, a load failure continues down the chain as an empty string,
        // which onScanQRCodeSuccess treats as invalid.
        Disposable disposable = Observable.just(uri)
                .map(new Function<Uri, Bitmap>() {
                    @Override
                    public Bitmap apply(Uri uri) throws Exception {
                        return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    }
                })
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        if (bitmap == null) {
                            // A null bitmap also becomes "" and leads to the error message.
                            return "";
                        }

                        String decodeResult = QRCodeDecoder.syncDecodeQRCode(bitmap);
                        return TextUtils.isEmpty(decodeResult) ? "" : decodeResult;
                    }
                })

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable12 -> showLoading())
                .onErrorReturn(throwable -> "")
                .doFinally(() -> {
                    // doFinally hides the loading view whether the stream completes or is
                    // disposed.
                    hideLoading();
                    isScanPaused = false;
                })
                .doOnError(throwable -> showErrorMsg())

                .doAfterNext(result -> onScanQRCodeSuccess(result))
                .subscribe();

        // Kept so that onDestroy can cancel a decode that outlives the screen.
        mDisposables.add(disposable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //扫取结果
            case 0:
                ToastUtils.showShort(getResources().getString(R.string.cancel));
                break;

            //相册
            case 2:
                // Only the presence of data is checked, not resultCode; data is null when the
                // picker is left without a choice.
                if (data != null) {
                    ((ScanMainActivityBinding) mDataBinding).zXingView.showScanRect();
                    decodeBitmap(data.getData());
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.cancel));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        ((ScanMainActivityBinding) mDataBinding).zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ((ScanMainActivityBinding) mDataBinding).zXingView.onDestroy();
        // Disposing pending decodes stops their callbacks from touching a destroyed activity.
        for (Disposable disposable : mDisposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        mMessageDialog = null;
        super.onDestroy();
    }


    /**
     * 手机执行震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms.
        vibrator.vibrate(200);
    }


    public String getAccountName(String url) {
        // Returns the text between the first ':' and the first "##", so "WCloud_ShareHouse:abc##x"
        // gives "abc". The caller checks that both markers are present.
        return url.substring(url.indexOf(":") + 1, url.indexOf("##"));
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates for every result, including empty and invalid ones.
        vibrate();
        // For house sharing the "houseId" extra is sent, or 0 when it is missing, and the view
        // model replaces 0 with the current house.
        Log.d("code result ===", result);

        //共享家庭界面
        if (!TextUtils.isEmpty(result) && result.startsWith("WCloud_ShareHouse:") && result.contains("##")) {
            // a house's settings screen passes its own house; else the current one
            mViewModel.shareHouse(getIntent().getIntExtra("houseId", 0), getAccountName(result));
        }
        else if (!TextUtils.isEmpty(result))
        {
            // The whole scanned string, prefix included, is sent as the share code.
            if(result.startsWith("device##") || result.startsWith("group##")){
                mViewModel.shareDeviceByShareCode(result);
            } else {
                showErrorMsg();
            }
        }
        else {
            showErrorMsg();
        }

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Brightness changes are only logged.
        Log.d("BrightnessChanged ===", String.valueOf(isDark));
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.d("OpenCameraError ===", "onScanQRCodeOpenCameraError");
        // Any camera-open error is treated as a missing permission.
        showPermissionDialog();
    }


    /**
     * 显示缺少动态权限提示框
     */
    private void showPermissionDialog() {
        // Kept in mMessageDialog so startScan can dismiss it; the confirm button opens this app's
        // settings and cancel closes the scanner.
        mMessageDialog = MessageDialog.show(this, getString(R.string.permission_tips, getString(R.string.camera)), "", getString(R.string.action_to_settings))
                .setConfirmClickListener(dialog -> AppUtils.launchAppDetailsSettings())
                .setCancelClickListener(dialog -> {
                    finish();
                });

    }
}
