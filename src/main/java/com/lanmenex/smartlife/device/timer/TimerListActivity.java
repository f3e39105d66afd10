/*
 * Lists the timers of one device and launches TimerActivity to add or edit them. The list reloads
 * when the editor returns RESULT_OK or when a timer action result arrives. Each row also has an
 * enable switch and a delete button, which call the shared view model directly. The page shows a
 * full-screen loading state until the first load event, and the loading dialog is suppressed while
 * that state is displayed.
 */
package com.lanmenex.smartlife.device.timer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.core.callback.LoadingCallback;
import com.lanmenex.smartlife.common.databinding.LayoutListViewBinding;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.data.TimerEntity;
import com.lanmenex.smartlife.smart.utils.TimerUtils;

@Route(path = "/device/timer_list")
public class TimerListActivity extends BaseMvvmActivity<TimerViewModel, LayoutListViewBinding> {

    @Autowired(name = "deviceId")
    String deviceId;

    @Autowired(name = "switchKey")
    String switchKey;

    private TimerAdapter mAdapter = new TimerAdapter();

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_list_view;
    }

    @Override
    public void initView() {
        // Stays on the loading page until any init loading event arrives, whichever value it
        // carries.
        getLoadService().showCallback(loadingCallbackClass);
        mTitleBar.setRightTitle(R.string.scene_add);
        mDataBinding.list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.list.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            openTimerSettingsActivity(mAdapter.getItem(position));
        });
    }

    @Override
    public void initData() {
        mViewModel.deviceID = deviceId;
        mViewModel.switchKey = switchKey;
        // The device id and switch key must be set before the request, which reads them from the
        // view model.
        mViewModel.sendGetTimerTaskList();
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getTimerList().observe(this, timerEntities -> {
            mAdapter.removeEmptyView();
            // A null or empty result shows the empty layout, and the empty list is still applied
            // so old rows disappear.
            if (timerEntities == null || timerEntities.isEmpty()) {
                mAdapter.setEmptyView(R.layout.layout_empty_view);
                ((TextView) mAdapter.getEmptyLayout().findViewById(android.R.id.title)).setText(R.string.device_delete_timer);
            }
            mAdapter.setNewInstance(timerEntities);
        });

        mViewModel.getTimerActionResult().observe(this, new Observer<DeviceTopicMessage>() {
            @Override
            public void onChanged(DeviceTopicMessage deviceTopicMessage) {
                mViewModel.sendGetTimerTaskList();
            }
        });

        mViewModel.getShowInitLoadingViewEvent().observe(this, visible -> {
            getLoadService().showSuccess();
        });


        mViewModel.getShowLoadingViewEvent().observe(this, visible -> {
            // The loading dialog is not shown over the initial full-screen loading page.
            if (getLoadService().getCurrentCallback() == LoadingCallback.class) {
                return;
            }
            if (visible) {
                showLoading(true);
            } else {
                hideLoading();
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // With ten or more timers, 9 < 10, adding is refused and the count-limit message is shown.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 9) {
            ToastUtils.showShort(getString(R.string.device_timer_count));
            return;
        }
        openTimerSettingsActivity(null);
    }

    private void openTimerSettingsActivity(TimerEntity entity) {
        Postcard postcard = ARouter.getInstance().build("/device/timer");
        postcard.withString("deviceId", deviceId);
        postcard.withString("switchKey", switchKey);
        // An entity is passed only for edits; its absence makes the editor create a new timer.
        if (entity != null) {
            postcard.withObject("entity", entity);
        }
        postcard.navigation(this, 0x63);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(requestCode, resultCode);
        // Any successful return reloads the list, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            mViewModel.sendGetTimerTaskList();
        }
    }

    class TimerAdapter extends BaseQuickAdapter<TimerEntity, BaseViewHolder> {

        public TimerAdapter() {
            super(R.layout.device_timer_list_item);
            addChildClickViewIds(R.id.cl_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TimerEntity item) {
            helper.setText(R.id.tv_timer_time, item.getExecuteTime());
            helper.setText(R.id.tv_timer_status, item.isPowerSwitchOpen() ? R.string.status_on : R.string.status_off);
            helper.setText(R.id.tv_timer_week, TimerUtils.repeatFormat(getContext(), item.getRepeat()));
            ((SwitchCompat) helper.getView(R.id.switch_button)).setOnCheckedChangeListener(null);
            ((SwitchCompat) helper.getView(R.id.switch_button)).setChecked(item.getEnabled() == 1);
            ((SwitchCompat) helper.getView(R.id.switch_button)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mViewModel != null) {
                        // Sets the enabled flag on the row's item and sends it as a modification,
                        // with no local rollback on failure.
                        item.setEnabled(isChecked ? 1 : 0);
                        mViewModel.modifyTimer(item);
                    }
                }
            });
            helper.getView(R.id.btn_swipe_delete).setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.deleteTimer(item);
                }
            });
            // Chooses the card background by position: a single row gets the full card, the first
            // row the top piece, the last row the bottom piece, and all others the middle piece.
            // The divider is hidden under the last row.
            int position = getItemPosition(item);
            boolean isFirst = position == 0;
            boolean isLast = position == getDefItemCount() - 1;

            if (isFirst && isLast) {
                helper.itemView.setBackgroundResource(R.mipmap.bg_card);
            } else if (isFirst) {
                helper.itemView.setBackgroundResource(R.mipmap.bg_card_top);
            } else if (isLast) {
                helper.itemView.setBackgroundResource(R.mipmap.bg_card_bottom);
            } else {
                helper.itemView.setBackgroundResource(R.mipmap.bg_card_middle);
            }
            helper.setVisible(R.id.divider, !isLast);
        }
    }
}
