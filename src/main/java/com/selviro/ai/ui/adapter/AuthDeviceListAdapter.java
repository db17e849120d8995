/*
 * Shows activated devices in a RecyclerView, one row per AuthDeviceInfo, with no click handling.
 * submitList replaces the whole list and redraws every row. onBindViewHolder fills each row with
 * the device name and MAC through one format string, and with a validity line that is either the
 * permanent label or the formatted expiry time.
 */
package com.selviro.ai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.response.AuthDeviceInfo;
import com.selviro.ai.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activated devices: name with MAC, and how long the activation lasts.
 */
public class AuthDeviceListAdapter extends RecyclerView.Adapter<AuthDeviceListAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before the first submitList.
     */
    private List<AuthDeviceInfo> list = new ArrayList<>();

    public void submitList(List<AuthDeviceInfo> list) {
        // A null list becomes empty. Any other list is kept as given rather than copied, so the
        // caller's later edits to it show only after another notify.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_device_auth_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuthDeviceInfo info = list.get(position);
        Context context = holder.itemView.getContext();
        holder.tvDeviceName.setText(context.getString(R.string.device_name_mac_format, info.getDeviceName(), info.getDeviceMac()));
        // expireTime 0 is a permanent activation.
        holder.tvValidity.setText(info.getExpireTime() == 0 ? context.getString(R.string.permanent)
                : context.getString(R.string.validity_format, DateUtil.convertAbsoluteTime(info.getExpireTime())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up both text views once per inflated row, so binding never searches the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDeviceName;
        final TextView tvValidity;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvValidity = itemView.findViewById(R.id.tv_validity);
        }
    }
}
