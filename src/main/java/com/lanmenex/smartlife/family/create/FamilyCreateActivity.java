/*
 * Screen that collects a house name and a set of ticked room names, then asks
 * FamilyCreateViewModel to create the house. Rooms are CheckBoxes in roomBox: initView fills it
 * with the default names from resources, all ticked, and the add-room dialog appends more through
 * addRoom. The title bar's right action gathers the trimmed name and the ticked texts. The view
 * model's loading, created and error LiveData drive the spinner, the RESULT_OK finish and a toast.
 */
package com.lanmenex.smartlife.family.create;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyNewActivityBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a house: its name and the rooms ticked (the usual ones, plus any the user adds). Opened
 * from the house switcher and the family manager; finishes with RESULT_OK once created.
 */
@Route(path = "/family/create")
public class FamilyCreateActivity extends BaseMvvmActivity<FamilyCreateViewModel, FamilyNewActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_new_activity;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.family_create));
        mTitleBar.setRightTitle(R.string.common_save);
        // Each default name becomes a ticked box, so an untouched screen submits every default
        // room.
        for (String room : getResources().getStringArray(R.array.family_default_rooms)) {
            addRoom(room);
        }
    }

    /**
     * Every child of roomBox must be a CheckBox, because onRightClick casts each one. New boxes
     * start ticked and are added at the end.
     */
    private void addRoom(CharSequence name) {
        CheckBox box = new CheckBox(this);
        box.setText(name);
        box.setChecked(true);
        mDataBinding.roomBox.addView(box);
    }

    @Override
    public void initListener() {
        // The dialog hands its text to addRoom. Nothing here checks for duplicates, so a repeated
        // name is sent twice if both boxes are ticked.
        mDataBinding.btnAddRoom.setOnClickListener(v -> CommonEditDialog.show(this,
                getString(R.string.family_room_add), "", getString(R.string.room_name_hint), true, this::addRoom));
    }

    @Override
    public void onRightClick(View view) {
        String name = mDataBinding.familyNameInput.getText().toString().trim();
        // A name made only of spaces is empty after trim, so it stops here with a hint toast and
        // the view model is not called.
        if (name.isEmpty()) {
            ToastUtils.showShort(R.string.family_name_input_hint);
            return;
        }
        List<String> rooms = new ArrayList<>();
        // Names keep their on-screen order. For example, with three defaults, one unticked, plus
        // one added ticked room, three names are sent.
        for (int i = 0; i < mDataBinding.roomBox.getChildCount(); i++) {
            CheckBox box = (CheckBox) mDataBinding.roomBox.getChildAt(i);
            if (box.isChecked()) rooms.add(box.getText().toString());
        }
        mViewModel.createHouse(name, rooms);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        // The emitted list itself is not read; any emission counts as success.
        mViewModel.getCreated().observe(this, houses -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
        // The error code is turned into a message for the toast. The screen stays open, so saving
        // can be tried again.
        mViewModel.getShowErrorViewEvent().observe(this, error ->
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code)));
    }
}
