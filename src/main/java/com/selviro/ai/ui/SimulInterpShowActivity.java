/*
 * Shows one saved interpretation record: initData reads the "id" extra, creates
 * SimulInterpShowViewModel, feeds its list LiveData into the adapter and requests that record. The
 * clear button opens a confirmation dialog that deletes the record by the stored dataId and closes
 * the screen. If the extra is missing, no view model is created and the list stays empty.
 */
package com.selviro.ai.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selviro.ai.R;
import com.selviro.ai.databinding.ActivitySimulInterpShowBinding;
import com.selviro.ai.ui.adapter.SimulInterpListAdapter;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.SimulInterpShowViewModel;

public class SimulInterpShowActivity extends BaseActivity<ActivitySimulInterpShowBinding> {

    private SimulInterpListAdapter       simulInterpListAdapter;
    private SimulInterpShowViewModel     viewModel;
    /**
     * Id of the shown record, set only after the extra is found to be present.
     */
    private long                         dataId;
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    @Override
    protected ActivitySimulInterpShowBinding getViewBinding() {
        return ActivitySimulInterpShowBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        simulInterpListAdapter = new SimulInterpListAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(simulInterpListAdapter);
    }

    @Override
    protected void initData() {
        // A local that shadows the field, with -1 when the intent has no "id" extra.
        long dataId = getIntent().getLongExtra("id", -1);
        if (dataId == -1) {
            return;
        }
        this.dataId = dataId;

        viewModel = new ViewModelProvider(this).get(SimulInterpShowViewModel.class);
        // Each emitted list replaces the adapter's contents whole.
        viewModel.getSimulInterpListLiveData().observe(this, simulInterpEntityList -> simulInterpListAdapter.submitList(simulInterpEntityList));

        viewModel.fetchData(dataId);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());

        binding.ivClear.setOnClickListener(view -> showDeleteDialog());
    }

    private void showDeleteDialog() {
        // Prevents showing the same dialog instance twice on repeated taps.
        if (msgDialogFragment.isAdded()) {
            return;
        }

        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(getString(R.string.delete_confirm_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Deletes the record, then closes the screen, since the data on screen no longer
                // exists. Without an id there is no view model and nothing to delete.
                if (viewModel != null) {
                    viewModel.deleteData(dataId);
                }
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
