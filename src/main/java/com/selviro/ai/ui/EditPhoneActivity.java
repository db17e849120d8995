/*
 * Runs a two-step account binding. getVcode validates the typed account and asks
 * UserViewModel.sendVerifyCode for a code; bindAccount then sends the account and the typed code
 * to UserViewModel.bindAccount. The account kind, the regex and the texts come from overridable
 * hooks, so the same flow serves phone numbers here and e-mail in the subclass. The get-code
 * button stays disabled from the request until it fails or the 60-second countdown ends. The timer
 * is cancelled in onDestroy, and every callback checks binding before touching views.
 */
package com.selviro.ai.ui;

import android.os.CountDownTimer;
import android.text.InputType;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.selviro.ai.R;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.databinding.AiActivityEditPhoneBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds or changes the account's phone number after a verification code sent to it.
 * EditEmailActivity does the same for the e-mail through the hooks below.
 */
public class EditPhoneActivity extends BaseActivity<AiActivityEditPhoneBinding> {
    private UserViewModel viewModel;

    /**
     * Counts down 60 seconds in 1-second ticks; a tick with 59400 ms left shows 59 through
     * vcode_second.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // When there is no binding, the null check skips the view update.
            if (binding == null) return;
            binding.tvGetVcode.setText(getString(R.string.vcode_second, String.valueOf(millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            if (binding == null) return;
            binding.tvGetVcode.setEnabled(true);
            binding.tvGetVcode.setText(R.string.get_vcode);
        }
    };

    /**
     * "1" phone number, "2" e-mail.
     */
    protected String getAccountType() {
        return "1";
    }

    /**
     * Exactly 11 digits: "12345678901" passes, while a 10-digit string or one with a leading +
     * fails.
     */
    protected String getAccountRegex() {
        return "^\\d{11}$";
    }

    protected int getTitleRes() {
        return R.string.change_phone_number;
    }

    protected int getHintRes() {
        return R.string.please_input_phone;
    }

    protected int getFormatErrorRes() {
        return R.string.phone_format_error;
    }

    @Override
    protected AiActivityEditPhoneBinding getViewBinding() {
        return AiActivityEditPhoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        binding.tvTitle.setText(getTitleRes());
        binding.tvUserId.setHint(getHintRes());
        // Type "1" gets the phone keypad; any other type gets an e-mail text keyboard.
        binding.tvUserId.setInputType("1".equals(getAccountType()) ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(view -> finish());
        binding.tvGetVcode.setOnClickListener(view -> getVcode());
        binding.tvOk.setOnClickListener(view -> bindAccount());
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Trims spaces first, so " 12345678901 " still matches. On a mismatch it shows the hook's
     * format-error toast and returns null, and both callers stop on null.
     */
    private String getAccount() {
        String account = binding.tvUserId.getText().toString().trim();
        if (!StringUtil.isMatch(account, getAccountRegex())) {
            ToastUtil.showToast(this, getString(getFormatErrorRes()));
            return null;
        }
        return account;
    }

    private void getVcode() {
        String account = getAccount();
        if (account == null) return;
        String language = String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(this)));
        // Disabled before the request so repeated taps cannot ask for another code while one is
        // pending.
        binding.tvGetVcode.setEnabled(false);
        viewModel.sendVerifyCode("+86", account, getAccountType(), language, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (binding == null) return;
                CommonResponse<JsonObject> body = response.body();
                // Success needs an HTTP success, a body and errorCode 0, and only then does the
                // countdown start. Otherwise the button is re-enabled and the toast shows either a
                // generic failure (no body) or the text ResponseCode maps from the error code.
                if (response.isSuccessful() && body != null && body.getErrorCode() == 0) {
                    countDownTimer.start();
                    ToastUtil.showToast(EditPhoneActivity.this, getString(R.string.get_vcode_success));
                } else {
                    binding.tvGetVcode.setEnabled(true);
                    ToastUtil.showToast(EditPhoneActivity.this, body == null ? getString(R.string.get_vcode_failed)
                            : ResponseCode.getCodeString(EditPhoneActivity.this, body.getErrorCode()));
                }
            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                if (binding == null) return;
                binding.tvGetVcode.setEnabled(true);
                ToastUtil.showToast(EditPhoneActivity.this, getString(R.string.get_vcode_failed));
            }
        });
    }

    private void bindAccount() {
        String account = getAccount();
        if (account == null) return;
        String vcode = binding.tvVcode.getText().toString().trim();
        // Only a length of at least four characters is required, so "123" is rejected while "1234"
        // or anything longer is sent.
        if (vcode.length() < 4) {
            ToastUtil.showToast(this, getString(R.string.vcode_error));
            return;
        }
        viewModel.bindAccount("+86", account, getAccountType(), vcode, new UserViewModel.IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtil.showToast(EditPhoneActivity.this, getString(R.string.modification_successful));
                finish();
            }

            @Override
            public void onFail() {
                ToastUtil.showToast(EditPhoneActivity.this, getString(R.string.modification_failed));
            }
        });
    }
}
