/*
 * Shows glasses media files in a three-column grid with an empty view, a selection mode and
 * tap-to-preview. initAndBind sets up the grid, attaches the adapter and its empty view, and
 * registers the adapter as its own item click listener. A tap either toggles the item's selected
 * flag in selection mode or opens a photo or video preview; the flags live on the FileInfo objects
 * and getSelected gathers them.
 */
package com.selviro.yssound.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.util.TimeFormat;
import com.selviro.yssound.R;
import com.selviro.yssound.ui.activity.GlassesMediaPreviewActivity;
import com.selviro.yssound.widget.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * desc   : 通用文件列表
 */
public class GlassesCommonMediaFileListAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> implements OnItemClickListener {

    /**
     * Decides both what a tap does and whether row checkboxes show.
     */
    private boolean showSelect = false;
    private View emptyView;
    private View.OnClickListener onEmptyViewClickListener;

    @NonNull
    public static GlassesCommonMediaFileListAdapter initAndBind(RecyclerView rv) {
        GlassesCommonMediaFileListAdapter adapter = new GlassesCommonMediaFileListAdapter();
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 3));
        rv.setAdapter(adapter);
        adapter.bindEmptyView(rv.getContext());
        adapter.setOnItemClickListener(adapter);
        return adapter;
    }

    private FileType fileType = FileType.ALL;
    private List<FileInfo> allData = new ArrayList<>();

    public GlassesCommonMediaFileListAdapter() {
        super(R.layout.item_glasses_common_media_file_list);
    }

    public void submitData(List<FileInfo> files, FileType fileType) {
        this.fileType = fileType;
        setList(files);
    }

    /**
     * Switching either way clears every selected flag and redraws all rows, so no stale selection
     * carries over.
     */
    public void showSelect(boolean showSelect) {
        this.showSelect = showSelect;
        List<FileInfo> data = getData();
        if (data != null && !data.isEmpty()) {
            for (FileInfo model : data) {
                model.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnEmptyViewClickListener(View.OnClickListener onEmptyViewClickListener) {
        this.onEmptyViewClickListener = onEmptyViewClickListener;
    }

    private void bindEmptyView(Context context) {
        // Inflated without a parent; the iv_empty handler reads onEmptyViewClickListener at click
        // time, so the listener may be set after initAndBind, and it does nothing while that
        // listener is null.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_common_empty_view, null);
        emptyView.findViewById(R.id.iv_empty).setOnClickListener(OnSingleClickListener.createIfNotNull(1000, v -> {
            if (onEmptyViewClickListener != null) {
                onEmptyViewClickListener.onClick(v);
            }
        }));
        setEmptyView(emptyView);
    }

    /**
     * Flips the file's own flag and redraws only that row.
     */
    private void changeItemSelected(FileInfo file, int position) {
        file.setSelected(!file.isSelected());
        notifyItemChanged(position);
    }

    /**
     * Collects selected entries in adapter order into a new list, empty when none is selected.
     */
    public List<FileInfo> getSelected() {
        List<FileInfo> selectedFileInfo = new ArrayList<>();
        for (FileInfo model : getData()) {
            if (model.isSelected()) {
                selectedFileInfo.add(model);
            }
        }
        return selectedFileInfo;
    }

    /**
     * Photos open the photo preview with a one-item list at index 0, videos open the video
     * preview, and any other file opens nothing.
     */
    private void preview(Context context, FileInfo file, int position) {
        if (file.isPhoto()) {
            GlassesMediaPreviewActivity.previewPhoto(context, List.of(file), 0);
        } else if (file.isVideo()) {
            GlassesMediaPreviewActivity.previewVideo(context, file);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        FileInfo fileInfo = getItem(position);
        if (showSelect) {
            changeItemSelected(fileInfo, position);
        } else {
            preview(view.getContext(), fileInfo, position);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FileInfo fileInfo) {
        String duration = TimeFormat.getTimeFormatValue(fileInfo.getDuration());
        ImageView imgPic = holder.findView(R.id.img_pic);
        CheckBox ckSelect = holder.findView(R.id.cb_select_check);
        // The checkbox mirrors the item flag but shows only in selection mode; the duration row is
        // hidden for photos.
        ckSelect.setChecked(fileInfo.isSelected());
        ckSelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        holder.setGone(R.id.ll_info, fileInfo.isPhoto())
            .setText(R.id.tv_duration, duration);

        // Audio files get a fixed placeholder; all others load their thumbnail URL with Glide.
        if (fileInfo.isAudio()) {
            imgPic.setImageResource(R.mipmap.ic_glasses_audio_def);
        } else {
            Glide.with(imgPic).load(fileInfo.toGlassThumbUrl()).into(imgPic);
        }
    }

    /**
     * Integer division splits milliseconds, e.g. 3723000 gives 1 hour, 123000/60000 = 2 minutes
     * and 3000/1000 = 3 seconds, so "01:02:03"; leftover milliseconds are dropped and hours above
     * 99 print more digits.
     */
    public String formatDuration(long millisecond) {
        int hour = (int) (millisecond / (1000 * 60 * 60));
        int minute = (int) ((millisecond % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((millisecond % (1000 * 60)) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

}
