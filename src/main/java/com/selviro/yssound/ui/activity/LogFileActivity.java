/*
 * Lists the app's log files, newest first, and lets the user share one or delete them all.
 * initData builds the list from the logging library, leaving out any file whose name contains
 * "remote", and hands it to the adapter. Tapping an item shares its file as plain text. The right
 * action deletes every listed file and then rebuilds the list.
 */
package com.selviro.yssound.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.ui.adapter.LogFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFileActivity extends AppActivity {

    TextView tv_path;
    RecyclerView recycler_view;
    LogFileAdapter mLogFileAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.log_file_activity;
    }

    @Override
    protected void initView() {
        tv_path = findViewById(R.id.tv_path);
        recycler_view = findViewById(R.id.recycler_view);

        mLogFileAdapter = new LogFileAdapter();
        mLogFileAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyUtils.shareFile(this, mLogFileAdapter.getItem(position).getAbsolutePath(), "text/plain");
        });
        recycler_view.setAdapter(mLogFileAdapter);
    }

    @Override
    protected void initData() {
        List<File> list = LogUtils.getLogFiles();

        tv_path.setText("Dir：" + LogUtils.getCurrentLogFilePath());

        // A null result is treated as no files, so the adapter gets an empty list.
        if (list == null) {
            list = new ArrayList<>();
        }

        List<File> logFiles = new ArrayList<>();
        for (File file : list) {
            if (!file.getName().contains("remote")) {
                logFiles.add(file);
            }
        }

        // 按修改时间倒序
        Collections.sort(logFiles, (o1, o2) -> {
            Long l1 = o1.lastModified();
            Long l2 = o2.lastModified();
            return l2.compareTo(l1);
        });

        mLogFileAdapter.setNewInstance(logFiles);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Only the files shown are deleted, so files whose names contain "remote" are kept.
        // initData then reloads whatever remains.
        for (File file : mLogFileAdapter.getData()) {
            FileUtils.delete(file);
        }
        initData();
    }
}
