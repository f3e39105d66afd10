/*
 * Shows scanned BLE devices in a list fed by the shared BleDeviceViewModel and lets the user add
 * them. In normal state, tapping a row adds that one device at once. The toolbar's right action
 * switches to select state, where taps toggle checkboxes and the bottom button adds every checked
 * device. The view model's add result drives the exit: more than one device posts a close-all
 * event, otherwise the connect-modify route opens for the first device, and then the activity
 * finishes. The adapter records selection by row position, so the fragment and adapter must agree
 * on positions.
 */
package com.lanmenex.smartlife.device.bledevice.fragment;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.bledevice.BleDeviceViewModel;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.databinding.DeviceBleListFragmentBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/device/ble_device_list")
public class BleDeviceListFragment extends BaseMvvmFragment<CommonViewModel, DeviceBleListFragmentBinding> {
    /**
     * Two UI states kept in mCurState; toggleOptionText, the click listeners and onBackPressed all
     * branch on it.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SELECT = 1;
    /**
     * Set to true in onAttach, so every branch gated on it is active as the code stands.
     */
    boolean singleBle;
    private int mCurState = STATE_NORMAL;
    private BleDeviceAdapter mAdapter;
    private BleDeviceViewModel mRootViewModel;

    /**
     * The adapter and root view model are created here because initView, initListener and
     * initViewObservable all use them afterwards.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.singleBle = true;
        this.mAdapter = new BleDeviceAdapter(true);
        mRootViewModel = getRootViewModel(BleDeviceViewModel.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_ble_list_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initView() {
        mDataBinding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBinding.list.setAdapter(mAdapter);

        // Sets the title action and bottom button to match the starting normal state.
        if (singleBle) toggleOptionText();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (singleBle) {
                if (mCurState == STATE_SELECT) {
                    mAdapter.toggle(position);
                    toggleOptionText();
                } else {
                    // In normal state there is no selection step: the tapped device goes straight
                    // to addDevices2DB.
                    mRootViewModel.addDevices2DB(mAdapter.getItem(position));
                }
            }
        });

        // The bottom button reads "rescan" in normal state and "configure all" in select state, so
        // the same button does two jobs.
        mDataBinding.nextButton.setOnClickListener(view -> {
            if (singleBle && mCurState == STATE_SELECT) {
                mRootViewModel.addDevices2DB(mAdapter.getSelectedDevices());
            } else {
                mRootViewModel.navigate(-1);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initViewObservable() {
        if (mRootViewModel == null) return;
        // Each emission replaces the adapter's whole list. The selection map is kept, so it still
        // refers to positions from the previous list.
        mRootViewModel.getBleData().observe(this, mAdapter::setNewInstance);
        mRootViewModel.getShowErrorViewEvent().observe(this, aBoolean -> {
            mRootViewModel.navigate(-1);
        });
        // A null result is ignored. With a list of size 0 or 1, the else branch reads element 0.
        mRootViewModel.getAddResult().observe(this, devices -> {
            if (devices != null) {
                if (devices.size() > 1) {
                    EventBus.getDefault().post(PopStackEvent.closeAll());
                } else {
                    ARouter.getInstance().build("/device/connect_modify")
                            .withString("deviceId", devices.get(0).getDeviceId())
                            .navigation();
                }
                requireActivity().finish();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // In select state, back leaves select mode and consumes the press by returning true.
        // Otherwise, false lets normal back handling run.
        if (mCurState == STATE_SELECT) {
            mCurState = STATE_NORMAL;
            mAdapter.setMultiChoiceMode(false);
            toggleOptionText();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The right title works as a cycle. From normal state it enters select state with everything
     * cleared (selectAll(false)). In select state it selects all when not all are selected, and
     * clears all when all are.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if (singleBle) {
            int curState = mCurState;
            mCurState = STATE_SELECT;
            mAdapter.setMultiChoiceMode(true);
            mAdapter.selectAll(curState == STATE_SELECT && !mAdapter.isSelectedAll());
            // When a title bar exists, toggleOptionText below sets enabled again from
            // hasSelectedItem.
            mDataBinding.nextButton.setEnabled(mAdapter.isSelectedAll());
            toggleOptionText();
        }
    }

    /**
     * Syncs the right title and bottom button with mCurState. It does nothing when mTitleBar is
     * null. In select state, the button is enabled only if some row is checked.
     */
    private void toggleOptionText() {
        if (mTitleBar != null && singleBle) {

            if (mCurState == STATE_NORMAL) {
                mTitleBar.setRightTitle(R.string.action_selected);
                mDataBinding.nextButton.setEnabled(true);
                mDataBinding.nextButton.setText(R.string.device_ble_rescan);
            } else {
                mDataBinding.nextButton.setEnabled(mAdapter.hasSelectedItem());
                mDataBinding.nextButton.setText(R.string.device_ble_config_all);
                mTitleBar.setRightTitle(
                        mAdapter.isSelectedAll() ? R.string.action_cancel_all : R.string.action_select_all);
            }
        }
    }

    /**
     * Keys in selectMap are adapter positions. isSelectedAll is a cached flag that only toggle and
     * selectAll update.
     */
    static class BleDeviceAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {
        private final boolean singleBle;
        private boolean isMultiChoiceMode;
        private SparseBooleanArray selectMap;
        private boolean isSelectedAll;

        public BleDeviceAdapter(boolean singleBle) {
            super(R.layout.device_ble_list_item);
            this.selectMap = new SparseBooleanArray();
            this.isSelectedAll = false;
            this.singleBle = singleBle;
        }

        /**
         * A missing key counts as unselected, so the first toggle of a row stores true. The
         * all-selected flag is checked again only when the map holds as many entries as there are
         * rows. Example: 3 rows, map {0:true, 1:true, 2:false}, toggle(2) gives 3 entries all
         * true, so the flag becomes true.
         */
        public void toggle(int position) {
            if (!singleBle) return;
            if (selectMap != null) {
                selectMap.put(position, selectMap.indexOfKey(position) < 0 || !selectMap.get(position));
                notifyDataSetChanged();

                int size = selectMap.size();
                if (size == getDefItemCount()) {
                    for (int i = 0; i < size; i++) {
                        if (!selectMap.get(i)) {
                            isSelectedAll = false;
                            return;
                        }
                    }
                    isSelectedAll = true;
                }
            }
        }

        /**
         * Writes the value at positions 0 to count-1, overwriting earlier choices. Keys at or past
         * the count are left as they are.
         */
        public void selectAll(boolean select) {
            if (!singleBle) return;
            isSelectedAll = select;
            int defItemCount = getDefItemCount();
            for (int i = 0; i < defItemCount; i++) {
                selectMap.put(i, select);
            }
            notifyDataSetChanged();
        }

        public boolean isSelectedAll() {
            return isSelectedAll;
        }

        /**
         * Looks at every entry in the map whose key is a listed row. A missing key reads as false.
         */
        public boolean hasSelectedItem() {
            int length = selectMap.size();
            if (length == 0) return false;
            for (int i = 0; i < length; i++) {
                // Entries whose position is at or past the current item count are skipped.
                if (selectMap.valueAt(i) && selectMap.keyAt(i) < getDefItemCount()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * SparseBooleanArray keeps its keys in ascending order, so devices come back in row order.
         * An empty map returns Collections.emptyList(), which cannot be modified.
         */
        public List<BleDevice> getSelectedDevices() {
            int length = selectMap.size();
            if (length == 0) {
                return Collections.emptyList();
            }
            List<BleDevice> devices = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                int key = selectMap.keyAt(i);
                if (selectMap.valueAt(i) && key < getDefItemCount()) {
                    devices.add(getItem(key));
                }
            }
            return devices;
        }

        /**
         * Only switches how rows are drawn; the selection map is kept. The full redraw swaps each
         * row's arrow for a checkbox or back again.
         */
        public void setMultiChoiceMode(boolean multiChoiceMode) {
            isMultiChoiceMode = multiChoiceMode;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder holder, BleDevice device) {
            holder.setText(android.R.id.text1, device.getName());
            holder.setText(android.R.id.text2, device.getMac());
            holder.setImageResource(android.R.id.icon, R.mipmap.ic_ble);

            // The position is found by looking up the device in the adapter's data. It hides the
            // divider on the last row and is the key into selectMap.
            final int itemPos = getItemPosition(device);
            holder.setVisible(R.id.line, itemPos != getDefItemCount() - 1);

            if (singleBle && isMultiChoiceMode) {
                // True only when the key exists and maps to true. Example: map {1:true}, row 0 is
                // unchecked (missing key) and row 1 is checked.
                boolean checked = !(selectMap.indexOfKey(itemPos) < 0 || !selectMap.get(itemPos));
                holder.setImageResource(R.id.arrow, checked ? R.mipmap.ic_check_box_selected : R.mipmap.ic_check_box_normal);
            } else {
                holder.setImageResource(R.id.arrow, R.mipmap.ic_arrow_right);
            }
        }
    }

}
