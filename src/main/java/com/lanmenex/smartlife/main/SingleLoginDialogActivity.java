/*
 * Shows a single-button message screen with the login_conflict text. Confirming removes the stored
 * auth entry and opens the login route. Outside touches and the back key do not close it, so
 * confirm is the only way out.
 */
package com.lanmenex.smartlife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.data.repository.data.SPUtils;

public class SingleLoginDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup happens before setContentView, so it can only hide a title view that exists
        // before the layout is inflated.
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        setFinishOnTouchOutside(false);
        setContentView(R.layout.main_single_login_dialog_activity);
        // After setContentView the same id finds the layout's title text view, which the next
        // lines fill.
        TextView title = findViewById(android.R.id.title);
        TextView cancel = findViewById(R.id.btn_cancel);
        TextView confirm = findViewById(R.id.btn_confirm);
        title.setText(R.string.login_conflict);
        cancel.setVisibility(View.GONE);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        confirm.setOnClickListener(v -> {
            SPUtils.get().remove("auth");
            ARouter.getInstance().build("/login/login").navigation();
        });
        // With the cancel button and divider gone, the confirm button's start is tied to the
        // parent so it takes the space they left.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) confirm.getLayoutParams();
        lp.startToStart = ConstraintSet.PARENT_ID;
        confirm.setLayoutParams(lp);
    }

    /**
     * The empty body consumes the back press, so the screen stays open.
     */
    @Override
    public void onBackPressed() {

    }
}
