/*
 * Pages through a list of glasses images in a ViewPager. setDatas must run before the view is
 * built, because initData finishes the screen when the list is null or empty. One image gets no
 * indicator, up to nine images get dots, and ten or more get an "n/total" text kept current by the
 * page listener. onDestroyView drops the list and index.
 */
package com.selviro.yssound.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.BaseAdapter;
import com.hjq.base.RecyclerPagerAdapter;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.yssound.R;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.ui.activity.GlassesMediaPreviewActivity;
import com.selviro.yssound.ui.adapter.GlassesImagePreviewAdapter;

import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public final class GlassesImagePreviewFragment extends TitleBarFragment<GlassesMediaPreviewActivity>
        implements ViewPager.OnPageChangeListener,
        BaseAdapter.OnItemClickListener {

    public static GlassesImagePreviewFragment newInstance() {
        return new GlassesImagePreviewFragment();
    }

    private List<FileInfo> images = null;
    private int index = 0;

    /**
     * The list is wrapped in a read-only view, so the adapter cannot change it; a null list makes
     * Collections.unmodifiableList throw. The method returns this so it can be chained after
     * newInstance.
     */
    public GlassesImagePreviewFragment setDatas(List<FileInfo> images, int index) {
        this.images = Collections.unmodifiableList(images);
        this.index = index;
        return this;
    }

    private void clearDatas() {
        if (images != null) {
            images = null;
        }
        index = 0;
    }

    private ViewPager mViewPager;
    private View mDownloadView;
    private CircleIndicator mCircleIndicatorView;
    private TextView mTextIndicatorView;
    private GlassesImagePreviewAdapter mAdapter;

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        getAttachActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glasses_image_preview_fragment;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mDownloadView = findViewById(R.id.iv_image_preview_download);
        mCircleIndicatorView = findViewById(R.id.ci_image_preview_indicator);
        mTextIndicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    protected void initData() {
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        // An out-of-range start index falls back to the first page. For example, index 5 with 3
        // images, or index -1, becomes 0.
        index = index >= 0 && index < images.size() ? index : 0;

        mAdapter = new GlassesImagePreviewAdapter(getContext());

        mAdapter.setData(images);

        mAdapter.setOnItemClickListener(this);
        mViewPager.setAdapter(new RecyclerPagerAdapter(mAdapter));

        // With a single image there are no indicators, and setCurrentItem is skipped because that
        // image is already page 0.
        if (images.size() == 1) {
            return;
        }
        // The cut-off is 10: 9 images show dots, while 10 images show the text counter and
        // register this fragment as page listener.
        if (images.size() < 10) {
            mCircleIndicatorView.setVisibility(View.VISIBLE);
            mCircleIndicatorView.setViewPager(mViewPager);
        } else {
            mTextIndicatorView.setVisibility(View.VISIBLE);
            // 添加页面改变监听
            mViewPager.addOnPageChangeListener(this);
        }
        // 设置当前图片索引
        mViewPager.setCurrentItem(index);
        // The direct call fills the counter for the start page; for example, index 2 of 12 images
        // shows "3/12".
        onPageSelected(index);
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, hence the +1. The total comes from the adapter, which holds the
        // same list.
        mTextIndicatorView.setText((position + 1) + "/" + mAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing a listener that was never added, as in the dots or single-image case, leaves
        // the pager unchanged.
        mViewPager.removeOnPageChangeListener(this);
        clearDatas();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }
}
