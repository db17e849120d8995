/*
 * Lists saved interpretation sessions, one SimulInterpInfoEntity per row, and reports a tapped
 * row's entity to the listener. Each row shows a title line and a time line. The title line uses
 * the stored title, or the two language names when the title is empty. The time line is the
 * formatted start time, four spaces, then the session length worked out from the entity's end and
 * start times. submitList replaces the whole list and redraws every row.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.R;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved interpretation sessions: title (or the language pair), start time and length.
 */
public class SimulInterpInfoListAdapter extends RecyclerView.Adapter<SimulInterpInfoListAdapter.ViewHolder> {
    private List<SimulInterpInfoEntity> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void submitList(List<SimulInterpInfoEntity> list) {
        // Null becomes an empty list; any other list is kept as given, not copied.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_simul_interp_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SimulInterpInfoEntity entity = list.get(position);
        // Both null and empty titles take the fallback, which joins the source and target language
        // names with an arrow.
        if (StringUtil.isNullOrEmpty(entity.getTitle())) {
            holder.tvTitle.setText(LanguageConstant.getLanguageStr(holder.itemView.getContext(), entity.getSrcLanguage())
                    + " → " + LanguageConstant.getLanguageStr(holder.itemView.getContext(), entity.getTranLanguage()));
        } else {
            holder.tvTitle.setText(entity.getTitle());
        }
        // The length is endTime minus startTime, handed to convertMillisecondsToHHMMSS. For
        // example, start 2000 and end 5000 pass 3000.
        holder.tvTime.setText(DateUtil.convertAbsoluteTime(entity.getStartTime()) + "    "
                + DateUtil.convertMillisecondsToHHMMSS(entity.getEndTime() - entity.getStartTime()));
        // A new click lambda is set on every bind, so a reused holder reports the entity it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SimulInterpInfoEntity entity);
    }
}
