/*
 * Shows stored interpretation sessions from DatabaseManager in a RecyclerView and reloads them on
 * every resume instead of in initData. A tap passes the entity's id to SimulInterpShowActivity
 * under the extra "id". The empty-state label shows for a null or empty result.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.databinding.ActivitySimulInterpListBinding;
import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.ui.adapter.SimulInterpInfoListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.ThemeUtil;

/**
 * Saved interpretation sessions, newest first; a tap opens SimulInterpShowActivity.
 */
public class SimulInterpListActivity extends BaseActivity<ActivitySimulInterpListBinding> {
    private final SimulInterpInfoListAdapter adapter = new SimulInterpInfoListAdapter();

    @Override
    protected ActivitySimulInterpListBinding getViewBinding() {
        return ActivitySimulInterpListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
    }

    /**
     * Left empty because loading happens in onResume, which also covers the first display.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
        adapter.setOnItemClickListener(entity -> {
            Intent intent = new Intent(this, SimulInterpShowActivity.class);
            intent.putExtra("id", entity.getId());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a session deleted in the show screen disappears.
        DatabaseManager.getInstance().getSimulInterpInfoListDesc(list -> runOnUiThread(() -> {
            if (binding == null) return;
            adapter.submitList(list);
            binding.tvNoRecord.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }));
    }
}
