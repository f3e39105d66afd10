/*
 * Shows scenes in a RecyclerView as grouped rows: an optional header and rows for recommended
 * scenes, then a header and rows for custom scenes. The row kind at each adapter position is
 * worked out from how many items in mList are recommended, counted afresh on each call. The
 * mapping from adapter position to list index assumes recommended scenes come first in the list.
 * Row taps and switch changes go to the OnItemClickListener given at construction, and refreshData
 * swaps in a new list and redraws all rows.
 */
package com.lanmenex.smartlife.smart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneInfo;
import com.lanmenex.smartlife.smart.R;
import com.lanmenex.smartlife.smart.constant.SceneTriggerMode;

import java.util.ArrayList;
import java.util.List;

public class IntelligenAutoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    public static final int RECOMMEND_SCENE_GROUP_HEADER = 1;
    public static final int RECOMMEND_SCENE_GROUP = 2;
    public static final int CUSTOMIZE_SCENE_GROUP_HEADER = 3;
    public static final int CUSTOMIZE_SCENE_GROUP = 4;

    /**
     * Replaced by reference in refreshData, so the adapter reads the caller's list rather than a
     * copy.
     */
    private List<WCloudSceneInfo> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public IntelligenAutoListAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With recommended scenes the layout is a header at 0, recommended rows at 1 to R, a
        // custom header at R+1, then custom rows; for 2 recommended and 3 custom that is 0, 1–2,
        // 3, 4–6.
        if (getRecommendCount() > 0) {
            if (position == 0) {//推荐场景标题
                return RECOMMEND_SCENE_GROUP_HEADER;
            } else if (position == getRecommendCount() + 1) {//自定义场景标题
                return CUSTOMIZE_SCENE_GROUP_HEADER;
            } else {
                int index;
                // Subtracts two only when the position is at or past the list size and after the
                // custom header, otherwise one; with 5 items and R = 2, position 6 gives index 4
                // and position 1 gives index 0, and that item's own type then decides the row
                // kind.
                if (position >= mList.size() && position > getRecommendCount() + 1) {
                    index = position - 2;//自定义header也占一个position
                } else {
                    index = position - 1;
                }
                if (mList.get(index).getType() == SceneTriggerMode.TRIGGER_AUTO_RECOMMEND.getValue()) {//推荐场景
                    return RECOMMEND_SCENE_GROUP;
                } else {
                    return CUSTOMIZE_SCENE_GROUP;
                }
            }
        } else {
            // Without recommended scenes there is only the custom header at 0, and every later
            // position is a custom row.
            if (position == 0) {
                return CUSTOMIZE_SCENE_GROUP_HEADER;
            } else {
                return CUSTOMIZE_SCENE_GROUP;
            }
        }
    }

    /**
     * Walks the whole list on every call, and getItemViewType, onBindViewHolder and getItemCount
     * each call it, so the cost grows with list size.
     */
    private int getRecommendCount() {
        int count = 0;
        for (WCloudSceneInfo sceneInfo : mList) {
            //type为3的是推荐场景
            if (sceneInfo.getType() == SceneTriggerMode.TRIGGER_AUTO_RECOMMEND.getValue())
                count++;
        }
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case RECOMMEND_SCENE_GROUP_HEADER:
            case CUSTOMIZE_SCENE_GROUP_HEADER:
                return new GroupHeaderViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.smart_intelligent_list_header, parent, false));
            case RECOMMEND_SCENE_GROUP:
            case CUSTOMIZE_SCENE_GROUP:
                return new CustomizeViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.smart_auto_scene_item, parent, false));
        }
        // Not reached for the four types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case RECOMMEND_SCENE_GROUP_HEADER:
                GroupHeaderViewHolder recommendViewHolder = (GroupHeaderViewHolder) holder;
                recommendViewHolder.groupHeaderTitle.setText(mContext.getString(R.string.scene_recommend_title));
                break;
            case CUSTOMIZE_SCENE_GROUP_HEADER:
                GroupHeaderViewHolder customizeHolder = (GroupHeaderViewHolder) holder;
                customizeHolder.groupHeaderTitle.setText(mContext.getString(R.string.scene_customize_title));
                break;
            case RECOMMEND_SCENE_GROUP:
                CustomizeViewHolder customizeViewHolder = (CustomizeViewHolder) holder;
                // Only the recommend header comes before these rows, so position 1 maps to mList
                // index 0.
                position = position - 1; //减去标题栏
                WCloudSceneInfo sceneInfo = mList.get(position);
                if (null == sceneInfo) {
                    return;
                }
                if (!TextUtils.isEmpty(sceneInfo.getScene_name())) {
                    customizeViewHolder.tvSceneName.setText(sceneInfo.getScene_name());
                } else {
                    customizeViewHolder.tvSceneName.setText("");
                }
                // The first four recommended rows each get a fixed background colour; from index 4
                // on, no image is set here.
                if (position == 0) {
                    customizeViewHolder.ivSceneBg.setImageResource(R.color.color_bgscene_DCEEF5);
                } else if (position == 1) {
                    customizeViewHolder.ivSceneBg.setImageResource(R.color.color_bgScene_D5F1F2);
                } else if (position == 2) {
                    customizeViewHolder.ivSceneBg.setImageResource(R.color.color_bgscene_E8EAF0);
                } else if (position == 3) {
                    customizeViewHolder.ivSceneBg.setImageResource(R.color.color_bgScene_FDF5DB);
                }
                // has_action 2 shows the add label and hides the switch; any other value shows the
                // switch and hides the label.
                customizeViewHolder.tvAdd.setVisibility(sceneInfo.getHas_action() == 2 ? View.VISIBLE : View.GONE);//推荐场景显示“添加”字样
                customizeViewHolder.switchCompat.setVisibility(sceneInfo.getHas_action() != 2 ? View.VISIBLE : View.GONE);
                // The old listener is removed before setChecked so that restoring state on a
                // recycled holder does not fire onSwitch for the scene bound to it before.
                customizeViewHolder.switchCompat.setOnCheckedChangeListener(null);
                customizeViewHolder.switchCompat.setChecked(sceneInfo.getEnable() == 1);
                customizeViewHolder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The switch shows on when enable is 1; a change reports 1 when switched
                        // on and 2 when switched off.
                        itemClickListener.onSwitch(sceneInfo, isChecked ? 1 : 2);
                    }
                });

                customizeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(sceneInfo);
                    }
                });
                break;

            case CUSTOMIZE_SCENE_GROUP:
                CustomizeViewHolder customHolder = (CustomizeViewHolder) holder;
                // Skips both headers when recommended scenes exist, else only one; with 2
                // recommended, position 4 gives index 2, the first custom scene.
                position = position - (getRecommendCount() > 0 ? 2 : 1); //减去标题栏
                WCloudSceneInfo customsceneInfo = mList.get(position);
                if (null == customsceneInfo) {
                    return;
                }
                if (!TextUtils.isEmpty(customsceneInfo.getScene_name())) {
                    customHolder.tvSceneName.setText(customsceneInfo.getScene_name());
                } else {
                    customHolder.tvSceneName.setText("");
                }
                customHolder.switchCompat.setOnCheckedChangeListener(null);
                customHolder.switchCompat.setChecked(customsceneInfo.getEnable() == 1);
                customHolder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        itemClickListener.onSwitch(customsceneInfo, isChecked ? 1 : 2);
                    }
                });

                customHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(customsceneInfo);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The custom header is counted only when custom scenes exist: 3 recommended and nothing
        // else gives 4 rows, 2 recommended plus 3 custom gives 7, and an empty list gives 0 with
        // no header at all.
        if (getRecommendCount() > 0) {
            return mList.size() > getRecommendCount() ? (mList.size() + 2) : (mList.size() + 1);
        } else {
            return mList.size() > 0 ? (mList.size() + 1) : mList.size();
        }

    }

    /**
     * Keeps the passed list itself and redraws every row, so later changes to that list show on
     * the next bind.
     */
    public void refreshData(List<WCloudSceneInfo> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public class GroupHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView groupHeaderTitle;

        public GroupHeaderViewHolder(View itemView) {
            super(itemView);
            groupHeaderTitle = itemView.findViewById(R.id.tv_group_title);
        }
    }

    public class CustomizeViewHolder extends RecyclerView.ViewHolder {
        TextView tvSceneName;
        ImageView ivSceneBg;
        ImageView ivExecute;
        TextView tvAdd;
        SwitchCompat switchCompat;
        /**
         * Shadows ViewHolder.itemView and holds the same view passed to the constructor; the click
         * listeners are set on it.
         */
        View itemView;

        public CustomizeViewHolder(View itemView) {
            super(itemView);
            tvSceneName = itemView.findViewById(R.id.tv_scene_name);
            ivSceneBg = itemView.findViewById(R.id.iv_scene_bg);
            ivExecute = itemView.findViewById(R.id.iv_scene_execute);
            tvAdd = itemView.findViewById(R.id.tv_recommend_scene_add);
            switchCompat = itemView.findViewById(R.id.switch_enable);
            this.itemView = itemView;
        }
    }


    /**
     * 场景item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(WCloudSceneInfo sceneInfo);

        /**
         * The second argument is 1 when the switch is turned on and 2 when it is turned off.
         */
        void onSwitch(WCloudSceneInfo sceneInfo, int disable);
    }
}
