/*
 * Validates the change-password form locally and sends the old and new password to
 * UserViewModel.editPassword only when every check passes. Each failed check shows one toast and
 * stops, so the user sees only the first problem. Success shows a toast and closes the screen;
 * failure shows a toast and leaves the form as typed.
 */
package com.selviro.ai.ui;

import androidx.lifecycle.ViewModelProvider;

import com.selviro.ai.R;
import com.selviro.ai.databinding.AiActivityEditPasswordBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.UserViewModel;

/**
 * Changes the password: the current one, then the new one twice (6-16 characters, no spaces).
 */
public class EditPasswordActivity extends BaseActivity<AiActivityEditPasswordBinding> {
    private UserViewModel viewModel;

    @Override
    protected AiActivityEditPasswordBinding getViewBinding() {
        return AiActivityEditPasswordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
        binding.tvOk.setOnClickListener(view -> editPassword());
    }

    private void editPassword() {
        String oldPassword = binding.etInput.getText().toString();
        String password = binding.tvPassword.getText().toString();
        // For the current password only emptiness is checked, not its format.
        if (StringUtil.isNullOrEmpty(oldPassword)) {
            ToastUtil.showToast(this, getString(R.string.please_input_old_password));
            return;
        }
        // Example: "abc12" (5 characters) and "abc 1234" (contains a space) both fail, while
        // "abc12345" passes.
        if (!StringUtil.isMatch(password, "^[^\\s]{6,16}$")) {
            ToastUtil.showToast(this, getString(R.string.password_format_error));
            return;
        }
        // This comparison runs only after the format check, so a mismatch message never hides a
        // format error in the first entry.
        if (!StringUtil.isEqual(password, binding.tvPasswordAgain.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.password_inconsistency));
            return;
        }
        viewModel.editPassword(oldPassword, password, new UserViewModel.IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtil.showToast(EditPasswordActivity.this, getString(R.string.edit_password_success));
                finish();
            }

            @Override
            public void onFail() {
                ToastUtil.showToast(EditPasswordActivity.this, getString(R.string.edit_password_fail));
            }
        });
    }
}
