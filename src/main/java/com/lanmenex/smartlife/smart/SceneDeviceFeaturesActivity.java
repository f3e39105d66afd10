/*
 * Lets the user pick a device feature and a value for it while building a smart scene, either as a
 * trigger condition or as an action depending on the funcType extra. initData reads the incoming
 * condition or action, seeds the matching edit list and asks the view model for the product's
 * features. The observer in initViewObservable then shows either the whole list or, when a
 * property is already set, only that one feature with its current value. Tapping a row opens a
 * label picker for data types 1 and 3 or a range picker for type 2, and each dialog callback
 * updates or appends an entry in the edit list. onRightClick hands that list, together with
 * position and funcType, back as the activity result.
 */
package com.lanmenex.smartlife.smart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudDeviceFeatureRangeInfo;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneAction;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCondtion;
import com.lanmenex.smartlife.smart.adapter.SceneDeviceFeaturesAdapter;
import com.lanmenex.smartlife.smart.constant.DeviceFuncType;
import com.lanmenex.smartlife.smart.constant.SceneConditionMatchRule;
import com.lanmenex.smartlife.smart.databinding.SmartDeviceFeaturesActivityBinding;
import com.lanmenex.smartlife.smart.dialog.BottomDialogFragment;
import com.lanmenex.smartlife.smart.dialog.DevicePropertyRangeDialog;
import com.lanmenex.smartlife.smart.viewmodel.SceneDeviceFeaturesViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneDeviceFeaturesActivity
        extends BaseMvvmActivity<SceneDeviceFeaturesViewModel, SmartDeviceFeaturesActivityBinding> {

    /**
     * Renders deviceFeatureInfos; it is given that same list object, so adapter positions index
     * directly into the field.
     */
    private SceneDeviceFeaturesAdapter deviceFeaturesAdapter;
    /**
     * Selects which edit list the screen works on; it defaults to condition mode, is overwritten
     * from the intent in initView, and every branch below compares it against the CONDITION or
     * ACTION value.
     */
    private int funcType = DeviceFuncType.CONDITION.getValue();
    /**
     * Index passed in by the caller and returned unchanged in the result, so the caller can tell
     * which entry was edited.
     */
    private int position;
    /**
     * Product key of the incoming action or condition, null when that extra is missing; it is sent
     * to the view model as the product whose features are fetched.
     */
    private String deviceType;
    /**
     * The item the caller passed in; only the one for the current mode is read, and it supplies
     * product key, device id, device info and name for any new entry created by the dialog
     * callbacks.
     */
    private WCloudSceneCondtion sceneCondtion;
    private WCloudSceneAction sceneAction;
    /**
     * Edited entries, at most one per property name; only the list for the current mode is created
     * in initData, the other stays null and is returned as null.
     */
    private List<WCloudSceneCondtion> sceneCondtionList;
    private List<WCloudSceneAction> sceneActionList;

    /**
     * Rows shown on screen; the click listener and both dialog builders index into it with the
     * adapter position, so it must be the same list given to setNewInstance.
     */
    private List<WCloudDeviceFeatureInfo> deviceFeatureInfos;

    @Override
    public void onRightClick(View v) {
        // Relies on && binding tighter than ||, so in action mode sceneCondtionList, which is
        // never created there, is not touched; an empty edit list means nothing has been chosen
        // yet.
        if (funcType == DeviceFuncType.CONDITION.getValue() && sceneCondtionList.size() == 0 ||
                funcType == DeviceFuncType.ACTION.getValue() && sceneActionList.size() == 0) {
            ToastUtils.showShort(getString(R.string.scene_next_no_feature));
            return;
        }
        Intent intent = new Intent();
        // Both single items and both lists are put; the ones for the other mode are null, so the
        // caller has to read the extras according to funcType.
        intent.putExtra("condition", sceneCondtion);
        intent.putExtra("action", sceneAction);
        intent.putExtra("position", position);
        intent.putExtra("funcType", funcType);
        intent.putExtra("actionList", (Serializable) sceneActionList);
        intent.putExtra("conditionList", (Serializable) sceneCondtionList);
        SceneDeviceFeaturesActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.smart_device_features_activity;
    }

    @Override
    public void initView() {
        // initData and every handler branch on this value; a missing extra means condition mode.
        funcType = getIntent().getIntExtra("funcType", DeviceFuncType.CONDITION.getValue());
        position = getIntent().getIntExtra("position", 0);

        mTitleBar.setTitle(R.string.select_device_function);
        mTitleBar.setRightTitle(R.string.scene_next_step);

        mDataBinding.rvFeatures.setLayoutManager(new LinearLayoutManager(this));
        deviceFeaturesAdapter = new SceneDeviceFeaturesAdapter();
        deviceFeaturesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // This position is the adapter position and shadows the field of the same name.
                final WCloudDeviceFeatureInfo deviceFeatureInfo = deviceFeatureInfos.get(position);
                BottomDialogFragment bottomDialog;
                DevicePropertyRangeDialog deviceIntegerPropertyRangeDialog;
                // Types 1 and 3 go through the label picker and type 2 through the range picker;
                // any other data type does nothing on tap.
                switch (deviceFeatureInfo.getData_type()) {
                    case 1:
                    case 3: //枚举 bool类型.
                        bottomDialog = getBottomDialog(position);
                        // Null only when the row at this position is null.
                        if (bottomDialog == null) return;
                        if (deviceFeatureInfos != null && deviceFeatureInfos.size() > 0) {
                            // Preselects the current label: for the first condition whose property
                            // name equals this feature's slug, the describe entry whose key equals
                            // its stored value supplies the label shown as selected.
                            if (funcType == DeviceFuncType.CONDITION.getValue()) {
                                for (WCloudSceneCondtion condtion : sceneCondtionList) {
                                    if (TextUtils.equals(condtion.getProperty_name(),
                                            deviceFeatureInfo.getSlug())) {
                                        for (Map.Entry<String, String> entry
                                                : deviceFeatureInfo.getScene_describe().entrySet()) {
                                            if (TextUtils.equals(entry.getKey(), condtion.getProperty_value())) {
                                                bottomDialog.setSelectValue(entry.getValue());
                                            }
                                        }
                                        break;
                                    }
                                }
                            } else if (funcType == DeviceFuncType.ACTION.getValue()) {
                                // Unlike the condition branch there is no break here, so when
                                // several actions share the slug the last one's value decides the
                                // preselection.
                                for (WCloudSceneAction action : sceneActionList) {
                                    if (TextUtils.equals(action.getProperty_name(),
                                            deviceFeatureInfo.getSlug())) {
                                        for (Map.Entry<String, String> entry
                                                : deviceFeatureInfo.getScene_describe().entrySet()) {
                                            if (TextUtils.equals(entry.getKey(),
                                                    action.getProperty_value())) {
                                                bottomDialog.setSelectValue(entry.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Skips showing when the activity is closing or the fragment is already
                        // attached; committing with state loss allowed keeps this from throwing
                        // after the state has been saved.
                        if (!isFinishing() && !bottomDialog.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(bottomDialog,
                                    TAG).commitAllowingStateLoss();
                        }
                        break;
                    case 2: //数值类型.
                        WCloudDeviceFeatureRangeInfo rangeInfo = deviceFeatureInfo.getFeatureRangeInfo();
                        // Starts empty so that, when no stored entry matches, the empty-value
                        // check below fills in defaults.
                        DevicePropertyRangeDialog.ScenePropertyRulesInfo selectRangeInfo =
                                new DevicePropertyRangeDialog.ScenePropertyRulesInfo();
                        if (funcType == DeviceFuncType.CONDITION.getValue() && sceneCondtionList.size() > 0) {
                            // Each matching condition rebuilds the rules info, so the last match
                            // in the list wins; conditions carry their own comparison rule.
                            for (WCloudSceneCondtion condtion : sceneCondtionList) {
                                if (TextUtils.equals(condtion.getProperty_name(),
                                        deviceFeatureInfo.getSlug())) {
                                    selectRangeInfo = new DevicePropertyRangeDialog.ScenePropertyRulesInfo();
                                    selectRangeInfo.setConditionMatchRules(condtion.getMatch_rule());
                                    selectRangeInfo.setProperty_value(condtion.getProperty_value());
                                    selectRangeInfo.setProperty_type(condtion.getProperty_type());
                                    selectRangeInfo.setProperty_name(condtion.getProperty_name());
                                    selectRangeInfo.setExpand(deviceFeatureInfo.getExpand());
                                    selectRangeInfo.setName(deviceFeatureInfo.getName());
                                }
                            }
                        } else if (funcType == DeviceFuncType.ACTION.getValue() && sceneActionList.size() > 0) {
                            for (WCloudSceneAction action : sceneActionList) {
                                if (TextUtils.equals(action.getProperty_name(),
                                        deviceFeatureInfo.getSlug())) {
                                    selectRangeInfo = new DevicePropertyRangeDialog.ScenePropertyRulesInfo();
                                    // Actions are always equality, whatever the range dialog could
                                    // offer for conditions.
                                    selectRangeInfo.setConditionMatchRules(SceneConditionMatchRule.EQ.getValue());
                                    selectRangeInfo.setProperty_value(action.getProperty_value());
                                    selectRangeInfo.setProperty_type(action.getProperty_type());
                                    selectRangeInfo.setProperty_name(action.getProperty_name());
                                    selectRangeInfo.setExpand(deviceFeatureInfo.getExpand());
                                    selectRangeInfo.setName(deviceFeatureInfo.getName());
                                }
                            }
                        }
                        // Reached when nothing matched or the match had no value; the dialog then
                        // opens at the range minimum with an equality rule, e.g. a range with min
                        // 16 opens at equals 16.
                        if (TextUtils.isEmpty(selectRangeInfo.getProperty_value())) {
                            selectRangeInfo.setConditionMatchRules(SceneConditionMatchRule.EQ.getValue());
                            selectRangeInfo.setProperty_value(rangeInfo.getMin());
                            selectRangeInfo.setProperty_name(deviceFeatureInfo.getSlug());
                            selectRangeInfo.setName(deviceFeatureInfo.getName());
                            selectRangeInfo.setProperty_type(deviceFeatureInfo.getData_type());
                            selectRangeInfo.setExpand(deviceFeatureInfo.getExpand());
                        }
                        deviceIntegerPropertyRangeDialog =
                                getPropertyRangeInfoDialog(position, selectRangeInfo, rangeInfo);
                        if (deviceIntegerPropertyRangeDialog == null) return;
                        if (!isFinishing() && !deviceIntegerPropertyRangeDialog.isAdded()) {
                            // Uses a tag separate from the label picker, so each dialog type is
                            // looked up on its own.
                            getSupportFragmentManager().beginTransaction().add(deviceIntegerPropertyRangeDialog,
                                    TAG + "range").commitAllowingStateLoss();
                        }
                        break;
                }
            }
        });

        mDataBinding.rvFeatures.setAdapter(deviceFeaturesAdapter);
        
    }

    @Override
    public void initData() {
        // addAction true means the action extra only carries device context for a new entry, so
        // the list starts empty; otherwise the existing action is the first entry and is updated
        // in place when its slug is picked again.
        if (funcType == DeviceFuncType.ACTION.getValue()) {
            sceneAction = (WCloudSceneAction) getIntent().getSerializableExtra("action");
            deviceType = sceneAction != null ? sceneAction.getProduct_key() : null;
            sceneActionList = new ArrayList<>();
            if (sceneAction != null && !getIntent().getBooleanExtra("addAction", false)) {
                sceneActionList.add(sceneAction);
            }
        } else {
            sceneCondtion = (WCloudSceneCondtion) getIntent().getSerializableExtra("condition");
            deviceType = sceneCondtion != null ? sceneCondtion.getProduct_key() : null;
            sceneCondtionList = new ArrayList<>();
            if (sceneCondtion != null && !getIntent().getBooleanExtra("addCondition", false)) {
                sceneCondtionList.add(sceneCondtion);
            }
        }
        
        // The result arrives through getFeatureList, which initViewObservable observes.
        getDeviceFeaturesInfo();
    }

    @Override
    public void initListener() {

    }

    private void getDeviceFeaturesInfo() {
        // 功能 条件.
        mViewModel.fetchProductConditionFeatures(DeviceFuncType.getByValue(funcType), deviceType);
    }

    /**
     * Fills the row's description from the incoming item, so a single preselected feature shows
     * its current value; it mutates and returns the same object.
     */
    private WCloudDeviceFeatureInfo getFeaturePropertyDesp(WCloudDeviceFeatureInfo deviceFeatureInfo) {
        // Numeric: match-rule text, then value, then unit; e.g. value 26 with unit °C gives the
        // rule text followed by 26°C. Actions always use the equality text.
        if (deviceFeatureInfo.getData_type() == 2) {
            try {
                if (funcType == DeviceFuncType.ACTION.getValue()) {
                    deviceFeatureInfo.setDesp(SceneConditionMatchRule.EQ.getDesp(this) +
                            sceneAction.getProperty_value() + deviceFeatureInfo.getFeatureRangeInfo().getUnit());
                } else {
                    SceneConditionMatchRule matchRule = SceneConditionMatchRule.getByValue(sceneCondtion.getMatch_rule());
                    deviceFeatureInfo.setDesp(matchRule.getDesp(this) + sceneCondtion.getProperty_value() +
                            deviceFeatureInfo.getFeatureRangeInfo().getUnit());
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (deviceFeatureInfo.getData_type() == 1 ||
                deviceFeatureInfo.getData_type() == 3) {
            // Enum and bool: the description becomes the describe label whose key equals the
            // stored value; with no matching key it stays unchanged.
            String propertyValue = funcType == DeviceFuncType.ACTION.getValue() ?
                    sceneAction.getProperty_value() : sceneCondtion.getProperty_value();
            for (Map.Entry<String, String> entry : deviceFeatureInfo.getScene_describe().entrySet()) {
                if (TextUtils.equals(entry.getKey(), propertyValue)) {
                    deviceFeatureInfo.setDesp("" + entry.getValue());
                    break;
                }
            }
        }
        
        return deviceFeatureInfo;
    }


    /**
     * 弹出枚举 bool 选择.
     */
    public BottomDialogFragment getBottomDialog(int position) {
        // Reads the row from deviceFeatureInfos, so this must only be called after the feature
        // list has loaded.
        final WCloudDeviceFeatureInfo deviceFeatureInfo = deviceFeatureInfos.get(position);
        if (deviceFeatureInfo == null) return null;
        // A fragment already attached under TAG is returned as it is; a new dialog, bound to this
        // row's callback, is built only when none is found.
        BottomDialogFragment bottomDialog = (BottomDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (bottomDialog == null) {
            bottomDialog = new BottomDialogFragment(SceneDeviceFeaturesActivity.this,
                    deviceFeatureInfo.getName(),
                    R.layout.smart_property_list_dialog,
                    deviceFeatureInfos.get(position).getScene_describe(),
                    2,
                    new BottomDialogFragment.DialogCallback<Map.Entry<String, String>>() {
                        @Override
                        public void onDialogCallback(Map.Entry<String, String> object) {
                            // Shows the picked label in the row at once, before the edit list is
                            // touched.
                            deviceFeatureInfo.setDesp(object.getValue());
                            deviceFeaturesAdapter.notifyDataSetChanged();
                            if (deviceFeatureInfo != null) {
                                if (funcType == DeviceFuncType.ACTION.getValue()) {
                                    WCloudSceneAction selectAction = null;
                                    // Entries are keyed by property name, so picking again for the
                                    // same feature overwrites its entry instead of adding a second
                                    // one.
                                    for (WCloudSceneAction action : sceneActionList) {
                                        if (TextUtils.equals(action.getProperty_name(),
                                                deviceFeatureInfo.getSlug())) {
                                            selectAction = action;
                                            break;
                                        }
                                    }
                                    if (selectAction == null) {
                                        // A new entry copies device context from sceneAction, so
                                        // this path needs the incoming action extra to be
                                        // non-null.
                                        selectAction = new WCloudSceneAction();
                                        selectAction.setProduct_key(sceneAction.getProduct_key()); // product key
                                        selectAction.setType(1);
                                        selectAction.setName(sceneAction.getName());
                                        selectAction.setDevice_id(sceneAction.getDevice_id());
                                        selectAction.setDevice_info(sceneAction.getDevice_info());
                                        sceneActionList.add(selectAction);
                                    }
                                    // Name is feature name plus label, and the stored value is the
                                    // describe key; e.g. a feature named Power with entry 1 to On
                                    // stores name Power:On and value 1.
                                    selectAction.setName(deviceFeatureInfo.getName() + ":" + object.getValue());
                                    selectAction.setExpand(deviceFeatureInfo.getExpand());
                                    selectAction.setProperty_name_label(deviceFeatureInfo.getName());
                                    selectAction.setProperty_name(deviceFeatureInfo.getSlug());
                                    selectAction.setProperty_type(deviceFeatureInfo.getData_type());
                                    selectAction.setProperty_value(object.getKey());
                                } else {
                                    WCloudSceneCondtion selectCondtion = null;
                                    for (WCloudSceneCondtion condtion : sceneCondtionList) {
                                        if (TextUtils.equals(condtion.getProperty_name(),
                                                deviceFeatureInfo.getSlug())) {
                                            selectCondtion = condtion;
                                            break;
                                        }
                                    }
                                    if (selectCondtion == null) {
                                        selectCondtion = new WCloudSceneCondtion();
                                        selectCondtion.setProduct_key(sceneCondtion.getProduct_key()); // product key.
                                        selectCondtion.setType(1);
                                        // Label picks only express equality, so new conditions
                                        // from this path use eq.
                                        selectCondtion.setMatch_rule("eq"); // matchRule
                                        selectCondtion.setName(sceneCondtion.getName());
                                        selectCondtion.setDevice_id(sceneCondtion.getDevice_id());
                                        selectCondtion.setDevice_info(sceneCondtion.getDevice_info());
                                        sceneCondtionList.add(selectCondtion);
                                    }
                                    selectCondtion.setName(deviceFeatureInfo.getName() + ":" + object.getValue());
                                    selectCondtion.setProperty_name_label(deviceFeatureInfo.getName());
                                    selectCondtion.setProperty_name(deviceFeatureInfo.getSlug());
                                    selectCondtion.setProperty_type(deviceFeatureInfo.getData_type());
                                    selectCondtion.setProperty_value(object.getKey());
                                }
                            }
                        }
                    });
        }
        return bottomDialog;
    }

    /**
     * 获取 int类型的属性值.
     */
    public DevicePropertyRangeDialog getPropertyRangeInfoDialog(int position,
                                                                DevicePropertyRangeDialog.ScenePropertyRulesInfo selectRangeInfo,
                                                                WCloudDeviceFeatureRangeInfo featureRangeInfo) {
        final WCloudDeviceFeatureInfo deviceFeatureInfo = deviceFeatureInfos.get(position);
        // Returning null makes the click handler skip showing any dialog.
        if (deviceFeatureInfo == null) return null;
        final WCloudDeviceFeatureRangeInfo rangeInfo = featureRangeInfo;
        // Looked up under TAG + "range", separate from the label dialog; an existing fragment
        // keeps the callback it was built with.
        DevicePropertyRangeDialog deviceRangeDialog = (DevicePropertyRangeDialog) getSupportFragmentManager().findFragmentByTag(TAG + "range");
        if (deviceRangeDialog == null) {
            deviceRangeDialog = new DevicePropertyRangeDialog(SceneDeviceFeaturesActivity.this, funcType,
                    deviceFeatureInfo.getName(),
                    selectRangeInfo,
                    rangeInfo,
                    new DevicePropertyRangeDialog.DialogCallback<DevicePropertyRangeDialog.ScenePropertyRulesInfo>() {
                        @Override
                        public void onDialogCallback(DevicePropertyRangeDialog.ScenePropertyRulesInfo object) {
                            if (object != null) {
                                // Builds the row text the same way as getFeaturePropertyDesp, but
                                // from the rule the user just chose instead of the stored one.
                                deviceFeatureInfo.setDesp(SceneConditionMatchRule.getByValue(object.getConditionMatchRules()).getDesp(SceneDeviceFeaturesActivity.this)
                                        + object.getProperty_value() + rangeInfo.getUnit());
                                deviceFeaturesAdapter.notifyDataSetChanged();
                                // Copies the chosen value into the edit list after the row is
                                // refreshed; funcType is read at callback time.
                                propertyRangeCallbackValueSet(funcType, object, rangeInfo);
                            }
                        }
                    });

        }
        return deviceRangeDialog;
    }

    /**
     * Creates or updates the edit-list entry for a range pick, matching on the property name
     * carried by the rules info rather than on the tapped row.
     */
    private void propertyRangeCallbackValueSet(int functionType, DevicePropertyRangeDialog.ScenePropertyRulesInfo object,
                                               WCloudDeviceFeatureRangeInfo rangeInfo) {

        if (functionType == DeviceFuncType.ACTION.getValue()) {
            WCloudSceneAction selectAction = null;
            for (WCloudSceneAction action : sceneActionList) {
                if (TextUtils.equals(action.getProperty_name(),
                        object.getProperty_name())) {
                    selectAction = action;
                    break;
                }
            }
            if (selectAction == null) {
                selectAction = new WCloudSceneAction();
                selectAction.setProduct_key(sceneAction.getProduct_key()); // product key
                // New actions take their type from the incoming action, whereas the label path
                // always sets type 1.
                selectAction.setType(sceneAction.getType());
                selectAction.setName(sceneAction.getName());
                selectAction.setDevice_id(sceneAction.getDevice_id());
                selectAction.setDevice_info(sceneAction.getDevice_info());
                sceneActionList.add(selectAction);
            }
            // Action names always use the equality text; e.g. Temperature, value 26 and unit °C
            // give Temperature: followed by that text and 26°C.
            selectAction.setName(object.getName() + ":" + SceneConditionMatchRule.EQ.getDesp(SceneDeviceFeaturesActivity.this)
                    + object.getProperty_value() + rangeInfo.getUnit());
            selectAction.setProperty_name_label(object.getName());
            selectAction.setProperty_name(object.getProperty_name());
            selectAction.setProperty_type(object.getProperty_type());
            selectAction.setProperty_value(object.getProperty_value());
            selectAction.setExpand(object.getExpand());
        } else {
            WCloudSceneCondtion selectCondtion = null;
            for (WCloudSceneCondtion condtion : sceneCondtionList) {
                if (TextUtils.equals(condtion.getProperty_name(),
                        object.getProperty_name())) {
                    selectCondtion = condtion;
                    break;
                }
            }
            if (selectCondtion == null) {
                selectCondtion = new WCloudSceneCondtion();
                selectCondtion.setProduct_key(sceneCondtion.getProduct_key()); // product key.
                selectCondtion.setType(1);
                // The eq set on a new condition is only a starting value; the chosen rule
                // overwrites it below.
                selectCondtion.setMatch_rule("eq"); // matchRule
                selectCondtion.setName(sceneCondtion.getName());
                selectCondtion.setDevice_id(sceneCondtion.getDevice_id());
                selectCondtion.setDevice_info(sceneCondtion.getDevice_info());
                // 默认是eq
                sceneCondtionList.add(selectCondtion);
            }
            // Unlike actions, the name uses the chosen rule's text, so the same value with a
            // different rule yields a different name.
            selectCondtion.setName(object.getName() + ":"
                    + SceneConditionMatchRule.getByValue(object.getConditionMatchRules()).getDesp(SceneDeviceFeaturesActivity.this)
                    + object.getProperty_value() + rangeInfo.getUnit());
            selectCondtion.setProperty_name_label(object.getName());
            selectCondtion.setProperty_name(object.getProperty_name());
            selectCondtion.setProperty_type(object.getProperty_type());
            selectCondtion.setProperty_value(object.getProperty_value());
            selectCondtion.setMatch_rule(object.getConditionMatchRules());
        }
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                toggleLoading(aBoolean);
            }
        });
        mViewModel.getShowErrorViewEvent().observe(this, new Observer<ViewState.Error<?>>() {
            @Override
            public void onChanged(ViewState.Error<?> error) {
                // Only shows the message; the list and empty state are left as they are.
                ToastExUtils.showCustomToast(1, error.message);
            }
        });

        mViewModel.getFeatureList().observe(this, new Observer<List<WCloudDeviceFeatureInfo>>() {
            @Override
            public void onChanged(List<WCloudDeviceFeatureInfo> list) {
                // A null or empty result falls through to the empty state below.
                if (list != null && list.size() > 0) {
                    if (funcType == DeviceFuncType.CONDITION.getValue()) {

                        // With no stored property the whole list is shown; with one, only the
                        // feature whose slug matches is shown, with its current value as
                        // description.
                        if (sceneCondtion == null || TextUtils.isEmpty(sceneCondtion.getProperty_name())) {
                            SceneDeviceFeaturesActivity.this.
                                    deviceFeatureInfos = list;
                        } else {
                            // If no feature matches, deviceFeatureInfos keeps what it held before,
                            // which on first load is null and leads to the empty state.
                            for (WCloudDeviceFeatureInfo deviceFeatureInfo : list) {
                                if (TextUtils.equals(sceneCondtion.getProperty_name(),
                                        deviceFeatureInfo.getSlug())) {
                                    SceneDeviceFeaturesActivity.this.
                                            deviceFeatureInfos = new ArrayList<>();
                                    deviceFeatureInfo = getFeaturePropertyDesp(deviceFeatureInfo);
                                    SceneDeviceFeaturesActivity.this.deviceFeatureInfos.add(deviceFeatureInfo);
                                    break;
                                }
                            }
                        }

                    } else if (funcType == DeviceFuncType.ACTION.getValue()) {

                        // Same selection as the condition branch, keyed on the incoming action's
                        // property name.
                        if (sceneAction == null || TextUtils.isEmpty(sceneAction.getProperty_name())) {
                            SceneDeviceFeaturesActivity.this.
                                    deviceFeatureInfos = list;
                        } else {
                            for (WCloudDeviceFeatureInfo deviceFeatureInfo : list) {
                                if (TextUtils.equals(sceneAction.getProperty_name(),
                                        deviceFeatureInfo.getSlug())) {
                                    SceneDeviceFeaturesActivity.this.
                                            deviceFeatureInfos = new ArrayList<>();
                                    deviceFeatureInfo = getFeaturePropertyDesp(deviceFeatureInfo);
                                    SceneDeviceFeaturesActivity.this.deviceFeatureInfos.add(deviceFeatureInfo);
                                    break;
                                }
                            }
                        }
                    }
                    // Passes this very list to the adapter so click positions index correctly into
                    // deviceFeatureInfos.
                    if (deviceFeatureInfos != null && deviceFeatureInfos.size() > 0) {
                        mDataBinding.rvFeatures.setVisibility(View.VISIBLE);
                        mDataBinding.cardviewBgDevices.setVisibility(View.VISIBLE);
                        mDataBinding.llDataEmpty.setVisibility(View.GONE);
                        deviceFeaturesAdapter.setNewInstance(deviceFeatureInfos);
                        return;
                    }
                }
                // Reached for an empty result or when no feature matched the stored property.
                mTitleBar.getRightView().setEnabled(false); //下一步--不能点击.
                mDataBinding.llDataEmpty.setVisibility(View.VISIBLE);
                mDataBinding.rvFeatures.setVisibility(View.GONE);
                mDataBinding.cardviewBgDevices.setVisibility(View.GONE);
            }
        });
    }
}
