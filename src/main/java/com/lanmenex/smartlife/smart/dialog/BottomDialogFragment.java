/*
 * Shows a layout as a full-width dialog docked at the bottom and turns a tap into one callback
 * value. onCreateView inflates the given layout, fills a platform title view if the layout has
 * one, and wires tv_cancel to close. It then branches on the mode: mode 2 fills android.R.id.list
 * with the map's entries, while any other mode walks the view tree and makes each view with a
 * digit-string tag clickable. Both paths end in pick, so the callback gets an Integer on the tag
 * path and a Map.Entry on the list path, and T must match the mode.
 */
package com.lanmenex.smartlife.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.smart.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * A dialog at the bottom of the screen. Mode 1: its layout's rows carry an Integer tag, and a tap
 * hands that tag to the callback (the trigger chooser). Mode 2: a title and one row per map entry,
 * the entry whose value was set with setSelectValue marked; a tap hands the entry to the callback.
 * The row with id tv_cancel only closes it.
 */
@SuppressWarnings("unchecked")
public class BottomDialogFragment<T> extends DialogFragment {

    public interface DialogCallback<T> {
        void onDialogCallback(T object);
    }

    private final int mLayoutId;
    private final int mMode;
    private final String mTitle;
    private final Map<String, String> mItems;
    private final DialogCallback<T> mCallback;
    /**
     * Rows read this only when they are bound, so it must be set before the dialog builds its
     * list.
     */
    private String mSelectValue;

    public BottomDialogFragment() {
        // This form leaves the layout id at 0, which onCreateView treats as nothing to show. A
        // dialog rebuilt through this constructor therefore closes at once.
        this(null, null, 0, null, 0, null);
    }

    public BottomDialogFragment(Context context, @LayoutRes int layoutId, int mode, DialogCallback<T> callback) {
        this(context, null, layoutId, null, mode, callback);
    }

    public BottomDialogFragment(Context context, String title, @LayoutRes int layoutId, Map<String, String> items, int mode, DialogCallback<T> callback) {
        mTitle = title;
        mLayoutId = layoutId;
        mItems = items;
        mMode = mode;
        mCallback = callback;
    }

    public void setSelectValue(String value) {
        mSelectValue = value;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mLayoutId == 0) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(mLayoutId, container, false);
        TextView title = view.findViewById(android.R.id.title);
        if (title != null && !TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        View cancel = view.findViewById(R.id.tv_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        }
        if (mMode == 2) {
            // Mode 2 requires the layout to contain a RecyclerView with the id android.R.id.list.
            RecyclerView list = view.findViewById(android.R.id.list);
            // Rows come from a copy of the map's entries in the map's iteration order. A null map
            // gives an empty list.
            BaseQuickAdapter<Map.Entry<String, String>, BaseViewHolder> adapter =
                    new BaseQuickAdapter<Map.Entry<String, String>, BaseViewHolder>(R.layout.smart_timer_week_item,
                            mItems == null ? new ArrayList<>() : new ArrayList<>(mItems.entrySet())) {
                        @Override
                        protected void convert(BaseViewHolder holder, Map.Entry<String, String> item) {
                            holder.setText(android.R.id.title, item.getValue());
                            // A row is marked when its shown value equals mSelectValue; map keys
                            // are not compared.
                            holder.itemView.setSelected(TextUtils.equals(item.getValue(), mSelectValue));
                        }
                    };
            // The cast to T is unchecked. In this mode the callback receives the whole Map.Entry,
            // so the caller also gets its key.
            adapter.setOnItemClickListener((a, v, position) -> pick((T) adapter.getItem(position)));
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
        } else {
            bindTagged(view);
        }
        return view;
    }

    /** Every view with an Integer tag picks that number. */
    private void bindTagged(View view) {
        Object tag = view.getTag();
        // TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty test keeps a
        // blank tag away from Integer.valueOf. For example, a tag "2" hands Integer 2 to the
        // callback. Views whose tag is not a String are ignored.
        if (tag instanceof String && TextUtils.isDigitsOnly((String) tag) && !((String) tag).isEmpty()) {
            view.setOnClickListener(v -> pick((T) Integer.valueOf((String) tag)));
        }
        // Recurses through every child, so tagged rows can sit at any depth. A tagged ViewGroup
        // and each of its tagged children get their own listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindTagged(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void pick(T value) {
        // The dialog is asked to close before the callback runs. With no callback, a tap only
        // closes it.
        dismissAllowingStateLoss();
        if (mCallback != null) {
            mCallback.onDialogCallback(value);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Widens the window to the full width and docks it at the bottom. The null checks skip
        // this when there is no dialog or window.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
