/*
 * Binds each shared-account row: the username goes into its text view, and the account icon is
 * loaded with Glide, cropped to a circle and shown with a placeholder while loading. Registering
 * action_iv as a child click view is what routes taps on it to the activity's item child click
 * listener, which starts the delete flow.
 */
package com.lanmenex.smartlife.user.share.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.sdk.user.WCloudSharedAccountInfo;
import com.lanmenex.smartlife.user.R;

public class UserMyShareDetailAdapter extends BaseQuickAdapter<WCloudSharedAccountInfo, BaseViewHolder> {

    public UserMyShareDetailAdapter() {
        super(R.layout.user_my_share_detail_list_item);
        addChildClickViewIds(R.id.action_iv);
    }

    @Override
    protected void convert(BaseViewHolder holder, WCloudSharedAccountInfo item) {
        holder.setText(R.id.shared_user_name, item.getUsername());
        GlideApp.with(holder.itemView)
                .load(item.getIcon())
                .circleCrop()
                .placeholder(R.mipmap.ic_user_header_placeholder)
                .into((ImageView) holder.getView(R.id.shared_user_icon));
    }
}
