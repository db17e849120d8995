/*
 * Runs a sign-up screen where the user enters an email address or an 11-digit phone number,
 * requests a verification code, and then submits that code with a password typed twice. The
 * BaseActivity hooks divide the work: getViewBinding inflates the views, initView builds the login
 * link and locale-based hints, initData obtains the UserViewModel, and initListener wires the
 * clicks and one shared text watcher. Both network requests go through UserViewModel with Retrofit
 * callbacks, and every outcome is reported in one reused message dialog. The enabled state of the
 * get-code button is shared state: a request disables it, a 60-second CountDownTimer counts down
 * on it and re-enables it, and changeGetVcodeColor must run after each change to repaint it.
 */
package com.selviro.ai.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.selviro.ai.R;
import com.selviro.ai.constant.ApiConstant;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.databinding.AiActivityRegisterBinding;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.CodePickerDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.AnimUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity<AiActivityRegisterBinding> {


    /**
     * Set from the app locale in initView. It only picks between "phone or email" and "email only"
     * hints and messages; the format checks accept both account forms either way.
     */
    private boolean isChinese;

    // 发送验证码倒计时

    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated; for example 59400 ms shows as 59.
            int currentTime = (int) (millisUntilFinished / 1000);
            String timeStr = String.valueOf(currentTime);
            // The views are released in onDestroy, which also cancels the timer; updates are
            // skipped once binding is null.
            if (null == binding)
                return;
            binding.tvGetVcode.setText(getString(R.string.vcode_second, timeStr));
        }

        @Override
        public void onFinish() {
            if (null == binding)
                return;
            // The timer ends after 60000 ms, so the button is re-enabled. It turns the primary
            // color only if the account field still holds a valid address or number.
            binding.tvGetVcode.setEnabled(true);
            changeGetVcodeColor();
            binding.tvGetVcode.setText(R.string.get_vcode);
        }
    };
    private UserViewModel viewModel;
    /**
     * Created eagerly, but showCodePickerDialog still recreates it if the field is null.
     */
    private CodePickerDialogFragment codePickerDialogFragment = new CodePickerDialogFragment();
    /**
     * Created lazily on the first showMsgDialog call and then reused for every later message.
     */
    private MsgDialogFragment msgDialogFragment;

    @Override
    protected AiActivityRegisterBinding getViewBinding() {
        return AiActivityRegisterBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());


        String loginText = getString(R.string.to_login);
        String tipText = getString(R.string.have_account) + loginText;
        // indexOf returns the first match, so the colored span covers the first occurrence of the
        // login text. For example, a 17-character prefix and a 6-character link give the span 17
        // to 23.
        int index = tipText.indexOf(loginText);
        int lastIndex = index + loginText.length();
        Spannable spannable = new SpannableString(tipText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.ai_primary_color));
        spannable.setSpan(colorSpan, index, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvToLogin.setText(spannable);

        binding.tvUserId.setHint(R.string.please_input_email);
        binding.tvUserId.setInputType(InputType.TYPE_CLASS_TEXT);
        // All fields start empty, so register begins disabled and the get-code text begins gray.
        checkRegisterEnable();
        changeGetVcodeColor();


        isChinese = MultiLanguageUtil.isChinese(this);
        // This default is sent as countryCode by both requests unless the picker replaces it.
        binding.tvPhoneCode.setText("+86");

        // The row that opens the code picker starts hidden.
        binding.llPhoneCode.setVisibility(View.GONE);

        // These hints replace the one set a few lines above, based on the locale.
        if (isChinese) {
            binding.tvUserId.setHint(getString(R.string.please_input_phone_or_email));
        } else {
            binding.tvUserId.setHint(getString(R.string.please_input_email));
        }

    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks or onFinish calls once the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void initListener() {
        binding.tvToLogin.setOnClickListener((view) -> finish());
        binding.llPhoneCode.setOnClickListener((view) -> showCodePickerDialog());
        binding.tvGetVcode.setOnClickListener((view) -> getVcode());
        binding.tvRegister.setOnClickListener((view) -> {
            handleRegisterUser();
        });

        // 设置密码预览功能
        binding.cbPasswordPreview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Acts only while the box is pressed, so a checked change made from code leaves the
            // input type alone.
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                // 设置为普通文本
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 设置为密码输入
                binding.tvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // 保持光标位置
            binding.tvPassword.setSelection(binding.tvPassword.getText().length());
        });

        // 设置密码预览功能
        binding.cbPasswordPreviewAgain.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Same guard as the first password box, applied to the confirmation field.
            if (!buttonView.isPressed()) return;
            if (isChecked) {
                // 设置为普通文本
                binding.tvPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // 设置为密码输入
                binding.tvPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // 保持光标位置
            binding.tvPasswordAgain.setSelection(binding.tvPasswordAgain.getText().length());
        });


        // One watcher is shared by all four fields, so any edit re-evaluates both the register
        // button and the get-code color.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkRegisterEnable();
                changeGetVcodeColor();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        binding.tvUserId.addTextChangedListener(textWatcher);
        binding.tvVcode.addTextChangedListener(textWatcher);
        binding.tvPassword.addTextChangedListener(textWatcher);
        binding.tvPasswordAgain.addTextChangedListener(textWatcher);

    }

    /**
     * 获取验证码
     */
    private void getVcode() {
        String account = String.valueOf(binding.tvUserId.getText());
        // The account type sent is always "1", whether the account is an email or a phone number.
        String accountType = String.valueOf(1);
        String language = String.valueOf(ApiConstant.getLanguageCode(MultiLanguageUtil.getAppLocale(this)));
        // The text includes the leading "+", for example "+86".
        String countryCode = String.valueOf(binding.tvPhoneCode.getText());

        if (StringUtil.isNullOrEmpty(account)) {
            if (isChinese) {
                showMsgDialog(false, getString(R.string.please_input_phone_or_email));
            } else {
                showMsgDialog(false, getString(R.string.please_input_email));
            }

            return;
        }


        if (!StringUtil.isMatch(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
            if (!StringUtil.isMatch(
                    account,
                    "^\\d{11}$")) {

                if (isChinese) {
                    showMsgDialog(false, getString(R.string.phone_or_email_format_error));
                } else {
                    showMsgDialog(false, getString(R.string.email_format_error));
                }
                return;
            }
        }


        // Disabling the button before the request blocks repeat taps while it is in flight. Each
        // failure path below turns it back on.
        binding.tvGetVcode.setEnabled(false);
        changeGetVcodeColor();

        viewModel.sendVerifyCode(countryCode, account, accountType, language, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> commonResponse = response.body();
                    LogUtil.info(TAG, "sendVerifyCode = " + commonResponse);
                    // A 2xx reply with no body counts as a failure and lets the user retry at
                    // once.
                    if (null == commonResponse) {
                        binding.tvGetVcode.setEnabled(true);
                        changeGetVcodeColor();
                        return;
                    }
                    int errorCode = commonResponse.getErrorCode();
                    // Zero means the code was sent. The button stays disabled until the
                    // countdown's onFinish.
                    if (errorCode == 0) {
                        binding.tvGetVcode.setEnabled(false);
                        changeGetVcodeColor();
                        countDownTimer.start();
                        showMsgDialog(true, getString(R.string.get_vcode_success));
                    } else {
                        showMsgDialog(false, ResponseCode.getCodeString(RegisterActivity.this, errorCode));
                        // Any nonzero error code re-enables the button except USER_ALREADY_REGISTER,
                        // which leaves it disabled and gray until the screen is reopened.
                        binding.tvGetVcode.setEnabled(commonResponse.getErrorCode() != ResponseCode.USER_ALREADY_REGISTER);
                        changeGetVcodeColor();
                    }

                } else {
                    // Non-2xx HTTP statuses get a generic failure message and re-enable the
                    // button.
                    showMsgDialog(false, getString(R.string.get_vcode_failed));
                    binding.tvGetVcode.setEnabled(true);
                    changeGetVcodeColor();
                }

            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                LogUtil.debug(TAG, "error = " + t.getMessage());
                // Network or parsing errors are handled like a non-2xx reply.
                showMsgDialog(false, getString(R.string.get_vcode_failed));
                binding.tvGetVcode.setEnabled(true);
                changeGetVcodeColor();
            }

        });
    }


    /**
     * 注册账号
     */
    private void handleRegisterUser() {
        // The agreement box is not part of checkRegisterEnable, so it is checked here on tap, with
        // a shake and a toast.
        if (!binding.cbUserAgreeCheck.isChecked()) {
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(this, getString(R.string.agree_policy_tip));
            return;
        }
        String countryCode = String.valueOf(binding.tvPhoneCode.getText());
        String userID = String.valueOf(binding.tvUserId.getText());
        String vcode = String.valueOf(binding.tvVcode.getText());
        String password = String.valueOf(binding.tvPassword.getText());
        String passwordAgain = String.valueOf(binding.tvPasswordAgain.getText());
        // Checks run in a fixed order: empty account, account format, code, password format, then
        // matching passwords. Only the first failure is shown.
        if (StringUtil.isNullOrEmpty(userID)) {

            if (isChinese) {
                showMsgDialog(false, getString(R.string.please_input_phone_or_email));
            } else {
                showMsgDialog(false, getString(R.string.please_input_email));
            }
            return;
        }

        if (!StringUtil.isMatch(userID, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
            if (!StringUtil.isMatch(
                    userID,
                    "^\\d{11}$")) {

                if (isChinese) {
                    showMsgDialog(false, getString(R.string.phone_or_email_format_error));
                } else {
                    showMsgDialog(false, getString(R.string.email_format_error));
                }
                return;
            }
        }

        // Any code with at least 4 characters is accepted locally; "123" is rejected and "1234"
        // goes on to the server.
        if (StringUtil.isNullOrEmpty(vcode) || vcode.length() < 4) {
            showMsgDialog(false, getString(R.string.vcode_error));

            return;
        }

        // 6 to 16 characters with no whitespace; "abcdef" passes, while "abc de" and "abc12" fail.
        if (!StringUtil.isMatch(password, "^[^\\s]{6,16}$")) {
            showMsgDialog(false, getString(R.string.password_format_error));
            return;
        }

        if (!StringUtil.isEqual(password, passwordAgain)) {
            showMsgDialog(false, getString(R.string.password_inconsistency));
            return;
        }

        // The confirmation field is only compared locally and is not sent.
        viewModel.registerUser(countryCode, userID, vcode, password, new Callback<CommonResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<CommonResponse<JsonObject>> call, Response<CommonResponse<JsonObject>> response) {
                if (response.isSuccessful()) {
                    CommonResponse<JsonObject> commonResponse = response.body();
                    LogUtil.info(TAG, "registerUser commonResponse = " + commonResponse);
                    // On success, the activity closes only when the user confirms the dialog.
                    if (null != commonResponse && commonResponse.getErrorCode() == 0) {
                        showMsgDialog(true, getString(R.string.register_success), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    } else if (null == commonResponse) {
                        showMsgDialog(false, getString(R.string.register_fail));
                    } else {
                        // Nonzero server codes are mapped to localized text by ResponseCode.
                        showMsgDialog(false, ResponseCode.getCodeString(RegisterActivity.this,
                                commonResponse.getErrorCode()));
                    }

                } else {
                    showMsgDialog(false, getString(R.string.register_fail));
                }

            }

            @Override
            public void onFailure(Call<CommonResponse<JsonObject>> call, Throwable t) {
                // Transport errors show the same generic failure as a non-2xx reply.
                showMsgDialog(false, getString(R.string.register_fail));
            }
        });

    }

    private void showCodePickerDialog() {
        if (null == codePickerDialogFragment) {
            codePickerDialogFragment = new CodePickerDialogFragment();
        }
        // Returns if the picker is already attached, so it is never shown twice from fast taps.
        if (codePickerDialogFragment.isAdded()) return;
        codePickerDialogFragment.setCallBack(new CodePickerDialogFragment.ICodeCallBack() {
            @Override
            public void onResult(String code) {
                // The picker returns the code without a sign; for example "1" becomes "+1".
                binding.tvPhoneCode.setText("+" + code);
            }

            @Override
            public void onFail() {

            }
        });

        codePickerDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void checkRegisterEnable() {
        // This is only a non-empty check on the four fields; format rules are enforced in
        // handleRegisterUser.
        binding.tvRegister.setEnabled(binding.tvUserId.getText().length() > 0
                && binding.tvPassword.getText().length() > 0
                && binding.tvPasswordAgain.getText().length() > 0
                && binding.tvVcode.getText().length() > 0
        );
    }

    private void changeGetVcodeColor() {

        boolean isAccountValid;
        String input = binding.tvUserId.getText().toString();
        // Uses the same two patterns as getVcode, so the color shows whether a tap would pass the
        // format check.
        if (StringUtil.isMatch(input, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || StringUtil.isMatch(input, "^\\d{11}$")) {
            isAccountValid = true;
        } else {
            isAccountValid = false;
        }


        // The primary color needs both a valid account and an enabled button. A disabled button,
        // such as during the countdown, is always gray.
        int color = getColor(isAccountValid && binding.tvGetVcode.isEnabled() ? R.color.ai_primary_color : R.color.ai_hint_text_color);
        binding.tvGetVcode.setTextColor(color);
    }

    private void showMsgDialog(boolean isSuccess, String msg) {
        // Shows a message without changing the click callback.
        showMsgDialog(isSuccess, msg, null);
    }

    private void showMsgDialog(boolean isSuccess, String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (null == msgDialogFragment) {
            msgDialogFragment = new MsgDialogFragment();
        }

        // Only one message is shown at a time; any message that arrives while the dialog is
        // attached is dropped.
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setTitle(getString(R.string.tip));

        // Each message has only a confirm action.
        msgDialogFragment.setShowCancel(false);

        msgDialogFragment.setMsg(msg);
        // A null callback leaves any earlier callback attached to the reused fragment.
        if (null != onDialogClick) {
            msgDialogFragment.setOnDialogClick(onDialogClick);
        }

        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }
}
