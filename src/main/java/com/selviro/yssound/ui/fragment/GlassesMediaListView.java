/*
 * A compound view that lists media files by type, read either from local storage through
 * LocalMediaHelper or from the connected glasses through DeviceMediaListHelper. The isLocalMedia
 * flag from setConfig decides the source, and each dispatcher (get, delete, download, cancel)
 * reads it at call time. Selecting a tab picks a FileType, fetches that list asynchronously and
 * hands it to the adapter. The caller supplies the edit, save and delete icons, and edit mode
 * turns on selection in the adapter. Delete and save act on the adapter's current selection behind
 * a confirm dialog, then show a success dialog that reloads the list, or the shared progress
 * dialog.
 */
package com.selviro.yssound.ui.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseDialog;
import com.selviro.lib.glassessdk.common.api.DeviceMediaListHelper;
import com.selviro.lib.glassessdk.common.api.LocalMediaHelper;
import com.selviro.lib.glassessdk.common.callback.OnDownloadCallback;
import com.selviro.lib.glassessdk.common.callback.OnResultCallback;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.thumb.glide.GlideCacheUtil;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Permissions;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.bean.OptType;
import com.selviro.yssound.ui.activity.GlassesDeviceMediaMgrActivity;
import com.selviro.yssound.ui.adapter.GlassesCommonMediaFileListAdapter;
import com.selviro.yssound.ui.dialog.CheckMessageDialog;
import com.selviro.yssound.ui.dialog.MediaOptDialog;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.util.List;

public final class GlassesMediaListView extends FrameLayout implements View.OnClickListener {


    private TabLayout tab_layout_file_bar;
    private GlassesCommonMediaFileListAdapter mAdapter;
    private AppActivity activity;

    /**
     * Chooses the local or device branch in every dispatcher; stays false (device) until setConfig
     * changes it.
     */
    private boolean isLocalMedia = false;
    private boolean isShowMore = false;
    /**
     * Flipped by onEditClick; it drives the edit icon, the save/delete visibility and adapter
     * selection together in updateEditUI.
     */
    private boolean isEditMode = false;
    private View btn_more;

    /**
     * Every constructor ends in initView, so the layout, adapter and tab listeners exist whether
     * the view is built in code or inflated from XML.
     */
    public GlassesMediaListView(Context context) {
        super(context);
        initView();
    }

    public GlassesMediaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GlassesMediaListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public GlassesMediaListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflates with this as the parent, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.glasses_media_list_view, this);
        tab_layout_file_bar = findViewById(R.id.tab_layout_file_bar);

        btn_more = findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);

        // The adapter is bound before the tab listener is attached, because the tab selection at
        // the end of initView can call getMediaList, which needs mAdapter.
        mAdapter = GlassesCommonMediaFileListAdapter.initAndBind(findViewById(R.id.rv_media_list));
        // Tapping the empty view retries the fetch for the current tab and source.
        mAdapter.setOnEmptyViewClickListener(v -> getMediaList());
        // Disable long press on the tab views
        tab_layout_file_bar.addOnLayoutChangeListener((v1, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Runs on every layout change, so tab views created or re-laid out later also lose
            // long-press. A failure is only printed, so it cannot break layout.
            try {
                for (int j = 0; j < tab_layout_file_bar.getChildCount(); j++) {
                    View tabView = tab_layout_file_bar.getChildAt(j);
                    // A LinearLayout child of the TabLayout is taken as the container of tab
                    // views. Each of its children gets a listener that returns true, which
                    // consumes the long press.
                    if (tabView instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) tabView;
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            View view = linearLayout.getChildAt(i);
                            view.setLongClickable(false);
                            view.setOnLongClickListener(v -> true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        tab_layout_file_bar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            private void setTabTextStyle(TabLayout.Tab tab, boolean isBold) {
                // Rebuilds the label as a SpannableString with one StyleSpan over its full length,
                // and a null label becomes empty. For "Photo", the span covers 0..5 and is BOLD or
                // NORMAL.
                String tabText = tab.getText() == null ? "" : tab.getText().toString();
                SpannableString spannableString = new SpannableString(tabText);
                StyleSpan styleSpan = new StyleSpan(isBold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
                spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d("onTabSelected------>");
                setTabTextStyle(tab, true);
                // Only a new selection reloads the list. Reselecting the same tab just re-applies
                // bold.
                getMediaList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.d("onTabUnselected------>");
                setTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtils.d("onTabReselected------>");
                setTabTextStyle(tab, true);
            }
        });
        // Selecting the first tab after the listener is attached sends it through the listener, so
        // its label is styled, and a new selection also starts a fetch.
        tab_layout_file_bar.getTabAt(0).select();

        // One progress/result dialog is shared by the local save and device download paths. Its
        // listener ignores type and result and always cancels the transfer for the current source.
        optDialog = new MediaOptDialog
                .Builder(getContext())
                .setOptType(OptType.DOWNLOAD)
                .setListener((type, result) -> {
                    cancelDownloadMediaList();
                });
    }


    /**
     * Returns this so the setters can be chained. The activity is used only for the loading
     * dialog, and the "more" button is shown only when isShowMore is true.
     */
    public GlassesMediaListView setConfig(AppActivity activity, boolean isLocalMedia, boolean isShowMore) {
        this.activity = activity;
        this.isLocalMedia = isLocalMedia;
        this.isShowMore = isShowMore;
        btn_more.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
        return this;
    }

    private ImageView editView;

    /**
     * Registering this view as the click listener lets onClick tell the icons apart by reference.
     */
    public GlassesMediaListView setEditView(ImageView editView) {
        this.editView = editView;
        editView.setOnClickListener(this);
        return this;
    }

    private ImageView saveView;

    public GlassesMediaListView setSaveView(ImageView saveView) {
        this.saveView = saveView;
        saveView.setOnClickListener(this);
        return this;
    }

    private ImageView deleteView;

    public GlassesMediaListView setDeleteView(ImageView deleteView) {
        this.deleteView = deleteView;
        deleteView.setOnClickListener(this);
        return this;
    }


    /**
     * Stops whichever transfer matches isLocalMedia, so the caller should call it when the host is
     * torn down.
     */
    public void onDestroy() {
        cancelDownloadMediaList();
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        // Dispatch is by object identity against the stored views. The "more" button opens the
        // device media management activity.
        if (v == btn_more) GlassesDeviceMediaMgrActivity.open(getContext());
        else if (v == editView) onEditClick(v);
        else if (v == deleteView) deleteMediaList();
        else if (v == saveView) downloadMediaList();
    }


    public void onEditClick(View v) {
        updateEditUI(!isEditMode);
    }

    public void updateEditUI(boolean isEdit) {
        // Without an edit icon, edit mode is forced off, so save and delete stay hidden and the
        // adapter shows no selection.
        if (editView == null) isEdit = false;
        isEditMode = isEdit;
        if (editView != null) {
            editView.setImageResource(isEditMode ? R.mipmap.ic_glasses_file_cancel : R.mipmap.ic_glasses_file_edit);
        }
        if (saveView != null) {
            saveView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }
        if (deleteView != null) {
            deleteView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }
        // The adapter shows selection controls only while isEditMode is true.
        mAdapter.showSelect(isEditMode);
    }

    private FileType getFileTypeByTab() {
        // Maps the tab index as 0→ALL, 1→PHOTO, 2→VIDEO and 3→AUDIO. Any other index, including -1
        // when no tab is selected, keeps the ALL default.
        int position = tab_layout_file_bar.getSelectedTabPosition();
        FileType type = FileType.ALL;
        switch (position) {
            case 0:
                type = FileType.ALL;
                break;

            case 1:
                type = FileType.PHOTO;
                break;

            case 2:
                type = FileType.VIDEO;
                break;

            case 3:
                type = FileType.AUDIO;
                break;
        }
        return type;
    }

    public void getMediaList() {
        if (isLocalMedia) {
            getLocalMediaList();
        } else {
            getDeviceMediaList();
        }
    }

    public void deleteMediaList() {
        if (isLocalMedia) {
            deleteLocalMediaList();
        } else {
            deleteDeviceMediaList();
        }
    }

    /**
     * The permission annotation sits on this dispatcher, and the device branch carries it as well.
     */
    @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void downloadMediaList() {
        if (isLocalMedia) {
            downloadLocalMediaList();
        } else {
            downloadDeviceMediaList();
        }
    }

    private void cancelDownloadMediaList() {
        // Both branches stop work on LocalMediaHelper: the local branch stops the album save and
        // the device branch stops the file download.
        if (isLocalMedia) {
            LocalMediaHelper.getInstance().stopSaveToSysAlbum();
        } else {
            LocalMediaHelper.getInstance().stopDownloadDeviceFiles();
        }
    }


    //#########################################  本地文件  操作  ################################################


    private void showDialog() {
        // A no-op until setConfig supplies the activity, so no loading dialog appears before
        // configuration.
        if (activity != null) activity.showDialog();
    }

    private void hideDialog() {
        if (activity != null) activity.hideDialog();
    }


    private void getLocalMediaList() {
        // The type is captured before the async call, so the result is submitted under the type
        // that was requested even if the tab changes meanwhile.
        FileType type = getFileTypeByTab();
        LogUtils.e("请求本地文件列表---->" + type);
        showDialog();
        LocalMediaHelper.getInstance().callGetMediaFiles(type, resp -> {
            LogUtils.e("请求本地文件列表---->成功：" + resp);
            hideDialog();
            // A null response is passed on as a null list, and the adapter receives that together
            // with the type.
            List<FileInfo> data = (resp == null) ? null : resp.getData();
            mAdapter.submitData(data, type);
        });
    }

    private void deleteLocalMediaList() {
        // Takes a snapshot of the selection before the dialog. An empty or null selection only
        // shows an error and opens no dialog.
        List<FileInfo> selected = mAdapter.getSelected();
        if (selected == null || selected.isEmpty()) {
            DialogUtils.showError(getContext(), R.string.glasses_file_please_select);
            return;
        }

        FileType type = getFileTypeByTab();

        new MessageDialog.Builder(getContext())
                .setTitle(R.string.warm_prompt)
                .setMessage(getContext().getString(R.string.glasses_file_delete_tip))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        showDialog();
                        // The callback always goes to deleteSuccess, which hides the loading
                        // dialog and then reloads.
                        LocalMediaHelper.getInstance().callDeleteMediaFile(type, selected, resp -> {
                            LogUtils.e("删除本地文件---->成功：" + resp);
                            deleteSuccess();
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    MediaOptDialog.Builder optDialog;

    private void downloadLocalMediaList() {
        List<FileInfo> selected = mAdapter.getSelected();
        if (selected == null || selected.isEmpty()) {
            DialogUtils.showError(getContext(), R.string.glasses_file_please_select);
            return;
        }


        new MessageDialog.Builder(getContext())
                .setTitle(R.string.warm_prompt)
                .setMessage(getContext().getString(R.string.glasses_file_save_to_sys_album_tip))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        // The progress dialog is shown before the transfer starts, so progress
                        // callbacks have a visible dialog to update.
                        optDialog.show();
                        LocalMediaHelper.getInstance().startSaveToSysAlbum(selected, new OnDownloadCallback() {
                            @Override
                            public void onProgress(int success, int failure, int process) {
                                optDialog.onProgress(success, failure, process);
                            }

                            @Override
                            public void onComplete(boolean isCancel, List<FileInfo> complete) {
                                // Failures are counted as selected minus completed. With 5
                                // selected and 3 completed, the dialog shows 3 successes and 2
                                // failures, and a null list counts as 0 successes and 5 failures.
                                int success = (complete == null) ? 0 : complete.size();
                                int failure = selected.size() - success;
                                optDialog.showResult(isCancel, success, failure, null);
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //#########################################  设备文件  操作  ################################################

    private void getDeviceMediaList() {
        FileType type = getFileTypeByTab();
        LogUtils.e("请求设备文件列表---->" + type);
        showDialog();
        // Success and failure both hide the loading dialog and submit to the adapter. A failure
        // submits null for the requested type.
        DeviceMediaListHelper.getInstance().requestMediaFiles(type, false, new OnResultCallback<List<FileInfo>>() {
            @Override
            public void onSuccess(List<FileInfo> list) {
                LogUtils.e("请求设备文件列表---->成功：" + (list == null ? null : list.size()));
                hideDialog();
                mAdapter.submitData(list, type);
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils.e("请求设备文件列表---->失败：" + e);
                hideDialog();
                mAdapter.submitData(null, type);
            }
        });
    }

    /*删除设备文件*/
    private void deleteDeviceMediaList() {
        // Same guard as the local delete: with nothing selected, the user sees an error and no
        // request is sent.
        List<FileInfo> selected = mAdapter.getSelected();
        if (selected == null || selected.isEmpty()) {
            DialogUtils.showError(getContext(), R.string.glasses_file_please_select);
            return;
        }

        FileType type = getFileTypeByTab();

        new MessageDialog.Builder(getContext())
                .setTitle(R.string.warm_prompt)
                .setMessage(getContext().getString(R.string.glasses_file_delete_tip))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        showDialog();
                        DeviceMediaListHelper.getInstance().requestDeleteFiles(selected, new OnResultCallback<List<FileInfo>>() {
                            @Override
                            public void onSuccess(List<FileInfo> list) {
                                // On success the Glide cache key is updated through GlideCacheUtil
                                // before the success dialog triggers a reload.
                                GlideCacheUtil.updateCacheKey(true);
                                deleteSuccess();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // On failure the loading dialog is hidden and an error is shown,
                                // but the list is not reloaded, so the selection stays.
                                hideDialog();
                                DialogUtils.showError(getContext(), R.string.glasses_file_delete_fail);
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteSuccess() {
        hideDialog();
        // The reload runs from the success dialog's callback, using the current tab and source.
        DialogUtils.showSucceed(getContext(),
                R.string.glasses_file_delete_success,
                dialog -> getMediaList());
    }


    @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    private void downloadDeviceMediaList() {

        List<FileInfo> selected = mAdapter.getSelected();
        if (selected == null || selected.isEmpty()) {
            DialogUtils.showError(getContext(), R.string.glasses_file_please_select);
            return;
        }

        // The checkbox starts checked, and its state at confirm time is passed to
        // startDownloadDeviceFiles as isSyncSysAlbum.
        new CheckMessageDialog.Builder(getContext())
                .setTitle(R.string.warm_prompt)
                .setMessage(getContext().getString(R.string.glasses_file_save_tip))
                .setChecked(true)
                .setCheckMessage(getContext().getString(R.string.glasses_file_save_sync_sys_album))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCancelable(true)
                .setListener(new CheckMessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, boolean isSyncSysAlbum) {
                        dialog.dismiss();
                        optDialog.show();
                        LocalMediaHelper.getInstance().startDownloadDeviceFiles(selected, isSyncSysAlbum, new OnDownloadCallback() {
                            @Override
                            public void onProgress(int success, int failure, int process) {
                                optDialog.onProgress(success, failure, process);
                            }

                            @Override
                            public void onComplete(boolean isCancel, List<FileInfo> complete) {
                                int success = (complete == null) ? 0 : complete.size();
                                // Uses the same counting as the local save: for example, 4
                                // selected with 1 completed gives 1 success and 3 failures.
                                int failure = selected.size() - success;
                                optDialog.showResult(isCancel, success, failure, null);
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
