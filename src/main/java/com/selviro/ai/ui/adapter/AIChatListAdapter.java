/*
 * Renders chat messages with one of two item layouts chosen by each item's role, and tracks a
 * single playing message by its sid. The hosting screen supplies the list through submitList,
 * marks playback through updateItemPlayState and receives play or stop taps through
 * OnItemClickListener. Both update methods rebind every row.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.AIChatListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines: the user's (role 0) on the right, the AI's on the left with a read-aloud button.
 */
public class AIChatListAdapter extends RecyclerView.Adapter<AIChatListAdapter.ViewHolder> {
    private List<AIChatListItem> list = new ArrayList<>();
    private String playingSid;
    private OnItemClickListener onItemClickListener;

    public void submitList(List<AIChatListItem> list) {
        // The given list is kept as-is, not copied; null becomes an empty list, so getItemCount
        // returns 0.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * Marks the item with this sid as the one being read aloud; null means none.
     */
    public void updateItemPlayState(String sid) {
        playingSid = sid;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getRole();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Role 0 uses item_ai_chat_a, and every other role value uses item_ai_chat_b.
        int layout = viewType == 0 ? R.layout.item_ai_chat_a : R.layout.item_ai_chat_b;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AIChatListItem item = list.get(position);
        holder.tvMsg.setText(item.getContent());
        // A layout without iv_play leaves ivPlay null, so such rows show only the text.
        if (holder.ivPlay == null) {
            return;
        }
        // Items without a sid never count as playing, even when playingSid is null.
        boolean isPlaying = item.getSid() != null && item.getSid().equals(playingSid);
        holder.ivPlay.setImageResource(isPlaying ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);
        holder.ivPlay.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            // isPlaying is captured at bind time; it stays correct because updateItemPlayState
            // rebinds all rows whenever the playing sid changes.
            if (isPlaying) {
                onItemClickListener.onStop(item);
            } else {
                onItemClickListener.onPlay(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvMsg;
        final ImageView ivPlay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            ivPlay = itemView.findViewById(R.id.iv_play);
        }
    }

    public interface OnItemClickListener {
        void onPlay(AIChatListItem item);

        void onStop(AIChatListItem item);
    }
}
