/*
 * Runs the verification-code step of the shared register or reset flow through the parent's
 * RegisterOrForgetViewModel. Input callbacks enable Next only while a code is complete, and Next
 * sends the code to onVerCodeNext. A countdown LiveData from the same model drives the tip: each
 * tick shows the seconds left, and at zero or below it shows a clickable resend link. The keyboard
 * is shown in initView and hidden in onDetach.
 */
package com.lanmenex.smartlife.login.fragment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.widget.SeparateEditText;
import com.lanmenex.smartlife.login.R;
import com.lanmenex.smartlife.login.RegisterOrForgetViewModel;
import com.lanmenex.smartlife.login.databinding.LoginVerCodeFragmentBinding;

@Route(path = "/login/ver_code_fragment")
public class VerCodeFragment extends BaseMvvmFragment<CommonViewModel, LoginVerCodeFragmentBinding> {
    private RegisterOrForgetViewModel mRootViewModel;

    @Override
    protected int getContentLayoutId() {
        return R.layout.login_ver_code_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initView() {
        mRootViewModel = getRootViewModel(RegisterOrForgetViewModel.class);
        KeyboardUtils.showSoftInput(mDataBinding.codeEdit);
        //Disable edittext long click event
        mDataBinding.codeEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the field's default long-press
                // handling never runs.
                return true;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps the soft keyboard from staying open after this step leaves.
        KeyboardUtils.hideSoftInput(mDataBinding.codeEdit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mDataBinding.btnNext.setOnClickListener(view -> mRootViewModel.onVerCodeNext(mDataBinding.codeEdit.getText().toString()));
        mDataBinding.codeEdit.setOnInputListener(new SeparateEditText.OnInputListener() {
            @Override
            public void onInputChanged(String str) {
                // Any change disables Next, and only a finished input enables it again.
                super.onInputChanged(str);
                mDataBinding.btnNext.setEnabled(false);
            }

            @Override
            public void onInputFinished(String str) {
                mDataBinding.btnNext.setEnabled(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the field from the view model's authCode on every resume.
        mDataBinding.codeEdit.setText(mRootViewModel.authCode);
    }

    @Override
    protected void initViewObservable() {
        // Observing with the fragment as owner stops tick delivery when it is no longer active.
        mRootViewModel.getCountDownEvent().observe(this, this::onTimerTick);
    }

    /**
     * time is in milliseconds, and integer division drops the remainder, so 59500 shows "(59s)"
     * and 999 shows "(0s)"; at 0 or below the resend link replaces the countdown.
     */
    private void onTimerTick(long time) {
        if (time <= 0) {
            onTimerFinish();
        } else {
            String text = getString(R.string.login_ver_code_tips, mRootViewModel.userName);
            String temp = "(" + (time / 1000) + "s)";
            SpannableString spannableString = new SpannableString(text + temp);
            int color = ContextCompat.getColor(requireContext(), R.color.login_color_B85642);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // Only the appended "(Ns)" suffix is coloured; the span starts at the tip text's
            // length and covers the suffix's length.
            spannableString.setSpan(foregroundColorSpan, text.length(), text.length() + temp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mDataBinding.sendTips.setText(spannableString);
        }
    }

    private void onTimerFinish() {
        String text = getString(R.string.login_ver_code_tips, mRootViewModel.userName);
        String link = getString(R.string.login_reacquire);
        SpannableString spannableString = new SpannableString(text + link);
        int color = ContextCompat.getColor(requireContext(), R.color.login_color_6AD1F5);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Uses the link colour with no underline or shadow, so the resend text looks like
                // coloured text rather than a default link.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View view) {
                // Resends to the same userName; true is the second argument that sendVerCode takes
                // here.
                mRootViewModel.sendVerCode(mRootViewModel.userName, true);
            }
        };
        spannableString.setSpan(colorSpan, text.length(), text.length() + link.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickSpan, text.length(), text.length() + link.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send clicks to the ClickableSpan.
        mDataBinding.sendTips.setMovementMethod(LinkMovementMethod.getInstance());
        mDataBinding.sendTips.setText(spannableString);
    }

    @Override
    public boolean onBackPressed() {
        // viewType 3 returns false, leaving Back to the host; every other type consumes it and
        // lets the view model step back.
        if (mRootViewModel.viewType == 3) {
            return false;
        }
        mRootViewModel.onBackPressed();
        return true;
    }
}
