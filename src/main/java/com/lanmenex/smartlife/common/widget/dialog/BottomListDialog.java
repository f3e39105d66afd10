/*
 * Bottom-anchored dialog listing items in a RecyclerView, with an optional title, message, footer
 * and visible-row cap. Callers either configure a Builder or use one of the static show overloads,
 * which build and show at once. The dialog copies the builder's settings, and onViewCreated fills
 * the layout from them. Row clicks on the adapter are forwarded to the dialog's
 * OnItemClickListener, which is read at click time and so can be set after show. onStart sizes the
 * window to full width and the configured height. A one-shot pre-draw listener then limits the
 * list area to a given number of rows.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BottomListDialog extends AbsBaseDialog {
    /**
     * Adapter type the dialog displays; subclasses bind rows in convert. onViewCreated installs
     * the dialog's own item click listener on it, replacing any set earlier.
     */
    public abstract static class ListItemAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

        public ListItemAdapter(int layoutResId) {
            super(layoutResId);
        }
    }

    /**
     * Row binder used by the layout-id Builder constructor; it is called for each bound row with
     * its holder and item.
     */
    public interface Function<T> {
        void convert(BaseViewHolder helper, T item);
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it, plus the adapter and the clicked
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(BottomListDialog dialog, ListItemAdapter<?> adapter, View view, int position);
    }

    /**
     * Called with the inflated footer view, whether the listener is set before or after the footer
     * is inflated.
     */
    public interface OnFooterViewCreatedListener {
        void onCreated(BottomListDialog dialog, View footerView);
    }

    /**
     * Collects settings for one dialog, and build copies them into a new BottomListDialog. Item
     * click and footer listeners are not part of the Builder and are set on the built dialog.
     */
    public static class Builder<T> {
        /**
         * 0 means no footer; any other value is inflated into the float_bottom stub.
         */
        private int mFooterViewLayoutId = 0;
        private final ListItemAdapter<T> mItemAdapter;
        /**
         * Becomes the dialog window's height in onStart; it stays WRAP_CONTENT unless a height is
         * given.
         */
        private int mMaxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private String mMessage;
        private RecyclerView.ItemDecoration mItemDecoration;
        private String mTitle;
        /**
         * 0 turns the cap off; otherwise the list area is limited to this many rows' height.
         */
        private int mItemsVisibleCount;
        private int mContentPaddingTop;

        /**
         * Wraps the item layout in an anonymous adapter that delegates binding to function; a null
         * function leaves rows as inflated.
         */
        public Builder(int layoutResId, Function<T> function) {
            mItemAdapter = new ListItemAdapter<T>(layoutResId) {
                @Override
                protected void convert(BaseViewHolder helper, T item) {
                    if (function != null) function.convert(helper, item);
                }
            };
        }

        /**
         * Uses the caller's adapter directly, so items it already holds are kept unless setData
         * replaces them.
         */
        public Builder(ListItemAdapter<T> adapter) {
            mItemAdapter = adapter;
        }

        /**
         * Null or empty data is ignored rather than clearing the adapter, so overloads passing
         * null or an empty list keep the adapter's own items. Non-empty data becomes the adapter's
         * list through setNewInstance.
         */
        public Builder<T> setData(List<T> data) {
            if (data != null && !data.isEmpty()) mItemAdapter.setNewInstance(data);
            return this;
        }

        public Builder<T> setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder<T> setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder<T> setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            mItemDecoration = itemDecoration;
            return this;
        }

        public Builder<T> setFooterViewLayoutId(int footerViewLayoutId) {
            mFooterViewLayoutId = footerViewLayoutId;
            return this;
        }

        public Builder<T> setMaxHeight(int maxHeight) {
            mMaxHeight = maxHeight;
            return this;
        }

        public Builder<T> setItemsVisibleCount(int itemsVisibleCount) {
            mItemsVisibleCount = itemsVisibleCount;
            return this;
        }

        public Builder<T> setContentPaddingTop(int contentPaddingTop) {
            mContentPaddingTop = contentPaddingTop;
            return this;
        }

        public BottomListDialog build() {
            return new BottomListDialog(this);
        }
    }

    /**
     * Inflated footer; it stays null until onViewCreated runs with a non-zero layout id.
     */
    private View mFooterView;
    private int mFooterViewLayoutId = 0;
    private ListItemAdapter<?> mAdapter;
    /**
     * The Builder does not set this; only setOnFooterViewCreatedListener does.
     */
    private OnFooterViewCreatedListener mOnFooterViewCreatedListener;
    private String mTitle;
    private String mMessage;
    private RecyclerView.ItemDecoration mItemDecoration;
    private OnItemClickListener mItemClickListener;
    private int mMaxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mItemsVisibleCount;
    private int mContentPaddingTop;

    /**
     * 实例化的构造方法
     */
    private BottomListDialog(Builder<?> builder) {
        // Copies the builder's fields. The adapter reference is the builder's own instance, so any
        // data set on the builder is what the dialog shows.
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mAdapter = builder.mItemAdapter;
        mItemDecoration = builder.mItemDecoration;
        mFooterViewLayoutId = builder.mFooterViewLayoutId;
        mMaxHeight = builder.mMaxHeight;
        mItemsVisibleCount = builder.mItemsVisibleCount;
        mContentPaddingTop = builder.mContentPaddingTop;
    }

    public BottomListDialog setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    /**
     * Shows the dialog with the BottomDialog style; window position and size are applied
     * afterwards in onStart.
     */
    public void show(AppCompatActivity activity) {
        this.doShow(activity, R.style.BottomDialog);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = view.findViewById(android.R.id.list);
        TextView mTitleView = view.findViewById(android.R.id.title);
        TextView mMessageView = view.findViewById(android.R.id.message);
        NestedScrollView mListContent = view.findViewById(R.id.list_content);

        // The footer is inflated before the list is set up. Its listener fires here only if it was
        // set before the view was created.
        if (mFooterViewLayoutId != 0) {
            ViewStub stub = view.findViewById(R.id.float_bottom);
            stub.setLayoutResource(mFooterViewLayoutId);
            mFooterView = stub.inflate();
            if (mOnFooterViewCreatedListener != null && mFooterView != null) {
                mOnFooterViewCreatedListener.onCreated(this, mFooterView);
            }
        }

        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Without a custom decoration, a vertical divider using divider_bottom_menu is added. A
        // custom decoration is used instead of that divider, not in addition to it.
        if (mItemDecoration == null) {
            CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.divider_bottom_menu));
            listView.addItemDecoration(itemDecoration);
        } else {
            listView.addItemDecoration(mItemDecoration);
        }
        listView.setAdapter(mAdapter);
        listView.requestLayout();
        // The listener is installed each time the view is created, and mItemClickListener is
        // looked up on every click.
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(BottomListDialog.this, mAdapter, itemView, position);
            }
        });
        // A null or empty title or message hides its view, so it takes no space.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitle);
        }
        if (TextUtils.isEmpty(mMessage)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessage);
        }
        // 列表绘制前，按可见条目数调整列表区域的高度
        ViewTreeObserver vto = listView.getViewTreeObserver();
        // 为ViewTreeObserver增加OnPreDrawListener事件，在draw之前回调
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the sizing runs only on the first pre-draw, not on every frame.
                listView.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mListContent.getLayoutParams();
                // The top margin is applied only when positive; 0 keeps the margin from the
                // layout.
                if (mContentPaddingTop > 0) {
                    ll.topMargin = mContentPaddingTop;
                }
                // No cap when there is no adapter, the count is 0, or all rows fit. For example, 3
                // items with a count of 5 keep the weighted height. The params are still applied
                // so a top margin takes effect. Returning false cancels this draw, so the next
                // pass uses the new params.
                if (listView.getAdapter() == null || mItemsVisibleCount == 0 || listView.getAdapter().getItemCount() <= mItemsVisibleCount) {
                    mListContent.setLayoutParams(ll);
                    return false;
                }

                // Row height is taken from the first laid-out child and assumed for every row. If
                // no child is laid out yet, the list size is left unchanged.
                View childView = listView.getChildAt(0);
                if (childView == null) {
                    return false;
                } else {
                    // For example, 10 items, a count of 4 and a 48 px first row make the list area
                    // 4 × 48 = 192 px tall.
                    ll.height = childView.getHeight() * mItemsVisibleCount;
                    // Clearing the weight makes the LinearLayout use this fixed height instead of
                    // sharing leftover space by weight.
                    ll.weight = 0f;
                    mListContent.setLayoutParams(ll);
                    return false;
                }
            }
        });
    }

    @Override
    protected void onStart(Dialog dialog) {
        super.onStart(dialog);
        // The dialog or its window may not exist yet, so sizing is skipped. Otherwise gravity
        // comes from getGravity and the window is set to full width with getMaxHeight as its
        // height.
        if (dialog == null) return;
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = getGravity();
        // With the default WRAP_CONTENT, the window sizes to its content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getMaxHeight());
        dialogWindow.setAttributes(lp);
    }

    /**
     * If the footer is already inflated the listener is called at once; otherwise onViewCreated
     * calls it. Setting it before or after the view exists therefore both reach the footer.
     */
    public void setOnFooterViewCreatedListener(OnFooterViewCreatedListener listener) {
        this.mOnFooterViewCreatedListener = listener;
        if (mFooterView != null && listener != null) {
            listener.onCreated(this, mFooterView);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_bottom_list_dialog;
    }

    /**
     * Shortcut with an empty title and message, which onViewCreated hides, and the default
     * divider.
     */
    public static BottomListDialog showDefault(AppCompatActivity activity,
                                               List<String> data,
                                               int itemLayoutId,
                                               Function<String> function) {
        // Every static factory locks the class monitor. Java monitors are reentrant, so overloads
        // that call each other while holding the lock do not block themselves.
        synchronized (BottomListDialog.class) {
            return showDefault(activity, "", "", data, itemLayoutId, function);
        }
    }

    public static BottomListDialog showDefault(AppCompatActivity activity,
                                               String title,
                                               String message,
                                               List<String> data,
                                               int itemLayoutId,
                                               Function<String> function) {
        synchronized (BottomListDialog.class) {
            return show(activity, title, message, data, itemLayoutId, null, function);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            String message,
                                            List<T> data,
                                            int itemLayoutId,
                                            RecyclerView.ItemDecoration itemDecoration,
                                            Function<T> function) {
        synchronized (BottomListDialog.class) {
            // Rows are bound by function through the layout-id Builder; null or empty data leaves
            // the list empty.
            BottomListDialog dialog = new BottomListDialog.Builder<T>(itemLayoutId, function)
                    .setTitle(title)
                    .setMessage(message)
                    .setData(data)
                    .setItemDecoration(itemDecoration)
                    .build();
            dialog.show(activity);
            return dialog;
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, T[] array, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            // The cast selects the String-title overload; a null title hides the title view.
            return show(activity, (String) null, array, adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, @StringRes int title, T[] array, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            // The title is resolved from the activity's string resources. Arrays.asList returns a
            // fixed-size list backed by array and throws NullPointerException when array is null.
            return show(activity, activity.getString(title), null, Arrays.asList(array), adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, String title, T[] array, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            return show(activity, title, null, Arrays.asList(array), adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            ListItemAdapter<T> adapter,
                                            RecyclerView.ItemDecoration decoration) {
        synchronized (BottomListDialog.class) {
            // Null data keeps whatever items the adapter already holds.
            return show(activity, title, null, null, adapter, decoration);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, String title, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            // setData ignores the empty list, so the adapter's existing items are shown.
            return show(activity, title, null, Collections.emptyList(), adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            String message,
                                            T[] array,
                                            ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            return show(activity, title, message, Arrays.asList(array), adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, List<T> data, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            return show(activity, null, null, data, adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, String title, List<T> data, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            return show(activity, title, null, data, adapter);
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity, String title, String message, List<T> data, ListItemAdapter<T> adapter) {
        synchronized (BottomListDialog.class) {
            return show(activity, title, message, data, adapter, null);
        }
    }

    /**
     * The adapter overloads without a footer or height all end here. No footer, height, margin or
     * row count is set, so their defaults apply.
     */
    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            String message,
                                            List<T> data,
                                            ListItemAdapter<T> adapter,
                                            RecyclerView.ItemDecoration itemDecoration) {
        synchronized (BottomListDialog.class) {
            BottomListDialog dialog = new BottomListDialog.Builder<T>(adapter)
                    .setTitle(title)
                    .setMessage(message)
                    .setData(data)
                    .setItemDecoration(itemDecoration)
                    .build();
            dialog.show(activity);
            return dialog;
        }
    }

    /**
     * Fixed dialog height plus a footer; the footer listener can be set on the returned dialog.
     */
    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            ListItemAdapter<T> adapter,
                                            RecyclerView.ItemDecoration itemDecoration,
                                            int footerViewLayoutId,
                                            int dialogHeight) {
        synchronized (BottomListDialog.class) {
            BottomListDialog dialog = new BottomListDialog.Builder<T>(adapter)
                    .setTitle(title)
                    .setItemDecoration(itemDecoration)
                    .setFooterViewLayoutId(footerViewLayoutId)
                    .setMaxHeight(dialogHeight)
                    .build();
            dialog.show(activity);
            return dialog;
        }
    }

    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            ListItemAdapter<T> adapter,
                                            int footerViewLayoutId,
                                            int dialogHeight) {
        synchronized (BottomListDialog.class) {
            BottomListDialog dialog = new BottomListDialog.Builder<T>(adapter)
                    .setTitle(title)
                    .setFooterViewLayoutId(footerViewLayoutId)
                    .setMaxHeight(dialogHeight)
                    .build();
            dialog.show(activity);
            return dialog;
        }
    }

    /**
     * Adds a list-area top margin and a visible row count. 0 for either leaves that setting off in
     * onPreDraw.
     */
    public static <T> BottomListDialog show(AppCompatActivity activity,
                                            String title,
                                            ListItemAdapter<T> adapter,
                                            RecyclerView.ItemDecoration itemDecoration,
                                            int footerViewLayoutId,
                                            int dialogHeight,
                                            int contentPaddingTop,
                                            int itemsVisibleCount) {
        synchronized (BottomListDialog.class) {
            BottomListDialog dialog = new BottomListDialog.Builder<T>(adapter)
                    .setTitle(title)
                    .setItemDecoration(itemDecoration)
                    .setFooterViewLayoutId(footerViewLayoutId)
                    .setMaxHeight(dialogHeight)
                    .setContentPaddingTop(contentPaddingTop)
                    .setItemsVisibleCount(itemsVisibleCount)
                    .build();
            dialog.show(activity);
            return dialog;
        }
    }

    /**
     * Sets only the title and the window height, with the default divider and no footer.
     */
    public static <T> BottomListDialog show(AppCompatActivity activity, String title, ListItemAdapter<T> adapter, int dialogHeight) {
        synchronized (BottomListDialog.class) {
            BottomListDialog dialog = new BottomListDialog.Builder<T>(adapter)
                    .setTitle(title)
                    .setMaxHeight(dialogHeight)
                    .build();
            dialog.show(activity);
            return dialog;
        }
    }

    /**
     * Read by onStart to anchor the window to the bottom of the screen.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Returns the builder's max height, which onStart uses as the window height.
     */
    @Override
    protected int getMaxHeight() {
        return mMaxHeight;
    }
}
