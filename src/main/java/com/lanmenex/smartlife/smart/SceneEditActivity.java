/*
 * Runs one scene edit session over two activity-owned lists, conditions and actions, each shown by
 * a RowAdapter. initView reads sceneId and builds the adapters, initData asks the view model for
 * an existing scene's detail, and the detail observer stores it in scene and refills both lists.
 * Pickers opened from pickDevice or a row click return lists that onActivityResult splices in,
 * using ADD to append or EDIT to replace. onRightClick checks the lists and sends them in a fresh
 * WCloudSceneCreateInfo while scene is null, otherwise in the fetched scene; a successful save or
 * delete ends in done().
 */
package com.lanmenex.smartlife.smart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.BottomListDialog;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneAction;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCondtion;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCreateInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDetailInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDeviceInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneInfo;
import com.lanmenex.smartlife.smart.constant.DeviceFuncType;
import com.lanmenex.smartlife.smart.databinding.SmartAutoDetailActivityBinding;
import com.lanmenex.smartlife.smart.utils.TimerUtils;
import com.lanmenex.smartlife.smart.viewmodel.SceneEditViewModel;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A scene editor on smart_auto_detail_activity: a new scene, or the one whose "sceneId" extra it
 * gets. The name, the conditions (auto scenes: a timer or a device feature) and the tasks (device
 * features) are edited here; a row opens its picker again, a long press removes it. Save creates
 * or updates the scene; delete removes it. Either tells the scene list (EventBus) and returns OK.
 */
public abstract class SceneEditActivity<VM extends SceneEditViewModel<?>> extends BaseMvvmActivity<VM, SmartAutoDetailActivityBinding> {
    /**
     * Request codes for the pickers: ADD appends the returned rows at the end, EDIT replaces the
     * row whose index came back as position.
     */
    private static final int ADD = 1;
    private static final int EDIT = 2;

    /**
     * Empty or absent for a new scene, which hides delete and skips the fetch.
     */
    private String sceneId;
    /**
     * Null until the detail arrives; once set, save updates this object instead of creating a
     * scene.
     */
    private WCloudSceneDetailInfo scene;
    /**
     * Passed to conditionAdapter as its rows and sent as condition_list on save; refilled in
     * place, never replaced.
     */
    private final List<WCloudSceneCondtion> conditions = new ArrayList<>();
    /**
     * Same role for tasks: the rows of actionAdapter and action_list on save.
     */
    private final List<WCloudSceneAction> actions = new ArrayList<>();
    private RowAdapter conditionAdapter;
    private RowAdapter actionAdapter;

    /** SceneTriggerMode value of the scenes this editor creates. */
    protected abstract int getSceneType();

    /** Auto scenes have conditions and an enable switch. */
    protected abstract boolean hasConditions();

    @Override
    protected int getContentLayoutId() {
        return R.layout.smart_auto_detail_activity;
    }

    @Override
    public void initView() {
        sceneId = getIntent().getStringExtra("sceneId");
        mTitleBar.setTitle(R.string.smart_scene_edit_title);
        mTitleBar.setRightTitle(R.string.smart_scene_save);
        // Manual scenes hide the condition area and the enable switch; the switch starts on, so a
        // new auto scene saves as enabled unless it is turned off.
        int conditionVisibility = hasConditions() ? View.VISIBLE : View.GONE;
        mDataBinding.layoutConditionDefault.setVisibility(conditionVisibility);
        mDataBinding.layoutAddCondition.setVisibility(conditionVisibility);
        mDataBinding.rvSceneCondition.setVisibility(conditionVisibility);
        mDataBinding.switchSceneEnable.setVisibility(conditionVisibility);
        mDataBinding.switchSceneEnable.setChecked(true);
        // Only a scene with an id can be deleted.
        mDataBinding.tvSceneDelete.setVisibility(TextUtils.isEmpty(sceneId) ? View.GONE : View.VISIBLE);
        conditionAdapter = new RowAdapter(conditions);
        actionAdapter = new RowAdapter(actions);
        mDataBinding.rvSceneCondition.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.rvSceneCondition.setAdapter(conditionAdapter);
        mDataBinding.rvSceneTask.setLayoutManager(new LinearLayoutManager(this));
        mDataBinding.rvSceneTask.setAdapter(actionAdapter);
    }

    @Override
    public void initData() {
        // A new scene has nothing to fetch; for an existing one the result reaches the
        // getSceneDetail observer.
        if (!TextUtils.isEmpty(sceneId)) {
            mViewModel.fetchSceneDetailInfo(sceneId);
        }
    }

    @Override
    public void initListener() {
        // The dialog result is trimmed, so a name of only spaces becomes empty and save then
        // refuses it.
        mDataBinding.tvSceneName.setOnClickListener(v -> CommonEditDialog.show(this, getString(R.string.smart_scene_name),
                mDataBinding.tvSceneName.getText().toString(), getString(R.string.smart_scene_name),
                content -> mDataBinding.tvSceneName.setText(content.toString().trim())));
        // Icon and row area open the same picker; the condition picker also offers the timer.
        View.OnClickListener addCondition = v -> pickDevice(DeviceFuncType.CONDITION);
        mDataBinding.ivAddCondition.setOnClickListener(addCondition);
        mDataBinding.viewAddCondition.setOnClickListener(addCondition);
        View.OnClickListener addTask = v -> pickDevice(DeviceFuncType.ACTION);
        mDataBinding.ivAddTask.setOnClickListener(addTask);
        mDataBinding.viewAddTask.setOnClickListener(addTask);
        // Type 2 conditions are timers and reopen the timer screen; others reopen the feature
        // list. The index goes along as position so the result replaces this row.
        conditionAdapter.setOnItemClickListener((a, v, position) -> {
            WCloudSceneCondtion condition = conditions.get(position);
            startActivityForResult(new Intent(this, condition.getType() == 2 ? SceneTimerActivity.class : SceneDeviceFeaturesActivity.class)
                    .putExtra("funcType", DeviceFuncType.CONDITION.getValue())
                    .putExtra("condition", condition).putExtra("position", position), EDIT);
        });
        // Tasks always reopen the feature list, again passing their index for replacement.
        actionAdapter.setOnItemClickListener((a, v, position) -> startActivityForResult(new Intent(this, SceneDeviceFeaturesActivity.class)
                .putExtra("funcType", DeviceFuncType.ACTION.getValue())
                .putExtra("action", actions.get(position)).putExtra("position", position), EDIT));
        // A long press deletes the row at once, without a prompt.
        conditionAdapter.setOnItemLongClickListener((a, v, position) -> remove(conditionAdapter, position));
        actionAdapter.setOnItemLongClickListener((a, v, position) -> remove(actionAdapter, position));
        // Deletion asks for confirmation first; the view model's result arrives through
        // getDeleteResult.
        mDataBinding.tvSceneDelete.setOnClickListener(v -> MessageDialog.show(this, getString(R.string.smart_scene_delete_confirm), null, null, null)
                .setConfirmClickListener(dialog -> mViewModel.deleteScene(sceneId)));
    }

    /**
     * Removes by index and redraws the whole list; returning true marks the long press as handled.
     */
    private boolean remove(RowAdapter adapter, int position) {
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
        return true;
    }

    /** The house's devices (conditions also offer the timer first); the pick opens its feature list. */
    private void pickDevice(DeviceFuncType type) {
        List<DeviceDetail> devices = mViewModel.getAllDeviceListByHouseId();
        // Only the condition picker lists the timing entry, at index 0, which shifts every device
        // down by one.
        boolean timer = type == DeviceFuncType.CONDITION;
        List<String> names = new ArrayList<>();
        if (timer) {
            names.add(getString(R.string.timing));
        }
        for (DeviceDetail device : devices) {
            names.add(device.getName());
        }
        // With the timing entry present the list is never empty, so this only stops a task pick in
        // a house with no devices.
        if (names.isEmpty()) {
            ToastExUtils.showCustomToast(1, getString(R.string.smart_no_devices));
            return;
        }
        BottomListDialog.showDefault(this, getString(R.string.smart_choose_device), "", names, R.layout.smart_timer_week_item,
                (helper, item) -> helper.setText(android.R.id.title, item))
                .setItemClickListener((dialog, adapter, view, position) -> {
                    dialog.dismiss();
                    // Position 0 of a condition pick opens an empty timer screen as a new
                    // condition.
                    if (timer && position == 0) {
                        startActivityForResult(new Intent(this, SceneTimerActivity.class), ADD);
                        return;
                    }
                    // Example: for a condition with devices [lamp, fan] the list reads [timing,
                    // lamp, fan], so position 2 maps to devices.get(1), the fan; for a task,
                    // position 1 is the fan directly.
                    DeviceDetail device = devices.get(timer ? position - 1 : position);
                    // The device info copies id, product key, room and online state; room_name
                    // later fills the row's second line.
                    WCloudSceneDeviceInfo info = new WCloudSceneDeviceInfo();
                    info.setDevice_id(device.getDeviceId());
                    info.setProductKey(device.getProductKey());
                    info.setRoom_name(device.getRoomName());
                    info.setOnline(device.getOnline());
                    Intent intent = new Intent(this, SceneDeviceFeaturesActivity.class).putExtra("funcType", type.getValue());
                    // The new condition or task is prefilled with the device and flagged with
                    // addCondition or addAction; its result comes back under ADD.
                    if (timer) {
                        WCloudSceneCondtion condition = new WCloudSceneCondtion();
                        condition.setDevice_id(device.getDeviceId());
                        condition.setProduct_key(device.getProductKey());
                        condition.setName(device.getName());
                        condition.setDevice_info(info);
                        intent.putExtra("condition", condition).putExtra("addCondition", true);
                    } else {
                        WCloudSceneAction action = new WCloudSceneAction();
                        action.setDevice_id(device.getDeviceId());
                        action.setProduct_key(device.getProductKey());
                        action.setName(device.getName());
                        action.setType(1);
                        action.setDevice_info(info);
                        intent.putExtra("action", action).putExtra("addAction", true);
                    }
                    startActivityForResult(intent, ADD);
                });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the rows untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A result without funcType counts as a condition, and the returned rows are read from
        // conditionList or actionList to match.
        boolean condition = data.getIntExtra("funcType", DeviceFuncType.CONDITION.getValue()) == DeviceFuncType.CONDITION.getValue();
        List<Serializable> picked = (List<Serializable>) data.getSerializableExtra(condition ? "conditionList" : "actionList");
        RowAdapter adapter = condition ? conditionAdapter : actionAdapter;
        List<Serializable> rows = adapter.getData();
        // Without EDIT the returned rows are appended at the end.
        int position = rows.size();
        // EDIT removes the old row and inserts the returned rows in its place: rows [a, b, c] with
        // position 1 and returned [x, y] become [a, x, y, c]. A missing position counts as 0, and
        // a null list leaves the row removed.
        if (requestCode == EDIT) {
            position = data.getIntExtra("position", 0);
            rows.remove(position);
        }
        if (picked != null) {
            rows.addAll(position, picked);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View view) {
        // Checks run in order: a name, at least one condition for auto scenes, then at least one
        // task; the first failure shows a toast and stops.
        String name = mDataBinding.tvSceneName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastExUtils.showCustomToast(1, getString(R.string.smart_scene_need_name));
            return;
        }
        if (hasConditions() && conditions.isEmpty()) {
            ToastExUtils.showCustomToast(1, getString(R.string.smart_scene_need_condition));
            return;
        }
        if (actions.isEmpty()) {
            ToastExUtils.showCustomToast(1, getString(R.string.smart_scene_need_task));
            return;
        }
        // Manual scenes always save 1; auto scenes save 1 with the switch on and 2 with it off.
        int enable = !hasConditions() || mDataBinding.switchSceneEnable.isChecked() ? 1 : 2;
        // Without a fetched scene a new one is built; house_id becomes text by concatenation, and
        // action_num counts the tasks, so 3 tasks give 3.
        if (scene == null) {
            WCloudSceneCreateInfo info = new WCloudSceneCreateInfo();
            info.setHouse_id(mViewModel.getHouseId() + "");
            info.setScene_name(name);
            info.setType(getSceneType());
            info.setEnable(enable);
            info.setAction_list(actions);
            info.setCondition_list(conditions);
            info.setAction_num(actions.size());
            mViewModel.createScene(info);
        } else {
            // Updating reuses the fetched object, so its task_id, house_id, type and background go
            // back unchanged.
            scene.setScene_name(name);
            scene.setEnable(enable);
            scene.setAction_list(actions);
            scene.setCondition_list(conditions);
            mViewModel.updateScene(scene);
        }
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getSceneDetail().observe(this, state -> state.onSuccess(detail -> {
            // A null detail keeps the screen as it is.
            if (detail == null) {
                return;
            }
            // Storing it turns the next save into an update.
            scene = detail;
            mDataBinding.tvSceneName.setText(detail.getScene_name());
            // Any enable value other than 1 shows the switch off.
            mDataBinding.switchSceneEnable.setChecked(detail.getEnable() == 1);
            // The lists are refilled in place because the adapters were built on them; a null list
            // from the server leaves that section empty.
            conditions.clear();
            if (detail.getCondition_list() != null) {
                conditions.addAll(detail.getCondition_list());
            }
            actions.clear();
            if (detail.getAction_list() != null) {
                actions.addAll(detail.getAction_list());
            }
            conditionAdapter.notifyDataSetChanged();
            actionAdapter.notifyDataSetChanged();
        }).onError(this::showError));
        // Save and delete both close the screen through done on success and only show a toast on
        // error.
        mViewModel.getSaveResult().observe(this, state -> state.onSuccess(o -> done()).onError(this::showError));
        mViewModel.getDeleteResult().observe(this, state -> state.onSuccess(o -> done()).onError(this::showError));
    }

    /**
     * Shows the error text in a toast, and the screen stays open.
     */
    private void showError(ViewState.Error<?> error) {
        ToastExUtils.showCustomToast(1, error.message);
    }

    /**
     * The posted object has no fields set; only its type carries the message.
     */
    private void done() {
        EventBus.getDefault().post(new WCloudSceneInfo());
        setResult(RESULT_OK);
        finish();
    }

    /** A condition or task row: its name (a timer: its time) and its room (a timer: its days). */
    private class RowAdapter extends BaseQuickAdapter<Serializable, BaseViewHolder> {
        /**
         * The unchecked cast lets both the condition list and the action list serve as rows.
         */
        @SuppressWarnings("unchecked")
        RowAdapter(List<? extends Serializable> rows) {
            super(R.layout.smart_device_features_item, (List<Serializable>) rows);
        }

        @Override
        protected void convert(BaseViewHolder holder, Serializable item) {
            WCloudSceneDeviceInfo info;
            String name;
            // Any row that is not a condition is cast to an action.
            if (item instanceof WCloudSceneCondtion) {
                WCloudSceneCondtion condition = (WCloudSceneCondtion) item;
                // A type 2 condition with a cron shows its time and repeat days; one with an empty
                // cron falls through to the device display.
                if (condition.getType() == 2 && !TextUtils.isEmpty(condition.getCron())) {
                    int[] time = TimerUtils.getTimer(condition.getCron());
                    // If getTimer returns null the raw cron text is shown; otherwise the two
                    // parsed numbers go to hourSecondTrans in reverse order.
                    holder.setText(android.R.id.title, time == null ? condition.getCron() : TimerUtils.hourSecondTrans(time[1], time[0]));
                    holder.setText(android.R.id.summary, TimerUtils.repeatFormat(SceneEditActivity.this, TimerUtils.getWeekList(condition.getCron())));
                    return;
                }
                info = condition.getDevice_info();
                name = condition.getName();
            } else {
                info = ((WCloudSceneAction) item).getDevice_info();
                name = ((WCloudSceneAction) item).getName();
            }
            holder.setText(android.R.id.title, name);
            // A row without device info gets no room line.
            holder.setText(android.R.id.summary, info == null ? null : info.getRoom_name());
        }
    }
}
