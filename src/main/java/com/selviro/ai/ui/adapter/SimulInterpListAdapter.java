/*
 * Shows interpretation lines, one SimulInterpListItem per row, with the source text on top and the
 * translation underneath. submitList swaps in a whole new list and redraws every row. The
 * translation line is hidden until an item carries translated text.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.data.SimulInterpListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Interpretation rows: the recognised sentence and its translation below it.
 */
public class SimulInterpListAdapter extends RecyclerView.Adapter<SimulInterpListAdapter.ViewHolder> {
    private List<SimulInterpListItem> list = new ArrayList<>();

    public void submitList(List<SimulInterpListItem> list) {
        // Null becomes an empty list; any other list is kept as given, not copied.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_simul_interp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SimulInterpListItem item = list.get(position);
        holder.tvSrc.setText(item.getSrc());
        holder.tvTran.setText(item.getTran());
        // GONE removes the translation line's space when it is null or empty. Visibility is set on
        // every bind, so a recycled row that showed a translation is hidden again for a row
        // without one.
        holder.tvTran.setVisibility(item.getTran() == null || item.getTran().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSrc;
        final TextView tvTran;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSrc = itemView.findViewById(R.id.tv_src);
            tvTran = itemView.findViewById(R.id.tv_tran);
        }
    }
}
