/*
 * Lists product categories in a left menu and the selected category's products in a three-column
 * grid, then opens the pairing screen that matches a tapped product's pairing types. initData asks
 * the view model to load the list. The observer refreshes both adapters and keeps the left
 * selection in range, and the loading view clears when the load completes. The title bar's right
 * icon asks for storage and camera permissions and opens the scanner only once all three are
 * granted. A pop-stack event with state 0 closes the screen, and onDestroy disposes the permission
 * subscriptions.
 */
package com.lanmenex.smartlife.device.list;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.entity.Product;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.databinding.DeviceListActivityBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/list")
@BindEventBus
public class DeviceListActivity extends BaseMvvmActivity<DeviceListViewModel, DeviceListActivityBinding> {

	private final LeftMenuAdapter mLeftMenuAdapter = new LeftMenuAdapter();
	private final RightMenuAdapter mRightMenuAdapter = new RightMenuAdapter();

	@Override
	protected int getContentLayoutId() {
		return R.layout.device_list_activity;
	}

	@Override
	public void initView() {
		// The loading view stays up until the view model reports completion through the
		// init-loading event.
		getLoadService().showCallback(loadingCallbackClass);

		mTitleBar.setRightIcon(R.mipmap.ic_device_scan);

		mDataBinding.menu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		mDataBinding.menu.setAdapter(mLeftMenuAdapter);

		mDataBinding.list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		final int contentPadding = getResources().getDimensionPixelOffset(R.dimen.dp_15);
		mDataBinding.list.setAdapter(mRightMenuAdapter);
	}

	@Override
	public void initListener() {
		// A category tap records the selection and rebinds every left row, so the old highlight
		// clears. It then swaps the grid to that category's entries and scrolls the grid back to
		// the top.
		mLeftMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
			mLeftMenuAdapter.mSelectedPosition = position;
			mLeftMenuAdapter.notifyDataSetChanged();
			mRightMenuAdapter.setNewInstance(mLeftMenuAdapter.getItem(position).getSecondCategories());
			RecyclerView.LayoutManager layoutManager = mDataBinding.list.getLayoutManager();
			if (layoutManager instanceof GridLayoutManager) {
				((GridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
			}
		});
		mRightMenuAdapter.setOnItemClickListener((adapter, view, position) -> {
			Product.SecondCategory item = mRightMenuAdapter.getItem(position);
			// Section headers carry no product, so only product rows go on to pairing.
			if (item != null && !item.isHeader() && item.t != null) {
				String[] paringTypes = item.t.getParingType();
				ConfigurationParams params = new ConfigurationParams(item.t.getProductKey(),
						item.t.getProductName(), item.t.getIcon());
				if (paringTypes != null) {
					// Types are tried in order, and the first recognized one decides the route.
					// setParingType runs for each type tried, so if none is recognized, params
					// keeps the last one when it reaches the Wi-Fi fallback. For example, ["X",
					// "BLE"] opens the BLE screen, while ["X"] falls through with type X.
					for (String paringType : item.t.getParingType()) {
						params.setParingType(paringType);
						// LBLE and BLE open their own screens with string extras. AP, EZ, ZB and
						// HBLE pass the whole params, with a prototype derived from the type.
						if ("LBLE".equalsIgnoreCase(paringType)) {
							ARouter.getInstance().build("/device/ble_device")
									.withString("productKey", item.t.getProductKey())
									.withString("icon", item.t.getIcon())
									.withString("paringType", paringType)
									.navigation();
							return;
						} else if ("AP".equalsIgnoreCase(paringType) ||
								"EZ".equalsIgnoreCase(paringType) ||
								"ZB".equalsIgnoreCase(paringType)) {
							params.setPrototype(ConfigurationParams.prototypeOf(paringType));
							ARouter.getInstance().build("/device/set_wifi")
									.withParcelable("param", params)
									.navigation();
							return;
						} else if ("HBLE".equalsIgnoreCase(paringType)) {
							params.setPrototype(ConfigurationParams.prototypeOf(paringType));
							ARouter.getInstance().build("/device/set_wifi")
									.withParcelable("param", params)
									.navigation();
							return;
						} else if ("BLE".equalsIgnoreCase(paringType)) {
							ARouter.getInstance().build("/device/ble")
									.withString("productKey", item.t.getProductKey())
									.withString("icon", item.t.getIcon())
									.withString("paringType", paringType)
									.navigation();
							return;
						} else if ("ZBN".equalsIgnoreCase(paringType)) {
							ToastUtils.showShort(getString(R.string.device_zigbee_node_no_gw));
							return;
						}
					}
				}
				// 不认识的设置类型，以Wi-Fi进行配置
				params.setPrototype(ConfigurationParams.prototypeOf(null));
				ARouter.getInstance().build("/device/set_wifi")
						.withParcelable("param", params)
						.navigation();
			}
		});
	}

	@Override
	public void initData() {
		mViewModel.loadProductList();
	}

	@Override
	protected void initViewObservable() {
		mViewModel.getProductList().observe(this, productList -> {
			// Clamps the remembered selection to the new list: a selection of 4 with only 3
			// categories falls back to 0.
			if (mLeftMenuAdapter.mSelectedPosition >= productList.size()) {
				mLeftMenuAdapter.mSelectedPosition = 0;
			}
			mLeftMenuAdapter.setNewInstance(productList);
			// This keeps the previous selection across reloads when that position still exists.
			// Otherwise the first entry is selected, and an empty list leaves the grid empty.
			mRightMenuAdapter.setNewInstance(productList.isEmpty() ? null
					: productList.get(mLeftMenuAdapter.mSelectedPosition).getSecondCategories());
		});

		mViewModel.getShowInitLoadingViewEvent().observe(this, show -> {
			// Only a true value swaps the loading placeholder for the content.
			if (show) getLoadService().showSuccess();
		});
		mViewModel.getShowErrorViewEvent().observe(this, message -> {
			ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), message.code));
		});
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PopStackEvent event) {
		if (event == null) return;
		// Only pop state 0 closes this screen; any other state is ignored.
		if (event.getPopState() == 0) {
			finish();
		}
	}

	@Override
	public void onRightClick(View view) {
		super.onRightClick(view);

		checkPermissionAndOpenScan();
	}

	private void checkPermissionAndOpenScan() {
		// The counter restarts on each tap, so grants from an earlier request don't count toward
		// this one.
		mAtomicInteger.set(0);
		final String[] permissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,
		};
		// requestEach emits one result per requested permission, and each result is checked
		// separately below.
		addDisposable(getRxPermissions().requestEach(permissions)
				.subscribe(permission -> {
					if (permission.granted) {
						// Navigation fires once, when the third grant arrives. Any denial keeps
						// the count below three, so the scanner does not open.
						if (mAtomicInteger.incrementAndGet() == permissions.length) {
							ARouter.getInstance().build("/scan/index").navigation();
						}
					} else if (!permission.shouldShowRequestPermissionRationale && TextUtils.equals(Manifest.permission.CAMERA, permission.name)) {
						// if user set the checkbox 'Never ask me again' , we need to obtain the permission manually by interface call.
						MessageDialog.show(this, getString(R.string.permission_tips, getString(R.string.camera)), "", getString(R.string.action_to_settings))
								.setConfirmClickListener(dialog -> AppUtils.launchAppDetailsSettings());
					}
				}));
	}

	private AtomicInteger mAtomicInteger = new AtomicInteger(0);

	private RxPermissions mRxPermissions;

	private RxPermissions getRxPermissions() {
		if (mRxPermissions == null)
			mRxPermissions = new RxPermissions(this);
		return mRxPermissions;
	}

	/**
	 * Collects the permission subscriptions so onDestroy can dispose them.
	 */
	private ArrayList<Disposable> mDisposables = new ArrayList<>();

	private void addDisposable(Disposable disposable) {
		mDisposables.add(disposable);
	}

	@Override
	protected void onDestroy() {
		if (mRxPermissions != null) mRxPermissions = null;
		// Disposing stops pending permission results from navigating or showing dialogs after the
		// activity is gone.
		for (Disposable d : mDisposables) {
			if (!d.isDisposed()) {
				d.dispose();
			}
		}
		super.onDestroy();
	}

	/**
	 * Grid adapter mixing header rows, which show a section title, with product rows, which show
	 * name, protocol and icon.
	 */
	static class RightMenuAdapter extends BaseSectionQuickAdapter<Product.SecondCategory, BaseViewHolder> {

		public RightMenuAdapter() {
			super(R.layout.device_menu_header_layout, R.layout.device_menu_right_item_layout, null);
		}

		@Override
		protected void convertHeader(BaseViewHolder holder, Product.SecondCategory item) {
			holder.setText(android.R.id.text1, item.header);
		}

		@Override
		protected void convert(BaseViewHolder holder, Product.SecondCategory item) {
			holder.setText(android.R.id.title, item.t.getProductName());
			holder.setText(android.R.id.summary, "(" + item.t.getProtocol() + ")");
			// The parenthesized protocol label is hidden when the product has no protocol.
			holder.setVisible(android.R.id.summary, !TextUtils.isEmpty(item.t.getProtocol()));
			GlideApp.with(holder.itemView).load(item.t.getIcon())
					.placeholder(R.mipmap.ic_product_default)
					.into((ImageView) holder.getView(android.R.id.icon));
		}
	}

	static class LeftMenuAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

		int mSelectedPosition = 0;

		public LeftMenuAdapter() {
			super(R.layout.device_menu_left_item_layout);
		}

		@Override
		protected void convert(BaseViewHolder holder, Product item) {
			holder.setText(android.R.id.text1, item.getLabel());
			// The highlight is derived from mSelectedPosition at bind time, which is why a
			// selection change must rebind every row.
			holder.itemView.setSelected(mSelectedPosition == getItemPosition(item));
		}
	}
}
