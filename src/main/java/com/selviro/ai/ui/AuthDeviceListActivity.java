/*
 * Lists the devices activated by the account in a RecyclerView fed by AuthPayViewModel. initData
 * subscribes to the device-list LiveData and then asks the view model to fetch. Each emitted list
 * replaces the adapter contents and toggles the empty-state label.
 */
package com.selviro.ai.ui;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.databinding.AiActivityAuthDeviceListBinding;
import com.selviro.ai.ui.adapter.AuthDeviceListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.AuthPayViewModel;

/**
 * The devices activated by the logged-in account.
 */
public class AuthDeviceListActivity extends BaseActivity<AiActivityAuthDeviceListBinding> {
    private final AuthDeviceListAdapter adapter = new AuthDeviceListAdapter();

    @Override
    protected AiActivityAuthDeviceListBinding getViewBinding() {
        return AiActivityAuthDeviceListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        AuthPayViewModel viewModel = new ViewModelProvider(this).get(AuthPayViewModel.class);
        // The observer is registered before the fetch starts; a null or empty list shows the
        // tvNoRecord label, and any other list hides it.
        viewModel.getAuthDeviceListLiveData().observe(this, list -> {
            adapter.submitList(list);
            binding.tvNoRecord.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.fetchAuthDeviceList();
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
    }
}
