/*
 * Lets the user pick a time of day and optional repeat days for a scene's timer condition, then
 * hands that condition back to the calling screen. initView reads the condition and list position
 * passed in, and initData fills the time and repeat rows either from the current clock or from the
 * stored cron. The time picker and the repeat dialog then write into the shared hourMinSecond
 * array and the repeatInWeek list. The title bar's right button turns that state into a cron
 * string through createTimerCondition and finishes with RESULT_OK.
 */
package com.lanmenex.smartlife.smart;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.widget.dialog.BottomListDialog;
import com.lanmenex.smartlife.common.widget.dialog.PickerDialog;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCondtion;
import com.lanmenex.smartlife.smart.constant.DeviceFuncType;
import com.lanmenex.smartlife.smart.databinding.SmartTimerActivityBinding;
import com.lanmenex.smartlife.smart.utils.TimerUtils;
import com.lanmenex.smartlife.smart.viewmodel.SceneTimerViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SceneTimerActivity extends BaseMvvmActivity<SceneTimerViewModel, SmartTimerActivityBinding> {
    private PickerDialog mPickerDialog;
    BottomListDialog bottomListDialog;
    /**
     * Selected repeat days as repeat-dialog row positions; null or empty means the timer does not
     * repeat, and each dismiss of the dialog rebuilds it in ascending order.
     */
    private List<Integer> repeatInWeek;
    /**
     * Kept for the whole activity so the per-day selection survives closing and reopening the
     * repeat dialog, which is built only once.
     */
    private final DialogAdapter mDialogAdapter = new DialogAdapter();

    WCloudSceneCondtion condition;
    int position;
    /**
     * Despite the name, index 0 holds the minute and index 1 the hour; the picker callback and the
     * cron built in createTimerCondition both rely on this order, and index 2 is never read.
     */
    int[] hourMinSecond = new int[3];

    @Override
    protected int getContentLayoutId() {
        return R.layout.smart_timer_activity;
    }

    @Override
    protected void initViewObservable() {
    }

    @Override
    public void initView() {
        // The condition being edited and its place in the caller's list (none for a new timer).
        condition = (WCloudSceneCondtion) getIntent().getSerializableExtra("condition");
        // Defaults to 0 when absent; it is only sent back when an existing condition is being
        // edited.
        position = getIntent().getIntExtra("position", 0);
        mTitleBar.setTitle(getString(R.string.timing));
        mTitleBar.setRightTitle(getString(R.string.scene_next_step));
    }

    @Override
    public void initListener() {
        mDataBinding.sceneTimerRepeat.setOnClickListener(v -> {
            // The dialog is built on the first tap only; later taps re-show the same instance, so
            // its listeners and the adapter's selection carry over.
            if (bottomListDialog == null) {
                bottomListDialog = BottomListDialog.show(this,
                        getString(R.string.repeat),
                        getString(R.string.repeat_message),
                        getResources().getStringArray(R.array.repeat_week),
                        mDialogAdapter);
                // Here position is the tapped dialog row, not the field; a tap flips that row's
                // flag, and the first tap on a never-touched row selects it.
                bottomListDialog.setItemClickListener((dialog, adapter, view, position) -> {
                    if (mDialogAdapter.mSelectStatus.indexOfKey(position) != -1) {
                        mDialogAdapter.mSelectStatus.put(position, !mDialogAdapter.mSelectStatus.get(position));
                    } else {
                        mDialogAdapter.mSelectStatus.put(position, true);
                    }
                    // Rebinds every row so convert redraws each row's selected state.
                    mDialogAdapter.notifyDataSetChanged();
                });
                // Rebuilt from the flags that are true; SparseBooleanArray iterates keys in
                // ascending order, so tapping rows 5 then 1 gives [1, 5].
                bottomListDialog.setOnDismissListener(dialog -> {
                    if (null == repeatInWeek) {
                        repeatInWeek = new ArrayList<>();
                    }
                    repeatInWeek.clear();
                    for (int i = 0; i < mDialogAdapter.mSelectStatus.size(); i++) {
                        if (mDialogAdapter.mSelectStatus.valueAt(i)) {
                            repeatInWeek.add(mDialogAdapter.mSelectStatus.keyAt(i));
                        }
                    }
                    mDataBinding.sceneTimerRepeat.setDetail(TimerUtils.repeatFormat(this, repeatInWeek));
                });
            } else {
                bottomListDialog.show(this);
            }
        });

        mDataBinding.sceneTimer.setOnClickListener(v -> showPickerTime());
    }

    @Override
    public void initData() {
        if (null == condition) {
            Calendar calendar = Calendar.getInstance();
            // A new timer starts at the current hour and minute; seconds are never taken, because
            // the cron always uses 0.
            hourMinSecond[0] = calendar.get(Calendar.MINUTE);
            hourMinSecond[1] = calendar.get(Calendar.HOUR_OF_DAY);
            mDataBinding.sceneTimer.setDetail(TimerUtils.hourSecondTrans(hourMinSecond[1], hourMinSecond[0]));
            mDataBinding.sceneTimerRepeat.setDetail(TimerUtils.repeatFormat(this, repeatInWeek));
        } else {
            // When editing, the time and days come from the stored cron. The days go into
            // mSelectStatus and repeatInWeek, so Next keeps them if the dialog is not opened.
            if (!TextUtils.isEmpty(condition.getCron())) {
                // getTimer may give null or a short array, so the display is guarded here and
                // onRightClick checks again before building a cron.
                hourMinSecond = TimerUtils.getTimer(condition.getCron());
                if (null != hourMinSecond && hourMinSecond.length > 1) {
                    mDataBinding.sceneTimer.setDetail(TimerUtils.hourSecondTrans(hourMinSecond[1], hourMinSecond[0]));
                }
                int[] weekList = TimerUtils.getWeekList(condition.getCron());
                if (null != weekList && weekList.length > 0) {
                    repeatInWeek = new ArrayList<>();
                    for (int week : weekList) {
                        mDialogAdapter.mSelectStatus.put(week, true);
                        repeatInWeek.add(week);
                    }
                }
                // The label is formatted from weekList itself, so it is also set when the cron
                // holds no days.
                mDataBinding.sceneTimerRepeat.setDetail(TimerUtils.repeatFormat(this, weekList));
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Next does nothing until an hour and a minute are known, for example when the stored cron
        // could not be parsed.
        if (null == hourMinSecond || hourMinSecond.length < 2) {
            return;
        }
        Intent intent = new Intent();
        // Must be read before createTimerCondition, which assigns a new object to this.condition
        // when it is null; read afterwards it would always be true and a new timer would also send
        // a position.
        boolean editing = null != this.condition;
        WCloudSceneCondtion condition = createTimerCondition();
        List<WCloudSceneCondtion> conditionList = new ArrayList<>();
        conditionList.add(condition);
        intent.putExtra("condition", condition);
        // The cast picks the Serializable overload of putExtra; the List type is not Serializable,
        // but the ArrayList behind it is.
        intent.putExtra("conditionList", (Serializable) conditionList);
        if (editing) {
            intent.putExtra("position", position);
        }
        intent.putExtra("funcType", DeviceFuncType.CONDITION.getValue());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 构建自动场景-时间条件(定时调度)
     */
    private WCloudSceneCondtion createTimerCondition() {
        // An existing condition is changed in place, so its other fields are kept and only cron,
        // is_loop and type are overwritten.
        if (this.condition == null) {
            this.condition = new WCloudSceneCondtion();
        }
        // Days are joined with commas, or "*" when none are chosen.
        StringBuilder repeatBuilder = new StringBuilder(); //星期规则
        if (null != repeatInWeek && repeatInWeek.size() != 0) {
            for (Integer week : repeatInWeek) {
                repeatBuilder.append(TextUtils.isEmpty(repeatBuilder) ? (week + "") : ("," + week));
            }
        } else {
            repeatBuilder.append("*");
        }
        // Fields are second, minute, hour, day of month, month and day of week; for example 7:30
        // with days 1 and 3 gives "0 30 7 * * 1,3", and with no days "0 30 7 * * *".
        String cron = "0" + " " + hourMinSecond[0] + " " + hourMinSecond[1] + " " + "*" + " " + "*" + " " + repeatBuilder.toString();
        condition.setCron(cron);
        // is_loop is 1 when at least one day is chosen and 0 otherwise; every condition built here
        // gets type 2.
        condition.setIs_loop(null == repeatInWeek || repeatInWeek.size() == 0 ? 0 : 1);
        condition.setType(2);

        return condition;
    }

    /**
     * 显示时间选择弹窗
     */
    private void showPickerTime() {
        // A picker that is still showing is dismissed and dropped, so a new one is built from the
        // current time; otherwise the existing one is reused, and setTime is applied only when a
        // dialog is built.
        hidePickerTime();
        if (null == mPickerDialog) {
            PickerDialog.Builder builder = new PickerDialog.Builder()
                    .setCyclic(true)
                    .setItemsVisibleCount(3)
                    .setShowFlag(Gravity.TOP)
                    .setDividerColor(Color.parseColor("#F6F7F8"))
                    .setDividerWidth(getResources().getDimensionPixelOffset(R.dimen.dp_1))
                    .setTextColorCenter(Color.parseColor("#555E63"))
                    .setTextColorOut(Color.parseColor("#ABB3B8"))
                    .setTextSize(23)
                    .setLineSpacingMultiplier(2.6f);
            mPickerDialog = builder.setTime(hourMinSecond[1], hourMinSecond[0], 0)
                    .setTitle(getString(R.string.timing))
                    .build();
        }
        // The listener is set again on every show; it stores minute in index 0 and hour in index 1
        // and drops the seconds.
        mPickerDialog.setOnTimerListener((hour, minute, second) -> {
            LogUtils.d(hour, minute, second);
            hourMinSecond[0] = minute;
            hourMinSecond[1] = hour;
            updateTime(hour, minute);
        });
        mPickerDialog.show(this);
    }

    /**
     * 隐藏定时
     */
    private void hidePickerTime() {
        // The reference is cleared only when the dialog was showing; a hidden one stays cached for
        // reuse.
        if (null != mPickerDialog && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
        }
    }

    /**
     * 更新显示的定时时间
     */
    private void updateTime(int hour, int minutes) {
        mDataBinding.sceneTimer.setDetail(TimerUtils.hourSecondTrans(hour, minutes));
    }

    /**
     * Rows of the repeat dialog; selection is keyed by row position, the same numbers that go into
     * repeatInWeek and the cron.
     */
    private static class DialogAdapter extends BottomListDialog.ListItemAdapter<String> {
        SparseBooleanArray mSelectStatus = new SparseBooleanArray();

        public DialogAdapter() {
            super(R.layout.smart_timer_week_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.title, item);
            // The position is looked up from the item text, and a row counts as selected only when
            // its key exists and is true.
            int itemPosition = getItemPosition(item);
            helper.itemView.setSelected(mSelectStatus.indexOfKey(itemPosition) != -1 && mSelectStatus.get(itemPosition));
        }
    }
}
