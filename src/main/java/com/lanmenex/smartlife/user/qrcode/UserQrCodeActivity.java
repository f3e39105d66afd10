/*
 * Shows a QR code that encodes the account name and nickname passed in as route extras, along with
 * two scan-guide images chosen by app language. initData asks the view model to build the bitmap,
 * and initViewObservable puts it into the image view once the view model posts it.
 */
package com.lanmenex.smartlife.user.qrcode;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserQrActivityBinding;

import java.util.Locale;

@Route(path = "/user/qrcode")
public class UserQrCodeActivity extends BaseMvvmActivity<UserQrCodeViewModel, UserQrActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_qr_activity;
    }

    @Override
    public void initView() {
        Locale locale = AppLanguageUtils.getCurrentLangMode().getLocale();
        // Only the simplified Chinese locale gets the Chinese guide images; every other language
        // falls back to the English ones.
        if (ResUtil.equalsLocale(locale, Locale.SIMPLIFIED_CHINESE)) {
            mDataBinding.imgScanGuide0.setBackground(getDrawable(R.mipmap.img_scan_guide_0));
            mDataBinding.imgScanGuide1.setBackground(getDrawable(R.mipmap.img_scan_guide_1));
        } else {
            mDataBinding.imgScanGuide0.setBackground(getDrawable(R.mipmap.img_scan_guide_en_0));
            mDataBinding.imgScanGuide1.setBackground(getDrawable(R.mipmap.img_scan_guide_en_1));
        }
    }

    @Override
    public void initData() {

        // The QR bitmap is square, using the dp_220 dimension in pixels for both width and height.
        int code_size = getResources().getDimensionPixelSize(R.dimen.dp_220);
        mViewModel.createQRCodeBitmap(getShareContent(accountName, nickName), code_size, code_size);
    }

    @Override
    public void initListener() {
    }

    @Autowired
    String nickName;
    @Autowired
    String accountName;

    @Override
    protected void initViewObservable() {
        mViewModel.getQrCodeBitMap().observe(this, bitmap -> mDataBinding.qtCodeImg.setImageBitmap(bitmap));
    }


    /**
     * Builds the text encoded in the QR code: account "a1" and nickname "n1" give
     * "WCloud_ShareHouse:a1##n1##". Java string concatenation turns a null argument into the text
     * "null".
     */
    private String getShareContent(String accountName, String nickName) {
        String content = "WCloud_ShareHouse" +
                ":" +
                accountName +
                "##" +
                nickName +
                "##";
        return content;
    }
}
