/*
 * Feeds a RecyclerView with a two-section list of scenes: an optional recommended section and a
 * customized section, each headed by a title row. The row count and each row's view type come from
 * the scene list plus the header rows, found by counting entries whose type equals the
 * manual-recommend trigger value. onCreateViewHolder picks a header or a scene-card holder from
 * that type. onBindViewHolder maps the adapter position back to a list index, fills the card and
 * sends taps to the listener given at construction. refreshData swaps the list and redraws
 * everything.
 */
package com.lanmenex.smartlife.smart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneInfo;
import com.lanmenex.smartlife.smart.R;
import com.lanmenex.smartlife.smart.constant.SceneTriggerMode;

import java.util.ArrayList;
import java.util.List;

public class IntelligentManualListAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * View-type ids returned by getItemViewType. Both header types share one layout and both scene
     * types share another, and onCreateViewHolder handles only these four values.
     */
    public static final int RECOMMEND_SCENE_GROUP_HEADER = 1;
    public static final int RECOMMEND_SCENE_GROUP = 2;
    public static final int CUSTOMIZE_SCENE_GROUP_HEADER = 3;
    public static final int CUSTOMIZE_SCENE_GROUP = 4;

    private Context mContext;
    /**
     * Starts empty so counting and sizing work before the first refreshData. This adapter replaces
     * the list as a whole and never edits it in place.
     */
    private List<WCloudSceneInfo> mList;
    private OnItemClickListener itemClickListener;

    public IntelligentManualListAdapter(Context context,OnItemClickListener listener) {
        super();
        mList = new ArrayList<>();
        this.mContext = context;
        this.itemClickListener = listener;
    }

    /**
     * With recommended entries present, the rows are: recommend header, recommended items,
     * customize header, customized items. Example: three scenes with one recommended give five
     * rows. Position 0 is the recommend header and position 2 (count plus one) is the customize
     * header. Position 1 maps to index 0, and positions 3 and 4 meet both conditions and map to
     * indices 1 and 2. The final type comes from the mapped entry's own type, not from its
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        if (getRecommendCount()>0){
            if (position == 0){
                return RECOMMEND_SCENE_GROUP_HEADER;
            }else if (position == getRecommendCount()+1){
                return CUSTOMIZE_SCENE_GROUP_HEADER;
            }
            int realPosition = position;
            if (position >= mList.size() && (position > (getRecommendCount()+1))){
                realPosition =  (position - 2);
            }else {
                realPosition = (position - 1);
            }
            WCloudSceneInfo info = mList.get(realPosition);
            if (info.getType() == SceneTriggerMode.TRIGGER_MANUAL_RECOMMEND.getValue()){
                return RECOMMEND_SCENE_GROUP;
            }else {
                return CUSTOMIZE_SCENE_GROUP;
            }
        }
        // Without recommended entries only the customize header exists, at position 0, so every
        // other row is a customized scene.
        if (position == 0){
            return CUSTOMIZE_SCENE_GROUP_HEADER;
        }
        return CUSTOMIZE_SCENE_GROUP;
    }

    /**
     * Recomputed by a full scan on each call, so every type and count query costs one pass over
     * the list. A scene counts only when its type equals the manual-recommend value.
     */
    private int getRecommendCount() {
        int count = 0;
        for (WCloudSceneInfo item : mList){
            if (item.getType() == SceneTriggerMode.TRIGGER_MANUAL_RECOMMEND.getValue()){
                count++;
            }
        }
        return count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case RECOMMEND_SCENE_GROUP_HEADER:
            case CUSTOMIZE_SCENE_GROUP_HEADER:
                // Both header types inflate the same header layout; onBindViewHolder sets the
                // title text later.
                return new GroupHeaderViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.smart_intelligent_list_header,parent,false));
            case CUSTOMIZE_SCENE_GROUP:
            case RECOMMEND_SCENE_GROUP:
                // Recommended and customized scenes share one card layout. The card holder also
                // looks up the add label, which only recommended rows use.
                return new CustomizeViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.smart_manual_scene_item,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Switches on the holder's stored type rather than recomputing it, so the type chosen in
        // getItemViewType decides which index formula runs below.
        switch (holder.getItemViewType()){
            case RECOMMEND_SCENE_GROUP_HEADER:
                GroupHeaderViewHolder headerViewHolder = (GroupHeaderViewHolder)holder;
                headerViewHolder.groupHeaderTitle.setText(mContext.getResources().getString(R.string.scene_recommend_title));
                break;
            case CUSTOMIZE_SCENE_GROUP_HEADER:
                GroupHeaderViewHolder customizeHeaderViewHolder = (GroupHeaderViewHolder)holder;
                customizeHeaderViewHolder.groupHeaderTitle.setText(mContext.getResources().getString(R.string.scene_customize_title));
                break;
            case RECOMMEND_SCENE_GROUP:
                CustomizeViewHolder recommendViewHolder = (CustomizeViewHolder) holder;
                // Recommended rows read index position minus one. This lines up with the list only
                // when recommended entries sit at its front, directly after the header.
                WCloudSceneInfo recommendInfo = mList.get(position - 1);
                // A null entry returns early, leaving the recycled card's previous text,
                // visibility and listeners as they were.
                if (recommendInfo == null){
                    return;
                }
                if (!TextUtils.isEmpty(recommendInfo.getScene_name())){
                    recommendViewHolder.tvSceneName.setText(recommendInfo.getScene_name());
                }else {
                    recommendViewHolder.tvSceneName.setText("");
                }
                // A has_action value of 2 shows the add label in place of the execute icon; any
                // other value shows the execute icon and hides the label.
                recommendViewHolder.tvAdd.setVisibility(recommendInfo.getHas_action() == 2?View.VISIBLE:View.GONE);
                recommendViewHolder.ivExecute.setVisibility(recommendInfo.getHas_action() == 2?View.GONE:View.VISIBLE);
                // Gives the first four recommended cards fixed background colors by index. A fifth
                // or later card gets no image set here.
                switch (position -1){
                    case 0:
                        recommendViewHolder.ivSceneBg.setImageResource(R.color.color_bgscene_DCEEF5);
                        break;
                    case 1:
                        recommendViewHolder.ivSceneBg.setImageResource(R.color.color_bgScene_D5F1F2);
                        break;
                    case 2:
                        recommendViewHolder.ivSceneBg.setImageResource(R.color.color_bgscene_E8EAF0);
                        break;
                    case 3:
                        recommendViewHolder.ivSceneBg.setImageResource(R.color.color_bgScene_FDF5DB);
                        break;
                }
                // Listeners are attached again on every bind, so a recycled holder reports the
                // entry it now shows, not the one it showed before.
                recommendViewHolder.ivExecute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onExecute(recommendInfo);
                    }
                });
                recommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(recommendInfo);
                    }
                });
                break;
            case CUSTOMIZE_SCENE_GROUP:
                CustomizeViewHolder customizeViewHolder = (CustomizeViewHolder) holder;
                // Skips two header rows when a recommend section exists, otherwise one. For
                // example, with one recommended scene, position 3 reads index 1.
                int realPosition = position;
                if (getRecommendCount() > 0){
                    realPosition = position - 2;
                }else {
                    realPosition = position -1;
                }
                WCloudSceneInfo customizeInfo = mList.get(realPosition);
                if (customizeInfo == null){
                    return;
                }
                if (!TextUtils.isEmpty(customizeInfo.getScene_name())){
                    customizeViewHolder.tvSceneName.setText(customizeInfo.getScene_name());
                }else {
                    customizeViewHolder.tvSceneName.setText("");
                }
                customizeViewHolder.ivExecute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onExecute(customizeInfo);
                    }
                });
                customizeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(customizeInfo);
                    }
                });
            break;
        }
    }

    /**
     * Adds one row per visible header, and the customize header appears only when some entry is
     * not recommended. Three scenes with one recommended give 5 rows. Two scenes, both
     * recommended, give 3. An empty list gives 0, so no header is shown on its own.
     */
    @Override
    public int getItemCount() {
        if (getRecommendCount() > 0){
            return mList.size() > getRecommendCount() ? (mList.size()+2) : (mList.size()+1);
        }
        return mList.size() > 0 ? (mList.size()+1) : (mList.size());
    }

    /**
     * Stores the given list reference itself and redraws every row. The position and count math
     * reruns against the new list on the next layout pass.
     */
    public void refreshData(List<WCloudSceneInfo> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public class GroupHeaderViewHolder extends ViewHolder {

        TextView groupHeaderTitle;

        public GroupHeaderViewHolder(View view) {
            super(view);
            groupHeaderTitle = view.findViewById(R.id.tv_group_title);
        }
    }

    /**
     * Card holder used by both scene sections; tvAdd only matters for recommended rows.
     */
    public class CustomizeViewHolder extends ViewHolder{

        ImageView ivSceneBg;
        TextView tvSceneName;
        ImageView ivExecute;
        TextView tvAdd;

        /**
         * Holds the same root view passed to the superclass constructor, so item taps attach to
         * the whole card.
         */
        View itemView;

        public CustomizeViewHolder(View view) {
            super(view);
            tvSceneName = view.findViewById(R.id.tv_scene_name);
            ivSceneBg = view.findViewById(R.id.iv_scene_bg);
            ivExecute = view.findViewById(R.id.iv_scene_execute);
            tvAdd = view.findViewById(R.id.tv_recommend_scene_add);
            itemView = view;
        }
    }

    /**
     * Receives taps from scene cards, each with the bound scene entry: onExecute from the execute
     * icon, onItemClick from anywhere else on the card.
     */
    public interface OnItemClickListener{

        void onExecute(WCloudSceneInfo sceneInfo);

        void onItemClick(WCloudSceneInfo info);
    }
}
