/*
 * Lets the user choose an automatic pop-up wallpaper. initData fetches the categories, and
 * initTabItems builds one tab per category. Selecting a tab fetches that category's wallpapers
 * into the adapter. Tapping a wallpaper downloads it, and the local row picks a picture; both go
 * through PopWallpaperFileHelper after a permission check and then open the preview screen with
 * the resulting file. mCategoryList is shared between the category and list requests, because tab
 * positions index into it, and the title's right button clears the saved wallpaper after
 * confirmation.
 */
package com.selviro.yssound.ui.activity;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.http.api.PopWallpaperCategoryApi;
import com.selviro.yssound.http.api.PopWallpaperListApi;
import com.selviro.yssound.http.model.OriginalSoundHttpData;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.PopWallpaperFileHelper;
import com.selviro.yssound.ui.adapter.PopWallpaperAdapter;
import com.selviro.yssound.ui.dialog.MessageDialog;

import java.util.List;

/**
 * @description 自动弹窗壁纸分类列表与选择壁纸页面
 */
public final class AutoPopWallpaperActivity extends AppActivity {
    private static final String TAG = AutoPopWallpaperActivity.class.getSimpleName();

    private TabLayout tabLayout;
    private PopWallpaperAdapter mAdapter;
    /**
     * Holds the categories from the last category response; tab i corresponds to element i.
     */
    private List<PopWallpaperCategoryApi.Bean> mCategoryList;

    @Override
    protected int getLayoutId() {
        return R.layout.auto_pop_wallpaper_activity;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tabLayout);
        setOnClickListener(R.id.layout_tool_ai, R.id.layout_tool_local);
        mAdapter = PopWallpaperAdapter.initAndBind(findViewById(R.id.rv_list));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PopWallpaperListApi.Bean item = mAdapter.getItem(position);
            String url = item.getImage();
            boolean isGif = item.isGif();
            // Either the legacy read and write storage pair or the media-images permission counts
            // as granted. Otherwise a confirm dialog explains the need first, and the same
            // download runs once the user confirms.
            if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    || PermissionUtils.isGranted("android.permission.READ_MEDIA_IMAGES")) {
                selectOrDownloadImage(false, url, isGif);
            } else {
                DialogUtils.showConfirm(this, R.string.permissions_pop_wallpaper_hint, dialog -> {
                    selectOrDownloadImage(false, url, isGif);
                });
            }
        });
        // 禁用标签的长按
        tabLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            try {
                for (int i = 0; i < tabLayout.getChildCount(); i++) {
                    View view = tabLayout.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout linearLayout = (LinearLayout) view;
                        for (int j = 0; j < linearLayout.getChildCount(); j++) {
                            View childView = linearLayout.getChildAt(j);

                            // Clearing long-clickable alone is not enough, because setting a
                            // listener makes the view long-clickable again; the listener returns
                            // true and swallows the press.
                            childView.setLongClickable(false);
                            childView.setOnLongClickListener(longClickView -> {
                                return true;
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while walking the views is only printed, so the layout pass goes on.
                e.printStackTrace();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            private void setTabTextStyle(TabLayout.Tab tab, boolean selected) {
                // A tab without text gets an empty span, and the bold or normal style covers the
                // whole text.
                String content = tab.getText() == null ? "" : tab.getText().toString();
                SpannableString spanString = new SpannableString(content);
                StyleSpan span = new StyleSpan(selected ? Typeface.BOLD : Typeface.NORMAL);
                spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tab.setText(spanString);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabSelected------>");
                setTabTextStyle(tab, true);
                // Only a newly selected tab loads its list; a reselected tab is restyled without
                // refetching.
                getWallpaperList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabUnselected------>");
                setTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabReselected------>");
                setTabTextStyle(tab, true);
            }
        });
    }

    @Override
    protected void initData() {
        getWallpaperCategoryList();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The reset needs explicit confirmation, because it removes the saved auto pop wallpaper.
        new MessageDialog.Builder(this)
                .setTitle(R.string.warm_prompt)
                .setMessage(getString(R.string.pop_wallpaper_reset_tip))
                .setConfirm(R.string.common_confirm)
                .setCancel(R.string.common_cancel)
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        PopWallpaperFileHelper.clearAutoPopWallpaper(AutoPopWallpaperActivity.this);
                        DialogUtils.showSucceed(AutoPopWallpaperActivity.this, R.string.pop_wallpaper_reset_succeed);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_tool_local: // 本地图片
                // 文件读写权限检查
                if (PermissionUtils.isGranted("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    selectOrDownloadImage(true, null, false);
                } else {
                    DialogUtils.showConfirm(this, R.string.permissions_pop_wallpaper_hint, dialog -> {
                        selectOrDownloadImage(true, null, false);
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化壁纸分类列表数据
     */
    private void initTabItems(List<PopWallpaperCategoryApi.Bean> list) {
        LogUtils.d(TAG, "initTabItems------>");
        // The list is stored before any tab is added, because TabLayout selects the first tab
        // added to an empty layout. That selection fires onTabSelected, and getWallpaperList reads
        // mCategoryList by position.
        mCategoryList = list;
        // Removing the old tabs first means a repeated load does not pile up duplicate tabs.
        tabLayout.removeAllTabs();
        if (null != mCategoryList && !mCategoryList.isEmpty()) {
            for (PopWallpaperCategoryApi.Bean bean : mCategoryList) {
                tabLayout.addTab(tabLayout.newTab().setText(bean.getName() == null ? "" : bean.getName()));
            }
            // If adding the first tab already selected it, this call reaches only onTabReselected,
            // which restyles the tab without a second fetch.
            tabLayout.getTabAt(0).select();
        } else {
            // With no categories there is no tab to select, so no selection callback would clear
            // the old wallpapers; they are cleared here directly.
            initWallpaperList(null);
        }
    }

    /**
     * 初始化壁纸列表
     */
    private void initWallpaperList(List<PopWallpaperListApi.Bean> list) {
        LogUtils.d(TAG, "initWallpaperList------>");
        // The whole adapter content is replaced, not appended to.
        mAdapter.setNewInstance(list);
    }

    /**
     * 获取壁纸分类列表
     */
    private void getWallpaperCategoryList() {
        LogUtils.d(TAG, "getWallpaperCategoryList------>");
        EasyHttp.post(this)
                .api(new PopWallpaperCategoryApi())
                .request(new HttpCallback<OriginalSoundHttpData<List<PopWallpaperCategoryApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(OriginalSoundHttpData<List<PopWallpaperCategoryApi.Bean>> data) {
                        super.onSucceed(data);
                        // A missing response body is treated like an empty category list.
                        initTabItems(data == null ? null : data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request clears the tabs and, through initTabItems, the
                        // wallpaper list too.
                        initTabItems(null);
                    }
                });
    }

    /**
     * 获取壁纸列表
     */
    private void getWallpaperList(int position) {
        LogUtils.d(TAG, "getWallpaperList------>" + position);
        PopWallpaperCategoryApi.Bean category = null;
        // A position outside the list leaves the category null, and the request is sent with a
        // null category id. For example, with 3 categories, positions 0 to 2 are found and
        // position 3 is not.
        if (null != mCategoryList && 0 <= position && position < mCategoryList.size()) {
            category = mCategoryList.get(position);
        }
        EasyHttp.get(this)
                .api(new PopWallpaperListApi()
                        .setCateId(category == null ? null : category.getCateId())
                )
                .request(new HttpCallback<OriginalSoundHttpData<List<PopWallpaperListApi.Bean>>>(null) {
                    @Override
                    public void onSucceed(OriginalSoundHttpData<List<PopWallpaperListApi.Bean>> data) {
                        super.onSucceed(data);
                        // Each response replaces the grid with that category's wallpapers, or
                        // empties it when the body is missing.
                        initWallpaperList(data == null ? null : data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request empties the grid rather than leaving the previous
                        // category's wallpapers showing.
                        initWallpaperList(null);
                    }
                });
    }

    /**
     * 使用图片（选择本地图片或下载网络图片）
     */
    private void selectOrDownloadImage(boolean isLocal, String destUrl, boolean isGif) {
        // In both branches a null file opens nothing, so the preview only starts with a real file.
        if (isLocal) {
            // For local pictures the GIF flag comes from the picker callback, so the false passed
            // in for isGif is not used here.
            PopWallpaperFileHelper.selectLocalImage(this, (destFile, isGif_) -> {
                if (null != destFile) {
                    AutoPopWallpaperPreviewActivity.start(this, destFile, isGif_);
                }
            });
        } else {
            // Downloads use the item's own GIF flag, and the callback returns the flag that the
            // preview receives.
            PopWallpaperFileHelper.downloadImage(this, destUrl, isGif, (destFile, isGif_) -> {
                if (null != destFile) {
                    AutoPopWallpaperPreviewActivity.start(this, destFile, isGif_);
                }
            });
        }
    }
}
