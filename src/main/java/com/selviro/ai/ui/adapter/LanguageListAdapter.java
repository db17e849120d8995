/*
 * Lists languages by the name LanguageConstant.getLanguageStr gives for each item's code, and
 * shows a mark on items whose isSelect is true. A tap only reports the item to the listener; the
 * adapter never changes selection itself. To move the mark, the listener has to update the items
 * and call submitList again, which rebinds every row.
 */
package com.selviro.ai.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.data.LanguageListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Language names with a mark on the selected one.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> {
    private List<LanguageListItem> list = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; rows tapped before then do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void submitList(List<LanguageListItem> list) {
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageListItem item = list.get(position);
        holder.tvLanguage.setText(LanguageConstant.getLanguageStr(holder.itemView.getContext(), item.getLang()));
        // INVISIBLE rather than GONE keeps the mark's space, so a row takes the same room whether
        // or not it is selected. Visibility is set on every bind because holders are reused for
        // other items.
        holder.ivSelected.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvLanguage;
        final View ivSelected;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tv_language);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(LanguageListItem item);
    }
}
