/*
 * Runs a device activation payment screen: it shows the device name and MAC from the launching
 * intent, loads a list of at least eight charge plans through AuthPayViewModel and lets the user
 * pick one of four price cards before paying with the WeChat SDK. The activate button leads
 * through pullUpPay, which fetches pay data, to callWeChatPay. That method registers an
 * EventManager listener, sends the PayReq, and on a success result confirms the order before
 * showing the outcome dialog. isWeChatPaying and startPayTime are shared by callWeChatPay,
 * payTimeOutTask and checkPayState (run on each resume) to end a pending payment after 60 seconds.
 * The first back press can switch the cards to the discount half of the plan list and show a
 * discount dialog; a later press finishes the activity.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selviro.ai.R;
import com.selviro.ai.constant.SpConstant;
import com.selviro.ai.data.response.ChargeInfo;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayData;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.AiActivityAuthPayBinding;
import com.selviro.ai.manager.DataReportManager;
import com.selviro.ai.manager.EventManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.DiscountDialogFragment;
import com.selviro.ai.ui.dialog.LoadingDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.util.AnimUtil;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.HandlerUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.util.ToastUtil;
import com.selviro.ai.viewmodel.AuthPayViewModel;

import java.util.List;

public class AuthPayActivity extends BaseActivity<AiActivityAuthPayBinding> {

    /**
     * Each dialog fragment is created once and reused; every show method checks isAdded, so at
     * most one instance of each is on screen.
     */
    private final DiscountDialogFragment discountDialogFragment = new DiscountDialogFragment();
    private final LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
    private final MsgDialogFragment msgDialogFragment = new MsgDialogFragment();

    /**
     * Created and registered in initData; pullUpPay and callWeChatPay rely on initData having run
     * first.
     */
    private IWXAPI iwxapi;

    private String deviceName;
    private String deviceMac;
    /**
     * bid and pid start as "" and are reset to "" when the extras are missing, so fetchChargeList
     * and getPayData never receive null for them.
     */
    private String bid = "";
    private String pid = "";

    private AuthPayViewModel viewModel;

    /**
     * Chooses which half of the plan list fills the cards: false uses indices 0-3, true uses 4-7.
     * It is read from preferences per uid, and once set it makes the next back press finish the
     * activity.
     */
    private boolean isUserDiscount = false; // user has seen discount

    /**
     * Set only by selectOneCharge from a card tag; it stays null until a list with eight or more
     * entries has been shown.
     */
    private ChargeInfo selectedChargeInfo;

    /**
     * True from a successful sendReq until the pay result event, the timeout task or checkPayState
     * ends the attempt.
     */
    private boolean isWeChatPaying;
    /**
     * Wall-clock time of the successful sendReq, used by checkPayState to work out how much of
     * PAY_TIMEOUT is left.
     */
    private long startPayTime;
    /**
     * 60 * 1000 = 60000 ms, the longest wait for a WeChat pay result.
     */
    public static final long PAY_TIMEOUT = 60 * 1000L;

    @Override
    protected AiActivityAuthPayBinding getViewBinding() {
        return AiActivityAuthPayBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        ThemeUtil.setStatusBarTransparent(getWindow());
        ThemeUtil.setStatusBarLightMode(getWindow(), true);

        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the existing paint flags while crossing out the
        // old prices.
        binding.tvPriceOld1.setPaintFlags(binding.tvPriceOld1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvPriceOld2.setPaintFlags(binding.tvPriceOld2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvPriceOld3.setPaintFlags(binding.tvPriceOld3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvPriceOld4.setPaintFlags(binding.tvPriceOld4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        DataReportManager.getInstance().reportDeviceActivationPaymentEnter();

        Intent intent = getIntent();
        deviceName = intent.getStringExtra("device_name");
        deviceMac = intent.getStringExtra("device_mac");
        bid = intent.getStringExtra("device_bid");
        pid = intent.getStringExtra("device_pid");
        // Both name and MAC are required; if either is missing the activity closes before any
        // request or SDK setup, so later code treats them as non-empty.
        if (StringUtil.isNullOrEmpty(deviceName) || StringUtil.isNullOrEmpty(deviceMac)) {
            finish();
            return;
        }
        if (bid == null) {
            bid = "";
        }
        if (pid == null) {
            pid = "";
        }

        binding.tvDeviceInfo.setText(getString(R.string.device_name_mac_format, deviceName, deviceMac));

        // The discount-seen flag is read only for a logged-in user; otherwise it stays false for
        // this activity instance.
        if (LoginManager.getInstance().isLogin()) {
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            isUserDiscount = SpUtil.getInstance().getBoolean(SpConstant.getUserDiscount(userInfo.getUid()), false);
        }

        // The same app id from SettingsManager is used to create the API object and to register
        // the app.
        iwxapi = WXAPIFactory.createWXAPI(this, SettingsManager.getInstance().getWeChatAppId());
        iwxapi.registerApp(SettingsManager.getInstance().getWeChatAppId());

        viewModel = new ViewModelProvider(this).get(AuthPayViewModel.class);
        // The cards are redrawn whenever the plan list changes, and checkShowDiscountOrBack also
        // redraws them from the current value.
        viewModel.getChargeInfoListLiveData().observe(this, chargeInfo -> {
            updateChargeListUI(chargeInfo);
        });
        viewModel.fetchChargeList(bid, pid);
        viewModel.fetchVideoDemoUrl();
    }

    @Override
    protected void initListener() {
        // Enabled callback, so the system back gesture goes through the same discount check as the
        // toolbar back button.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        binding.ivBack.setOnClickListener(v -> {
            checkShowDiscountOrBack();
        });

        binding.tvActivateNow.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                DataReportManager.getInstance().reportDeviceActivationPaymentClick();
                pullUpPay();
            }
        });

        // All four cards share one handler that reads the plan from the view tag, so a click
        // before the list has loaded does nothing.
        binding.llPrice1.setOnClickListener(this::selectOneCharge);
        binding.llPrice2.setOnClickListener(this::selectOneCharge);
        binding.llPrice3.setOnClickListener(this::selectOneCharge);
        binding.llPrice4.setOnClickListener(this::selectOneCharge);

        binding.llDemoVideo.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                // Taken from the LiveData's current value; null or empty (not loaded yet) means
                // the click is ignored.
                String videoUrl = viewModel.getVideoDemoLiveData().getValue();
                if (StringUtil.isNullOrEmpty(videoUrl)) return;

                AppUtil.jumpWebBrowser(AuthPayActivity.this, videoUrl);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks the pending payment on every resume, which includes returning from WeChat.
        checkPayState();
    }

    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            checkShowDiscountOrBack();
        }
    };

    /**
     * While isUserDiscount is false and a discounted plan exists, the press switches the cards to
     * plans 4-7, stores the flag for a logged-in user and shows the discount dialog. If no
     * discounted plan is found, the press has no effect. Once the flag is true, back finishes.
     */
    private void checkShowDiscountOrBack() {
        if (!isUserDiscount) {
            ChargeInfo discountInfo = getDiscountInfo();
            if (discountInfo != null) {
                isUserDiscount = true;
                updateChargeListUI(viewModel.getChargeInfoListLiveData().getValue());
                if (LoginManager.getInstance().isLogin()) {
                    UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    SpUtil.getInstance().putBoolean(SpConstant.getUserDiscount(userInfo.getUid()), true);
                }
                // The message is filled with the discounted plan's duration text and sale price.
                showDiscountDialog(getString(R.string.discount_format, getTimeStr(discountInfo), discountInfo.getSalePrice()));
            }
        } else {
            finish();
        }
    }

    /**
     * Null or fewer than eight entries leave the cards unchanged; otherwise four consecutive
     * entries are taken from the half chosen by isUserDiscount.
     */
    private void updateChargeListUI(List<ChargeInfo> chargeInfoList) {
        if (chargeInfoList == null || chargeInfoList.size() < 8) return;

        int index0 = isUserDiscount ? 4 : 0;
        int index1 = isUserDiscount ? 5 : 1;
        int index2 = isUserDiscount ? 6 : 2;
        int index3 = isUserDiscount ? 7 : 3;

        ChargeInfo chargeInfo1 = chargeInfoList.get(index0);
        ChargeInfo chargeInfo2 = chargeInfoList.get(index1);
        ChargeInfo chargeInfo3 = chargeInfoList.get(index2);
        ChargeInfo chargeInfo4 = chargeInfoList.get(index3);

        // The tags are rotated: cards 1-3 get the second to fourth entries and card 4 gets the
        // first. With isUserDiscount true, llPrice1..llPrice3 hold list[5], list[6], list[7] and
        // llPrice4 holds list[4].
        binding.llPrice1.setTag(chargeInfo2);
        binding.llPrice2.setTag(chargeInfo3);
        binding.llPrice3.setTag(chargeInfo4);
        binding.llPrice4.setTag(chargeInfo1);

        // The span over 0..1 covers only the "¥" sign, so for "¥99" the sign is drawn at half size
        // and the digits at full size.
        SpannableString salePrice1 = new SpannableString("¥" + chargeInfo2.getSalePrice());
        salePrice1.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString oldPrice1 = new SpannableString("¥" + chargeInfo2.getOldPrice());
        oldPrice1.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPriceTime1.setText(getTimeStr(chargeInfo2));
        binding.tvPrice1.setText(salePrice1);
        // The crossed-out old price is visible only when isDiscount is "1".
        binding.tvPriceOld1.setVisibility("1".equals(chargeInfo2.getIsDiscount()) ? View.VISIBLE : View.GONE);
        binding.tvPriceOld1.setText(oldPrice1);

        SpannableString salePrice2 = new SpannableString("¥" + chargeInfo3.getSalePrice());
        salePrice2.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString oldPrice2 = new SpannableString("¥" + chargeInfo3.getOldPrice());
        oldPrice2.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPriceTime2.setText(getTimeStr(chargeInfo3));
        binding.tvPrice2.setText(salePrice2);
        binding.tvPriceOld2.setVisibility("1".equals(chargeInfo3.getIsDiscount()) ? View.VISIBLE : View.GONE);
        binding.tvPriceOld2.setText(oldPrice2);

        SpannableString salePrice3 = new SpannableString("¥" + chargeInfo4.getSalePrice());
        salePrice3.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString oldPrice3 = new SpannableString("¥" + chargeInfo4.getOldPrice());
        oldPrice3.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPriceTime3.setText(getTimeStr(chargeInfo4));
        binding.tvPrice3.setText(salePrice3);
        binding.tvPriceOld3.setVisibility("1".equals(chargeInfo4.getIsDiscount()) ? View.VISIBLE : View.GONE);
        binding.tvPriceOld3.setText(oldPrice3);

        SpannableString salePrice4 = new SpannableString("¥" + chargeInfo1.getSalePrice());
        salePrice4.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString oldPrice4 = new SpannableString("¥" + chargeInfo1.getOldPrice());
        oldPrice4.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPriceTime4.setText(getTimeStr(chargeInfo1));
        binding.tvPrice4.setText(salePrice4);
        binding.tvPriceOld4.setVisibility("1".equals(chargeInfo1.getIsDiscount()) ? View.VISIBLE : View.GONE);
        binding.tvPriceOld4.setText(oldPrice4);

        // Preselects the first discounted entry in list order (index0 to index3, which sit on
        // cards 4, 1, 2, 3) and falls back to card 1 when none is discounted.
        if ("1".equals(chargeInfo1.getIsDiscount())) {
            selectOneCharge(binding.llPrice4);
        } else if ("1".equals(chargeInfo2.getIsDiscount())) {
            selectOneCharge(binding.llPrice1);
        } else if ("1".equals(chargeInfo3.getIsDiscount())) {
            selectOneCharge(binding.llPrice2);
        } else if ("1".equals(chargeInfo4.getIsDiscount())) {
            selectOneCharge(binding.llPrice3);
        } else {
            selectOneCharge(binding.llPrice1);
        }
    }

    /**
     * timeType "1" means forever, and "2", "3" and "4" format getTimeCount as days, months or
     * years. Any other value, including null, gives "".
     */
    private String getTimeStr(ChargeInfo chargeInfo) {
        if (chargeInfo == null) return "";

        String timeType = chargeInfo.getTimeType();
        if ("1".equals(timeType)) {
            return getString(R.string.free_forever);
        } else if ("2".equals(timeType)) {
            return getString(R.string.days_format, chargeInfo.getTimeCount());
        } else if ("3".equals(timeType)) {
            return getString(R.string.months_format, chargeInfo.getTimeCount());
        } else if ("4".equals(timeType)) {
            return getString(R.string.years_format, chargeInfo.getTimeCount());
        }

        return "";
    }

    /**
     * Looks only at entries 4-7 and returns the first whose isDiscount is "1". It returns null for
     * a missing or short list or when none is flagged.
     */
    private ChargeInfo getDiscountInfo() {
        List<ChargeInfo> chargeInfoList = viewModel.getChargeInfoListLiveData().getValue();
        if (chargeInfoList == null || chargeInfoList.size() < 8) return null;

        ChargeInfo chargeInfo1 = chargeInfoList.get(4);
        ChargeInfo chargeInfo2 = chargeInfoList.get(5);
        ChargeInfo chargeInfo3 = chargeInfoList.get(6);
        ChargeInfo chargeInfo4 = chargeInfoList.get(7);

        if ("1".equals(chargeInfo1.getIsDiscount())) return chargeInfo1;
        if ("1".equals(chargeInfo2.getIsDiscount())) return chargeInfo2;
        if ("1".equals(chargeInfo3.getIsDiscount())) return chargeInfo3;
        if ("1".equals(chargeInfo4.getIsDiscount())) return chargeInfo4;

        return null;
    }

    /**
     * Public so it can serve as a click method reference. A view without a ChargeInfo tag is
     * ignored; otherwise all four cards are cleared and only the clicked one is marked.
     */
    public void selectOneCharge(View view) {
        if (view.getTag() instanceof ChargeInfo) {
            selectedChargeInfo = (ChargeInfo) view.getTag();

            binding.llPrice1.setSelected(false);
            binding.llPrice2.setSelected(false);
            binding.llPrice3.setSelected(false);
            binding.llPrice4.setSelected(false);

            view.setSelected(true);
        }
    }

    /**
     * Checks run in order: the agreement box (shake and toast), an installed WeChat app, then a
     * selected plan. The discount dialog's confirm button calls this too, so the same checks apply
     * there.
     */
    public void pullUpPay() {
        if (!binding.cbUserAgreeCheck.isChecked()) {
            AnimUtil.jitterView(binding.cbUserAgreeCheck);
            ToastUtil.showToast(this, getString(R.string.activation_agreement_warn));
            return;
        }

        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.showToast(this, getString(R.string.wechat_not_install));
            return;
        }

        if (selectedChargeInfo == null) {
            LogUtil.error(TAG, "selectedChargeInfo is null");
            return;
        }

        String chargeId = selectedChargeInfo.getChargeId();
        // The pay type is sent as the string "1".
        String payType = String.valueOf(1);
        viewModel.getPayData(chargeId, payType, bid, pid, deviceMac, deviceName, new AuthPayViewModel.IDataCallback<PayDataInfo>() {
            @Override
            public void onResult(PayDataInfo payDataInfo) {
                callWeChatPay(payDataInfo);
            }

            @Override
            public void onFail() {
                showMsgDialog(getString(R.string.payment_info_get_error));
            }
        });
    }

    /**
     * The order id and the pay data must both be present; otherwise a failure dialog is shown and
     * nothing is sent.
     */
    private synchronized void callWeChatPay(PayDataInfo payDataInfo) {
        String orderId = payDataInfo.getOrderId();
        PayData pullPayData = payDataInfo.getPayData();

        if (StringUtil.isNullOrEmpty(orderId)
                || pullPayData == null) {
            showMsgDialog(getString(R.string.payment_failed));
            return;
        }

        // The listener is registered under TAG before sendReq, so a result that arrives
        // immediately is still handled.
        EventManager.getInstance().registerListener(TAG, event -> {
            final int type = event.getType();
            final int eventCode = event.getEventCode();
            final String msg = event.getMsg();

            LogUtil.info(TAG, "onEvent: type = " + type + ", code = " + eventCode + ", msg = " + msg);

            // 100: WeChat pay result event
            if (type != 100) return;

            // Removed on the first type-100 event, so this attempt handles only one pay result;
            // events of other types leave it registered.
            EventManager.getInstance().unregisterListener(TAG);

            // Clearing the flag and cancelling the timeout first stops payTimeOutTask from also
            // reporting a failure.
            isWeChatPaying = false;
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);

            // Code 0 is the WeChat client's success result; the order is still confirmed through
            // checkOrderPayState before success is shown.
            if (eventCode == 0) {
                viewModel.checkOrderPayState(orderId, new AuthPayViewModel.IDataCallback<OrderInfo>() {
                    @Override
                    public void onResult(OrderInfo data) {
                        // Each outcome waits 500 ms before hiding the loading dialog and showing
                        // its message.
                        HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                            hideLoadingDialog();
                            DataReportManager.getInstance().reportDeviceActivationPaymentSuccess();
                            // Both buttons finish the activity after a successful activation.
                            showMsgDialog(getString(R.string.auth_success), new MsgDialogFragment.OnDialogClick() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                        }, 500L);
                    }

                    @Override
                    public void onFail() {
                        DataReportManager.getInstance().reportDeviceActivationPaymentFailure();
                        // 检测接口调用失败 （比如手机断网）
                        HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                            hideLoadingDialog();
                            showMsgDialog(getString(R.string.payment_failed));
                        }, 500L);
                    }
                });
            } else {
                // -2: user cancelled the payment
                if (eventCode == -2) {
                    // A cancel is reported as a failure like other errors, but the user sees the
                    // pay_cancel message instead of payment_failed.
                    DataReportManager.getInstance().reportDeviceActivationPaymentFailure();

                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                        hideLoadingDialog();
                        showMsgDialog(getString(R.string.pay_cancel));
                    }, 500L);
                } else {
                    DataReportManager.getInstance().reportDeviceActivationPaymentFailure();

                    HandlerUtil.getInstance().runDelayTaskOnMainThread(() -> {
                        hideLoadingDialog();
                        showMsgDialog(getString(R.string.payment_failed));
                    }, 500L);
                }
            }
        });

        // Every PayReq field is copied unchanged from the PayData returned with the order.
        PayReq request = new PayReq();
        request.appId = pullPayData.getAppId();
        request.partnerId = pullPayData.getPartnerId();
        request.prepayId = pullPayData.getPrepayId();
        request.packageValue = pullPayData.getPackageValue();
        request.nonceStr = pullPayData.getNonceStr();
        request.timeStamp = pullPayData.getTimeStamp();
        request.sign = pullPayData.getSign();
        // sendReq returns whether the request was handed to WeChat; only on true is the loading
        // dialog shown and the timeout started.
        boolean success = iwxapi.sendReq(request);

        if (success) {
            showLoadingDialog();

            // The old task is removed before posting, so only one timeout is pending at a time.
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            HandlerUtil.getInstance().runDelayTaskOnMainThread(payTimeOutTask, PAY_TIMEOUT);

            isWeChatPaying = true;
            startPayTime = System.currentTimeMillis();
        } else {
            // If the request could not be sent, the paying state and the timeout are cleared and a
            // failure dialog is shown.
            isWeChatPaying = false;
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            showMsgDialog(getString(R.string.payment_failed));
        }
    }

    /**
     * Works the elapsed time out again from startPayTime. Sent at t and resumed at t+45s, offset
     * is 45000, so the timeout is reposted for 15000 ms. Resumed at t+70s, offset 70000 exceeds
     * 60000, so the failure is shown at once. An offset of 0 or less leaves the posted task as it
     * is.
     */
    private void checkPayState() {
        if (!isWeChatPaying) return;

        long currentTime = System.currentTimeMillis();
        long offset = currentTime - startPayTime;

        if (offset > PAY_TIMEOUT) {
            isWeChatPaying = false;
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);

            hideLoadingDialog();
            showMsgDialog(getString(R.string.payment_failed));
        } else if (offset > 0) {
            // reschedule the timeout for the remaining time
            HandlerUtil.getInstance().removeTaskOnMainThread(payTimeOutTask);
            HandlerUtil.getInstance().runDelayTaskOnMainThread(payTimeOutTask, PAY_TIMEOUT - offset);
        }
    }

    /**
     * When the fragment state is already saved, nothing runs and isWeChatPaying stays true, so
     * checkPayState on the next resume handles the expiry instead.
     */
    private final Runnable payTimeOutTask = () -> {
        if (!getSupportFragmentManager().isStateSaved()) {
            isWeChatPaying = false;
            hideLoadingDialog();
            showMsgDialog(getString(R.string.payment_failed));
        }
    };

    /**
     * Ignored while the dialog is already added; confirm starts payment through pullUpPay, and
     * cancel only closes it.
     */
    private void showDiscountDialog(String msg) {
        if (discountDialogFragment.isAdded()) {
            return;
        }
        discountDialogFragment.setHintText(msg);
        discountDialogFragment.setOnDialogClick(new DiscountDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                pullUpPay();
            }

            @Override
            public void onCancel() {

            }
        });
        discountDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void showLoadingDialog() {
        if (loadingDialogFragment.isAdded()) {
            return;
        }
        // Not cancelable, so only hideLoadingDialog removes it.
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    private void hideLoadingDialog() {
        if (!loadingDialogFragment.isAdded()) {
            return;
        }
        loadingDialogFragment.dismiss();
    }

    /**
     * If a message dialog is already shown, the new message is dropped. Each message is shown with
     * no icon, no cancel button and the tip title.
     */
    private void showMsgDialog(String msg, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment.isAdded()) {
            return;
        }
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Passes a null click listener.
     */
    private void showMsgDialog(String msg) {
        showMsgDialog(msg, null);
    }
}
