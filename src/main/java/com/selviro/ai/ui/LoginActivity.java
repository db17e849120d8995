/*
 * Validates the agreement checkbox, then the account, then the password, and calls
 * UserViewModel.login. On success it may open AIHomeActivity before finishing, as decided by the
 * is_auto_jump_ai extra read in initData; AIHomeActivity passes false, so its avatar tap returns
 * to it. The login button is disabled while the request runs and re-enabled only on failure, since
 * success finishes the activity.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.text.InputType;

import androidx.lifecycle.ViewModelProvider;

import com.selviro.ai.R;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.AiActivityLoginBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.AnimUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.UserViewModel;

/**
 * Password login with a phone number or e-mail. With the extra is_auto_jump_ai (default true) a
 * successful login goes on to the AI home; otherwise the screen just closes.
 */
public class LoginActivity extends BaseActivity<AiActivityLoginBinding> {
    private UserViewModel viewModel;
    private boolean isAutoJumpAi;

    @Override
    protected AiActivityLoginBinding getViewBinding() {
        return AiActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        // The hint names phone or e-mail only in Chinese locales, yet the validation in login
        // accepts both kinds in every locale.
        binding.tvUserId.setHint(MultiLanguageUtil.isChinese(this) ? R.string.please_input_phone_or_email : R.string.please_input_email);
    }

    @Override
    protected void initData() {
        isAutoJumpAi = getIntent().getBooleanExtra("is_auto_jump_ai", true);
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        binding.tvRegister.setOnClickListener(view -> ActivityUtil.jump(this, RegisterActivity.class));
        binding.tvLogin.setOnClickListener(view -> login());
        // Checked shows the password as plain text; after the input type changes, the cursor is
        // put back at the end of the text.
        binding.cbPasswordPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            binding.tvPassword.setSelection(binding.tvPassword.getText().length());
        });
    }

    private void login() {
        // Without the agreement ticked, the checkbox shakes and nothing else is validated.
        if (!binding.cbUserAgreeCheck.isChecked()) {
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(this, getString(R.string.agree_policy_tip));
            return;
        }
        String account = binding.tvUserId.getText().toString().trim();
        String password = binding.tvPassword.getText().toString();
        if (StringUtil.isNullOrEmpty(account)) {
            ToastUtil.showToast(this, getString(MultiLanguageUtil.isChinese(this) ? R.string.please_input_phone_or_email : R.string.please_input_email));
            return;
        }
        // Same account rule as registration: an e-mail or an 11-digit number.
        if (!StringUtil.isMatch(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
                && !StringUtil.isMatch(account, "^\\d{11}$")) {
            // The account passes if either pattern matches, an e-mail shaped string or exactly 11
            // digits; a 10-digit string with no @ matches neither.
            ToastUtil.showToast(this, getString(MultiLanguageUtil.isChinese(this) ? R.string.phone_or_email_format_error : R.string.email_format_error));
            return;
        }
        if (!StringUtil.isMatch(password, "^[^\\s]{6,16}$")) {
            ToastUtil.showToast(this, getString(R.string.password_format_error));
            return;
        }
        // Disabled before the request so a second tap cannot start another login.
        binding.tvLogin.setEnabled(false);
        viewModel.login("+86", account, password, new UserViewModel.IDataCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // With isAutoJumpAi false, the screen that opened this one stays underneath and
                // shows again when this one finishes.
                if (isAutoJumpAi) {
                    Intent intent = new Intent(LoginActivity.this, AIHomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onFail() {
                // With no binding the failure is ignored, toast included.
                if (binding == null) return;
                binding.tvLogin.setEnabled(true);
                ToastUtil.showToast(LoginActivity.this, getString(R.string.login_fail));
            }
        });
    }
}
