/*
 * Shows a list of text choices in a dialog placed at the bottom of the screen, with an optional
 * title and message above the list. A Builder collects the strings, per-position ItemTextStyle
 * entries, the title, the message and the click listener, and build() copies them into the dialog,
 * which passes the style map on to the adapter. When the base dialog creates its view,
 * onViewCreated connects a vertical RecyclerView with a divider to the adapter and hides the title
 * or message when it is empty. Tapping an item's text view dismisses the dialog first and then
 * reports the string and its position to the listener.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;

import java.util.Arrays;
import java.util.List;

/**
 * 底部菜单弹窗
 */
public class BottomMenuDialog extends AbsBaseDialog {

    /**
     * Created along with the dialog so that the constructor can give it the style map before any
     * view exists.
     */
    private final MenuItemAdapter mAdapter = new MenuItemAdapter();
    private OnItemClickListener mItemClickListener;
    private List<String> mMenuData;
    private String mTitle;
    private String mMessage;

    private BottomMenuDialog(Builder builder) {
        this.mMenuData = builder.mMenuData;
        this.mItemClickListener = builder.mItemClickListener;
        this.mTitle = builder.mTitle;
        this.mMessage = builder.mMessage;
        // Assigns the builder's SparseArray by reference, so later changes to the builder's styles
        // are seen by the adapter. Entries are keyed by zero-based menu position.
        this.mAdapter.mItemTextStyles = builder.mItemTextStyles;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(view.getContext(), LinearLayoutManager.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.divider_bottom_menu);
        itemDecoration.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setAdapter(mAdapter);

        // Hands the builder's list straight to the adapter. With setMenuData(String...) this list
        // is a fixed-size Arrays.asList view of the arguments.
        mAdapter.setNewInstance(mMenuData);
        // Fires only for views registered through addChildClickViewIds, which here is the item's
        // text1 view. The dialog is dismissed before the listener runs, and with no listener a tap
        // only closes the menu.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            dismiss();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mAdapter.getItem(position), position);
            }
        });

        TextView titleView = view.findViewById(android.R.id.title);
        TextView messageView = view.findViewById(android.R.id.message);

        // TextUtils.isEmpty treats null and "" alike, so an unset title is hidden with GONE rather
        // than shown as an empty line. The message below follows the same rule.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(mMessage);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart(Dialog dialog) {
        super.onStart(dialog);
        // Both null checks skip the window sizing when the dialog or its window is not available,
        // instead of throwing.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();

        // Full screen width, with the height taken from the base class's getMaxHeight.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getMaxHeight());
        window.setAttributes(params);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.bottomMenuAnim;
    }

    public void show(AppCompatActivity activity) {
        // Passes the BottomDialog style resource to the base doShow, together with the activity.
        doShow(activity, R.style.BottomDialog);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_bottom_dialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    static class MenuItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private SparseArray<ItemTextStyle> mItemTextStyles;

        public MenuItemAdapter() {
            super(R.layout.layout_bottom_menu_dialog_item);
            addChildClickViewIds(android.R.id.text1);
        }

        @Override
        protected void convert(BaseViewHolder holder, String data) {
            // Finds this string's index in the adapter's data and uses it as the key into the
            // style map. Positions without an entry skip all of the styling below.
            int position = getItemPosition(data);
            holder.setText(android.R.id.text1, data);
            if (mItemTextStyles != null && mItemTextStyles.indexOfKey(position) > -1) {
                ItemTextStyle textStyle = mItemTextStyles.get(position);
                TextView textView = holder.getView(android.R.id.text1);
                // Zero means no background resource. The background drawable is then used if set,
                // otherwise the layout's own background stays.
                if (textStyle.getBackground() != 0) {
                    textView.setBackgroundResource(textStyle.getBackground());
                } else if (textStyle.getBackgroundDrawable() != null) {
                    textView.setBackground(textStyle.getBackgroundDrawable());
                }

                // A size of 0 or less keeps the layout's text size. TextView.setTextSize(float)
                // reads the value in sp, so a setting of 16 gives 16sp.
                if (textStyle.getTextSize() > 0) {
                    textView.setTextSize(textStyle.getTextSize());
                }

                // Colour and typeface are applied whenever an entry exists for the position. An
                // unset colour is 0, which as ARGB is fully transparent, and an unset typeface is
                // Typeface.DEFAULT.
                textView.setTextColor(textStyle.getTextColor());
                textView.setTypeface(textStyle.getTypeface());
            }
        }

    }

    /**
     * Describes the look of one menu item and is applied by MenuItemAdapter.convert. Each setter
     * returns this, so calls can be chained.
     */
    public static class ItemTextStyle {

        private int mTextSize;

        private int mTextColor;

        /**
         * Drawable resource id. The value 0 means none and lets mBackgroundDrawable apply instead.
         */
        private int mBackground = 0;

        private Drawable mBackgroundDrawable;

        private Typeface mTypeface = Typeface.DEFAULT;

        public int getTextSize() {
            return mTextSize;
        }

        public ItemTextStyle setTextSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public int getTextColor() {
            return mTextColor;
        }

        public ItemTextStyle setTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public int getBackground() {
            return mBackground;
        }

        public ItemTextStyle setBackground(int background) {
            mBackground = background;
            return this;
        }

        public Typeface getTypeface() {
            return mTypeface;
        }

        public ItemTextStyle setTypeface(Typeface typeface) {
            mTypeface = typeface;
            return this;
        }

        public Drawable getBackgroundDrawable() {
            return mBackgroundDrawable;
        }

        public ItemTextStyle setBackgroundDrawable(Drawable backgroundDrawable) {
            mBackgroundDrawable = backgroundDrawable;
            return this;
        }
    }


    public static class Builder {

        private List<String> mMenuData;

        private String mTitle;

        private String mMessage;

        private OnItemClickListener mItemClickListener;

        /**
         * Starts empty rather than null, so a dialog built without any styles still hands a map to
         * the adapter.
         */
        private SparseArray<ItemTextStyle> mItemTextStyles = new SparseArray<>();

        public Builder setMenuData(List<String> data) {
            mMenuData = data;
            return this;
        }

        public Builder setMenuData(String... data) {
            mMenuData = Arrays.asList(data);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * The position is the zero-based menu index. SparseArray.append replaces an earlier style
         * stored for the same position.
         */
        public Builder setItemStyle(int position, ItemTextStyle style) {
            mItemTextStyles.append(position, style);
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener clickListener) {
            mItemClickListener = clickListener;
            return this;
        }

        public BottomMenuDialog build() {
            return new BottomMenuDialog(this);
        }
    }

    /**
     * Receives the tapped string and its zero-based index after the dialog has been dismissed.
     */
    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }
}
