/*
 * Lists log files with their name and last-modified time, flagging the first entry as new.
 */
package com.selviro.yssound.ui.adapter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selviro.yssound.R;

import java.io.File;

public class LogFileAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public LogFileAdapter() {
        super(R.layout.log_file_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, File item) {
        // Time uses TimeUtils' default formatting; tv_new is hidden for every position above 0, so
        // only the first file shows it.
        helper.setText(R.id.tv_file, item.getName())
                .setText(R.id.tv_time, TimeUtils.millis2String(item.getAbsoluteFile().lastModified()))
                .setGone(R.id.tv_new, getItemPosition(item) > 0);
    }
}
