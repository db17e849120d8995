/* Stand-in for com.hjq.base (AndroidProject template base library): only the members this app calls. */
package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.action.ResourcesAction;

/** RecyclerView adapter whose view holders bind themselves; item and child click listeners. */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bindClicks();
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnChildClickListener(int id, OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(int id) {
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        @SuppressWarnings("unchecked")
        public final <V extends View> V findViewById(int id) {
            return (V) itemView.findViewById(id);
        }

        public final int getViewHolderPosition() {
            return getLayoutPosition();
        }

        final void bindClicks() {
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            if (mChildClickListeners != null) {
                for (int i = 0; i < mChildClickListeners.size(); i++) {
                    View child = findViewById(mChildClickListeners.keyAt(i));
                    if (child != null) {
                        child.setOnClickListener(this);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            OnChildClickListener listener = mChildClickListeners == null ? null : mChildClickListeners.get(view.getId());
            if (listener != null) {
                listener.onChildClick(mRecyclerView, view, position);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
