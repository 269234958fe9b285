/*
 * Feeds a list view with the accounts stored in the DpsUserInfoManager singleton, showing each
 * account name with its last login time formatted by DateUtils. getCount and getView read the
 * manager directly on every call, so the list follows whatever the manager holds when it is
 * redrawn. Tapping a row's delete icon hands that row's position to LoginPhonePresenter.delUser.
 * Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.soltetec.mambasdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetec.mambasdk.presenter.LoginPhonePresenter;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.utils.DateUtils;
import com.soltetec.mambasdk.utils.DpsResourceUtil;

public class DpsUserAdapter extends BaseAdapter {

    private Context mContext;

    public static int currentItem=0;

    private LoginPhonePresenter mPresenter;

    public DpsUserAdapter(Context context, LoginPhonePresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public int getCount() {
        return DpsUserInfoManager.getInstance().count();
    }

    @Override
    public Object getItem(int position) {
        return DpsUserInfoManager.getInstance().getUserModel(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier account is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its ViewHolder tag; a new row is inflated without
        // attaching it to the parent, which the list does itself.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(DpsResourceUtil.getLayoutId(mContext, "dps_user_list_item"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.ivDelAccount = convertView.findViewById(DpsResourceUtil.getId(mContext, "iv_del_account"));
        holder.tvAccount = convertView.findViewById(DpsResourceUtil.getId(mContext, "tv_account"));
        holder.tvLastLogin = convertView.findViewById(DpsResourceUtil.getId(mContext, "tv_last_login"));
        holder.tvLastTime = convertView.findViewById(DpsResourceUtil.getId(mContext, "tv_last_time"));
        holder.rl_user_item = convertView.findViewById(DpsResourceUtil.getId(mContext, "rl_user_item"));
        holder.rl_user_item.setVisibility(View.VISIBLE);
        String username = DpsUserInfoManager.getInstance().getUserModel(position).getUserAccount();
        String time = DpsUserInfoManager.getInstance().getUserModel(position).getLastLoginTime();
        holder.tvLastTime.setText(DateUtils.timestampToDateLong(time));
        holder.tvAccount.setText(username);
        // A new listener is set on each bind and captures this call's position, so a recycled row
        // deletes the account it currently shows.
        holder.ivDelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.delUser(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView ivDelAccount;
        TextView tvAccount;
        TextView tvLastTime;
        TextView tvLastLogin;
        RelativeLayout rl_user_item;

        ViewHolder(View view) {

        }
    }
}
