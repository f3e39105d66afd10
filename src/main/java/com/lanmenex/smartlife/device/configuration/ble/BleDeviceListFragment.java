/*
 * Shows Bluetooth devices found by the shared BleDeviceListViewModel, which is taken from the host
 * activity. Tapping a device either builds a new ConfigurationParams or updates the routed one
 * with the device's product data. It then marks the prototype as a BLE linker and routes to
 * /device/connect with the params and the device's Bluetooth device. The rescan button and any
 * error event both call navigate(-1) on the shared view model.
 */
package com.lanmenex.smartlife.device.configuration.ble;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.client.Client;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.databinding.DeviceBleListFragmentBinding;

@Route(path = "/device/show_ble_device_list")
public class BleDeviceListFragment extends BaseMvvmFragment<CommonViewModel, DeviceBleListFragmentBinding> {

    private BleDeviceListViewModel mRootViewModel;
    private BleDeviceAdapter mAdapter;
    @Autowired
    ConfigurationParams param;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAdapter = new BleDeviceAdapter();
        // Resolved on attach so it is ready before the observers run; initViewObservable skips its
        // setup if it is null.
        mRootViewModel = getRootViewModel(BleDeviceListViewModel.class);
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
        // Fills param from the arguments the host activity set with withParcelable.
        ARouter.getInstance().inject(this);

        mDataBinding.nextButton.setText(R.string.device_ble_rescan);
        mDataBinding.list.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBinding.list.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BleDevice device = mAdapter.getItem(position);
            String deviceName = device.getProductName();
            // When param exists, params refers to the same object, so the routed instance is
            // changed in place. Its product key is always replaced. Its name and icon are replaced
            // only when the device supplies non-empty values; for example, a param name "Lamp"
            // with an empty device name stays "Lamp".
            ConfigurationParams params = param;
            if (params == null) {
                params = new ConfigurationParams(device.getProductKey(), deviceName, device.getProductIcon());
            } else {
                param.setProductName(TextUtils.isEmpty(deviceName) ? param.getProductName() : deviceName);
                param.setProductKey(device.getProductKey());
                if (!TextUtils.isEmpty(device.getProductIcon())) {
                    param.setIcon(device.getProductIcon());
                }
            }
            // The prototype is set on both paths, whether the params are new or reused.
            params.setPrototype(Client.TYPE_BLE_LINKER);

            ARouter.getInstance().build("/device/connect")
                    .withParcelable("param", params)
                    .withParcelable("bluetoothDevice", mAdapter.getItem(position).getDevice())
                    .navigation();
        });
        mDataBinding.nextButton.setOnClickListener(v -> mRootViewModel.navigate(-1));
    }



    @Override
    protected void initViewObservable() {
        if (mRootViewModel == null) {
            return;
        }

        // Each emission replaces the whole adapter list.
        mRootViewModel.getBleData().observe(this, devices -> {
            mAdapter.setNewInstance(devices);
        });

        // Any error takes the same navigate(-1) path as the rescan button.
        mRootViewModel.getShowErrorViewEvent().observe(this, error -> {
            mRootViewModel.navigate(-1);
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Each row shows the product name, or the advertised name when that is empty, with the MAC
     * address below it. The product icon loads with a Bluetooth placeholder, and the divider is
     * hidden only on the last row.
     */
    static class BleDeviceAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {

        public BleDeviceAdapter() {
            super(R.layout.device_ble_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, BleDevice item) {
            helper.setText(android.R.id.text1, TextUtils.isEmpty(item.getProductName())?item.getName():item.getProductName());
            helper.setText(android.R.id.text2, item.getMac());
            GlideApp.with(getContext())
                    .load(item.getProductIcon())
                    .placeholder(R.mipmap.ic_ble)
                    .fitCenter()
                    .into((AppCompatImageView) helper.getView(android.R.id.icon));
            helper.setImageResource(R.id.arrow, R.mipmap.ic_arrow_right);
            // With three items at positions 0 to 2 and getDefItemCount returning 3, rows 0 and 1
            // show the line and row 2 hides it.
            int bottom = getItemPosition(item);
            helper.setVisible(R.id.line, bottom != getDefItemCount() - 1);
        }
    }
}
