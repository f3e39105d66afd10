/*
 * Edits one device timer: the execution time, the weekdays it repeats on, and whether it turns the
 * switch on or off. The picker, repeat dialog and switch dialog each write into activity fields
 * (hourMinSecond, repeatInWeek, switchAdapter.mCurSwitchInfo) and into on-screen labels. The save
 * button reads those fields back through createTimerEntity, and the time comes from the displayed
 * label. An "entity" extra means an existing timer is modified; without it, a new timer is
 * created. A successful action result returns RESULT_OK and closes the screen.
 */
package com.lanmenex.smartlife.device.timer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.widget.dialog.BottomListDialog;
import com.lanmenex.smartlife.common.widget.dialog.PickerDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.data.TimerEntity;
import com.lanmenex.smartlife.device.databinding.DeviceTimerActivityBinding;
import com.lanmenex.smartlife.smart.utils.TimerUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@Route(path = "/device/timer")
public class TimerActivity extends BaseMvvmActivity<TimerViewModel, DeviceTimerActivityBinding> {

    /**
     * Hour at index 0 and minute at index 1; index 2 is only filled when a stored time has a third
     * part, and the picker is always built with zero seconds.
     */
    int[] hourMinSecond = new int[3];

    @Autowired(name = "deviceId")
    String deviceId;

    @Autowired(name = "entity")
    TimerEntity entity;

    @Autowired(name = "switchKey")
    String switchKey;

    BottomListDialog bottomListDialog;
    BottomListDialog dialog;
    private boolean isModify;
    private PickerDialog mPickerDialog;
    private final DialogAdapter mDialogAdapter = new DialogAdapter();
    private SwitchAdapter switchAdapter = new SwitchAdapter();
    private List<Integer> repeatInWeek;
    private SwitchInfo mSavedSwitchInfo;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // Decided once from the injected extra, so a later assignment to entity in onRightClick
        // does not turn a create into a modify.
        isModify = entity != null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_timer_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setRightTitle(R.string.common_save);
        mDataBinding.rlSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        mDataBinding.rlRepeat.setOnClickListener(v -> {
            // The dialog and its adapter are built on the first tap and reused, so day selections
            // persist between openings without rebuilding.
            if (bottomListDialog == null) {
                bottomListDialog = BottomListDialog.show(this, getString(R.string.repeat),
                        getString(R.string.repeat_message), getResources().getStringArray(R.array.repeat_week),
                        mDialogAdapter);
                bottomListDialog.setItemClickListener((d, adapter, view, position) -> {
                    // Tapping a day flips its stored flag, or marks it selected if never tapped;
                    // unselected days stay in the array with false.
                    if (mDialogAdapter.mSelectStatus.indexOfKey(position) != -1) {
                        mDialogAdapter.mSelectStatus.put(position, !mDialogAdapter.mSelectStatus.get(position));
                    } else {
                        mDialogAdapter.mSelectStatus.put(position, true);
                    }
                    mDialogAdapter.notifyDataSetChanged();
                }).setOnDismissListener(di -> {
                    if (repeatInWeek == null) {
                        repeatInWeek = new ArrayList<>();
                    }
                    // Rebuilt from scratch on every dismiss, so only days whose flag is true
                    // survive; SparseBooleanArray iterates keys in ascending order, so taps on 4
                    // then 1 yield [1, 4].
                    repeatInWeek.clear();
                    for (int i = 0; i < mDialogAdapter.mSelectStatus.size(); ++i) {
                        if (mDialogAdapter.mSelectStatus.valueAt(i)) {
                            repeatInWeek.add(mDialogAdapter.mSelectStatus.keyAt(i));
                        }
                    }
                    mDataBinding.tvRepeatWeek.setText(TimerUtils.repeatFormat(this, repeatInWeek));
                });
            } else {
                bottomListDialog.show(this);
            }
        });

        mDataBinding.rlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });

        mDataBinding.btnSetTime.setOnClickListener(v -> showPickerTime());
    }

    @Override
    public void initData() {
        // An existing timer with a stored time restores its state; otherwise defaults apply.
        if (entity != null && !TextUtils.isEmpty(entity.getExecuteTime())) {
            try {
                // "08:30" splits to ["08","30"], giving hour 8 and minute 30. A non-numeric or
                // extra part throws, is caught, and leaves whatever was parsed before it.
                String[] time = entity.getExecuteTime().split(":");
                for (int i = 0; i < time.length; ++i) {
                    hourMinSecond[i] = Integer.valueOf(time[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDataBinding.tvSwitchStatus.setText(getString(entity.isPowerSwitchOpen() ? R.string.status_on : R.string.status_off));
            // Copied so that dialog edits do not change the entity's own list until save.
            repeatInWeek = entity.getRepeat() == null ? null : new ArrayList<>(entity.getRepeat());
            if (repeatInWeek != null) {
                for (Integer day : repeatInWeek) {
                    // Pre-selects the stored days in the repeat dialog; keys are the stored day
                    // values used as list positions.
                    mDialogAdapter.mSelectStatus.put(day, true);
                }
            }
            mDataBinding.tvRepeatWeek.setText(TimerUtils.repeatFormat(this, entity.getRepeat()));
            // A fresh list is built per call, so selection is later matched by value (1 on, 2
            // off), never by object identity.
            switchAdapter.mCurSwitchInfo = entity.isPowerSwitchOpen() ? createSwitchInfoList().get(0) : createSwitchInfoList().get(1);
        } else {
            // New timers default to the current hour and minute with the switch action set to off.
            Calendar calendar = Calendar.getInstance();
            hourMinSecond[0] = calendar.get(Calendar.HOUR_OF_DAY);
            hourMinSecond[1] = calendar.get(Calendar.MINUTE);
            if (switchAdapter != null) {
                switchAdapter.mCurSwitchInfo = createSwitchInfoList().get(1);
            }
            mDataBinding.tvSwitchStatus.setText(getString(R.string.status_off));
            mDataBinding.tvRepeatWeek.setText(TimerUtils.repeatFormat(this, (List<Integer>) null));
        }
        // Writes the label that createTimerEntity later reads as the execute time.
        updateTime(hourMinSecond[0], hourMinSecond[1]);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.deviceID = deviceId;
        mViewModel.switchKey = switchKey;
        mViewModel.getShowLoadingViewEvent().observe(this, visible -> {
            if (visible) {
                // Dismissing the loading dialog by hand clears the loading flag, which
                // onRightClick checks before saving.
                showLoading(true)
                        .setOnDismissListener(d -> mViewModel.getShowLoadingViewEvent().setValue(false));
            } else {
                hideLoading();
            }
        });

        mViewModel.getTimerActionResult().observe(this, new Observer<DeviceTopicMessage>() {
            @Override
            public void onChanged(DeviceTopicMessage message) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        mViewModel.getShowErrorViewEvent().observe(this, new Observer<ViewState.Error<?>>() {
            @Override
            public void onChanged(ViewState.Error<?> dataError) {
                // Code -1 is shown with the same message the list screen uses when the timer count
                // limit is reached.
                if (dataError.code == -1) {
                    ToastUtils.showShort(getString(R.string.device_timer_count));
                }
            }
        });
    }

    /**
     * Value 1 means on at position 0, value 2 means off at position 1; showSwitchDialog relies on
     * these positions.
     */
    private List<SwitchInfo> createSwitchInfoList() {
        List<SwitchInfo> switchInfo = new ArrayList<>();
        SwitchInfo openSwitchInfo = new SwitchInfo();
        openSwitchInfo.setValue(1);
        openSwitchInfo.setSwitchValueDesp(getString(R.string.status_on));
        switchInfo.add(openSwitchInfo);
        SwitchInfo offSwitchInfo = new SwitchInfo();
        offSwitchInfo.setValue(2);
        offSwitchInfo.setSwitchValueDesp(getString(R.string.status_off));
        switchInfo.add(offSwitchInfo);
        return switchInfo;
    }

    private void showSwitchDialog() {
        // The list is reset each time, and the current choice is snapshotted so Cancel can undo
        // the clicks made in this opening.
        switchAdapter.setNewInstance(createSwitchInfoList());
        mSavedSwitchInfo = switchAdapter.mCurSwitchInfo;
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(this, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.device_timer_item_divider));
        if (dialog == null) {
            dialog = BottomListDialog.show(this, getString(R.string.switch_button), switchAdapter, itemDecoration, R.layout.device_timer_switch_dailog_footer, ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_14), 0);
            dialog.setOnFooterViewCreatedListener((d, footer) -> {
                footer.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                    // Confirms the row in mPosition, which is set by item clicks and by
                    // SwitchAdapter.convert when binding the matching row.
                    switchAdapter.mCurSwitchInfo = createSwitchInfoList().get(switchAdapter.mPosition);
                    mDataBinding.tvSwitchStatus.setText(switchAdapter.mCurSwitchInfo.getSwitchValueDesp());
                    d.dismiss();
                });
                footer.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                    switchAdapter.mCurSwitchInfo = mSavedSwitchInfo;
                    d.dismiss();
                });
            });
            dialog.setItemClickListener((d, adapter, view, position) -> {
                SwitchInfo switchInfo = switchAdapter.getItem(position);
                switchAdapter.mPosition = position;
                // Clicking updates mCurSwitchInfo immediately so the highlight moves; it is only
                // kept if the dialog is confirmed.
                if (switchAdapter.mCurSwitchInfo == null || switchInfo.getValue() != switchAdapter.mCurSwitchInfo.getValue()) {
                    switchAdapter.mCurSwitchInfo = switchAdapter.getItem(position);
                    switchAdapter.notifyDataSetChanged();
                }
            });
        } else {
            dialog.show(this);
        }
    }

    private void updateTime(int hour, int minute) {
        // Minutes are zero-padded and hours are not, so 8 and 5 give "8:05"; this exact text is
        // saved as the execute time.
        mDataBinding.tvTime.setText(hour + ":" + new DecimalFormat("00").format(minute));
    }

    private void showPickerTime() {
        // Only a dialog that is showing is dismissed and discarded. A hidden one is reused, and it
        // keeps the time it was built with, because setTime runs only at build.
        hidePickerTime();
        if (mPickerDialog == null) {
            mPickerDialog = new PickerDialog.Builder()
                    .setCyclic(true)
                    .setItemsVisibleCount(3)
                    .setShowFlag(48)
                    .setDividerColor(Color.parseColor("#F6F7F8"))
                    .setDividerWidth(getResources().getDimensionPixelOffset(R.dimen.dp_1))
                    .setTextColorCenter(Color.parseColor("#555E63"))
                    .setTextColorOut(Color.parseColor("#ABB3B8"))
                    .setTextSize(23)
                    .setLineSpacingMultiplier(2.6f)
                    .setTime(hourMinSecond[0], hourMinSecond[1], 0)
                    .setTitle(getString(R.string.timing))
                    .build();
        }
        // Re-registered on every show so the chosen hour and minute update the array and the
        // label.
        mPickerDialog.setOnTimerListener((h, m, s) -> {
            LogUtils.d(h, m, s);
            hourMinSecond[0] = h;
            hourMinSecond[1] = m;
            updateTime(h, m);
        });
        mPickerDialog.show(this);
    }

    private void hidePickerTime() {
        if (mPickerDialog != null && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Ignores taps while a request is in flight.
        if (mViewModel.getShowLoadingViewEvent().getValue() == Boolean.TRUE) {
            return;
        }
        if (entity == null) {
            // A new timer receives the current form values here, and again in createTimerEntity
            // below.
            entity = createTimerEntity(new TimerEntity());
            entity.setEnabled(1);
        }
        if (isModify) {
            mViewModel.modifyTimer(createTimerEntity(entity));
        } else {
            mViewModel.createTimer(createTimerEntity(entity));
        }
    }

    /**
     * Mutates and returns the given entity. A null repeat becomes an empty list. The switch action
     * is on only when value 1 is chosen. Saving always sets enabled to 1, which re-enables a timer
     * that was switched off.
     */
    private TimerEntity createTimerEntity(TimerEntity timerEntity) {
        timerEntity.setExecuteTime(mDataBinding.tvTime.getText().toString());
        timerEntity.setRepeat(repeatInWeek == null ? Collections.emptyList() : repeatInWeek);
        timerEntity.setPowerSwitch(switchAdapter.mCurSwitchInfo != null && switchAdapter.mCurSwitchInfo.value == 1);
        timerEntity.setEnabled(1);
        return timerEntity;
    }

    /**
     * Rows are weekday strings. mSelectStatus maps row position to selected, and the same keys
     * become the repeat days.
     */
    private static class DialogAdapter extends BottomListDialog.ListItemAdapter<String> {
        SparseBooleanArray mSelectStatus = new SparseBooleanArray();

        public DialogAdapter() {
            super(R.layout.device_timer_week_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.title, item);
            int index = getItemPosition(item);
            // A row is highlighted only when its position has an explicit true entry.
            helper.itemView.setSelected(mSelectStatus.indexOfKey(index) != -1 && mSelectStatus.get(index));
        }
    }

    /**
     * mCurSwitchInfo is the chosen action, and mPosition is its row; the activity reads both.
     */
    static class SwitchAdapter extends BottomListDialog.ListItemAdapter<SwitchInfo> {
        SwitchInfo mCurSwitchInfo;
        int mPosition;

        public SwitchAdapter() {
            super(R.layout.device_timer_week_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, SwitchInfo item) {
            if (mCurSwitchInfo != null) {
                helper.itemView.setSelected(mCurSwitchInfo.getValue() == item.getValue());
                // Binding the matching row records its position, so Confirm works without a click.
                if (mCurSwitchInfo.getValue() == item.getValue()) {
                    mPosition = getItemPosition(item);
                }
            }
            helper.setText(android.R.id.title, item.getSwitchValueDesp());
        }
    }

    static class SwitchInfo {
        int value;
        String switchValueDesp;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getSwitchValueDesp() {
            return switchValueDesp;
        }

        public void setSwitchValueDesp(String switchValueDesp) {
            this.switchValueDesp = switchValueDesp;
        }
    }

}
