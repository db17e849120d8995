/*
 * Robolectric tests of the AI module's registration, login, profile, logout and paid-activation
 * flows, driven through the real screens. The helpers open a screen by intent, click views in the
 * topmost window so prompt buttons can be reached, and read texts, each followed by
 * AppLauncher.run. Before each test the privacy agreement is set and the SDKs are started. After
 * each test PayStandIn.paid is reset, so a paid order doesn't carry over. accounts.json under
 * StandIn.data shows what the server stored.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.R;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.PayDataInfo;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.viewmodel.AuthPayViewModel;
import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.PayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The AI module's account screens on the account stand-in, and device activation on the licence and payment stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** As after agreeing at the first start: the SDKs (FeatureAi among them) start. */
    @Before
    public void agreed() {
        MyUtils.setAgreePrivacy(true);
        AppApplication.getInstance().initSdk(AppApplication.getInstance());
    }

    @After
    public void unpaid() {
        PayStandIn.paid = false;
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        // The started screen is run before it is returned, so it is fully up.
        return AppLauncher.run(AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), screen)));
    }

    static View view(Activity a, int id) throws Exception {
        // The topmost window may be a prompt over the activity, so ids inside prompts are found
        // too.
        return AppLauncher.topWindow(a).findViewById(id);
    }

    static Activity click(Activity a, int id) throws Exception {
        view(a, id).performClick();
        return AppLauncher.run(a);
    }

    static String text(Activity a, int id) throws Exception {
        return ((TextView) view(a, id)).getText().toString();
    }

    /**
     * Fills all four fields and ticks the agreement before submitting. It returns the screen after
     * the submit, with any refusal shown in tv_msg.
     */
    static Activity fillRegister(String account, String vcode, String password, String again) throws Exception {
        Activity a = open(RegisterActivity.class);
        ((TextView) view(a, R.id.tv_user_id)).setText(account);
        ((TextView) view(a, R.id.tv_vcode)).setText(vcode);
        ((TextView) view(a, R.id.tv_password)).setText(password);
        ((TextView) view(a, R.id.tv_password_again)).setText(again);
        view(a, R.id.cb_user_agree_check).performClick();
        return click(a, R.id.tv_register);
    }

    /** Registers (code 1234 of the stand-in) and logs in through the screens. */
    static void registerAndLogin(String account) throws Exception {
        // The code 1234 is accepted by the server; tv_ok closes the prompt that follows the
        // registration.
        click(fillRegister(account, "1234", "abc123", "abc123"), R.id.tv_ok);
        // is_auto_jump_ai false makes the login finish itself rather than open the AI home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("is_auto_jump_ai", false);
        Activity login = AppLauncher.run(AppLauncher.start(intent));
        ((TextView) view(login, R.id.tv_user_id)).setText(account);
        ((TextView) view(login, R.id.tv_password)).setText("abc123");
        view(login, R.id.cb_user_agree_check).performClick();
        click(login, R.id.tv_login);
    }

    static String accounts() throws Exception {
        return new String(Files.readAllBytes(StandIn.data.resolve("accounts.json")), "UTF-8");
    }

    @Test
    public void mismatchedPasswordsAreRefused() throws Exception {
        Activity a = fillRegister("mismatch@example.com", "1234", "abc123", "abc124");
        assertEquals(a.getString(R.string.password_inconsistency), text(a, R.id.tv_msg));
        // A refused registration must not reach the server's file.
        assertFalse(accounts().contains("mismatch@example.com"));
    }

    @Test
    public void wrongCodeAndTakenAccountAreRefusedWithTheServersReason() throws Exception {
        Activity a = fillRegister("taken@example.com", "9999", "abc123", "abc123");
        assertEquals(a.getString(R.string.vcode_error), text(a, R.id.tv_msg));
        // The right code registers the account, so the identical attempt that follows must be
        // refused as already registered.
        click(fillRegister("taken@example.com", "1234", "abc123", "abc123"), R.id.tv_ok);
        a = fillRegister("taken@example.com", "1234", "abc123", "abc123");
        assertEquals(a.getString(R.string.user_already_register), text(a, R.id.tv_msg));
    }

    @Test
    public void registeredUserShowsInUserInfoAndMineTab() throws Exception {
        registerAndLogin("new@example.com");
        assertTrue(LoginManager.getInstance().isLogin());
        Activity info = open(UserInfoActivity.class);
        assertEquals("new@example.com", text(info, R.id.tv_nickname));
        assertEquals("new@example.com", text(info, R.id.tv_email));
        HomeActivity home = (HomeActivity) open(HomeActivity.class);
        // Index 3 selects the mine tab, whose user-name label must show the account.
        home.onNavigationItemSelected(3);
        AppLauncher.run(home);
        assertEquals("new@example.com", ((TextView) home.findViewById(com.selviro.yssound.R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void nicknameChangeShowsAfterReopening() throws Exception {
        registerAndLogin("nick@example.com");
        Activity info = click(open(UserInfoActivity.class), R.id.ll_nickname);
        ((TextView) view(info, R.id.et_input)).setText("Nicky");
        click(info, R.id.tv_ok);
        info.finish();
        assertEquals("Nicky", text(open(UserInfoActivity.class), R.id.tv_nickname));
        // The new nickname is stored on the server, which is why reopening the screen shows it.
        assertTrue(accounts().contains("\"nickName\":\"Nicky\""));
    }

    /** The delete prompt opens once on a double tap, always with its cancel, and its handler stays with it. */
    @Test
    public void cancelledDeleteStaysCancelled() throws Exception {
        registerAndLogin("stay@example.com");
        Activity info = click(open(UserInfoActivity.class), R.id.ll_delete_account);
        // a second tap of a double tap, on the row under the prompt
        info.findViewById(R.id.ll_delete_account).performClick();
        AppLauncher.run(info);
        click(info, R.id.tv_cancel);
        // After the cancelled delete, the nickname prompt must get its own input and handling.
        click(info, R.id.ll_nickname);
        ((TextView) view(info, R.id.et_input)).setText("two words");
        click(info, R.id.tv_ok);
        // A nickname with a space is refused with a tip. The account still being logged in and
        // present afterwards shows the delete handler did not act.
        assertEquals(info.getString(R.string.please_input_correct_nickname), text(info, R.id.tv_msg));
        click(info, R.id.tv_ok);
        assertTrue(LoginManager.getInstance().isLogin());
        assertTrue(accounts().contains("stay@example.com"));
        click(info, R.id.ll_delete_account);
        // Reopened, the delete prompt still has its cancel button.
        assertEquals(View.VISIBLE, view(info, R.id.tv_cancel).getVisibility());
    }

    @Test
    public void logoutReturnsToLoggedOut() throws Exception {
        registerAndLogin("out@example.com");
        Activity info = click(open(UserInfoActivity.class), R.id.tv_logout);
        assertTrue(click(info, R.id.tv_ok) instanceof LoginActivity);
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void aSessionTheServerDoesNotKnowEndsAtLogin() throws Exception {
        registerAndLogin("lost@example.com");
        // With a token the server doesn't know, opening user info must lead to login and clear the
        // login state.
        LoginManager.getInstance().getUserInfo().setToken("unknown");
        assertTrue(open(UserInfoActivity.class) instanceof LoginActivity);
        assertFalse(LoginManager.getInstance().isLogin());
    }

    /** As the device screen hands a paid-activation device to the AI module. */
    static Activity payScreen() throws Exception {
        registerAndLogin("pay" + System.nanoTime() + "@example.com");
        // Auth type 2 with pay info and a device id, set as the device screen sets them for a
        // paid-activation device.
        FeatureAi.getInstance().setAuthType(2).setDevicePayInfo("39", "5", "Buds");
        FeatureAi.getInstance().setDeviceId("AA:BB:CC:DD:EE:FF");
        Activity info = open(UserInfoActivity.class);
        // The activation row is shown only under this setup.
        assertEquals(View.VISIBLE, view(info, R.id.cl_device_activation).getVisibility());
        return click(info, R.id.cl_device_activation);
    }

    @Test
    public void activationRowLeadsAfterTheLicenceRefusalToFourPlans() throws Exception {
        Activity pay = payScreen();
        assertTrue(pay instanceof AuthPayActivity);
        // The four plan prices shown once the licence check has refused the device.
        assertEquals("¥49", text(pay, R.id.tv_price_1));
        assertEquals("¥89", text(pay, R.id.tv_price_2));
        assertEquals("¥199", text(pay, R.id.tv_price_3));
        assertEquals("¥9.9", text(pay, R.id.tv_price_4));
        assertEquals(pay.getString(R.string.free_forever), text(pay, R.id.tv_price_time_3));
    }

    @Test
    public void payingEndsUnpaid() throws Exception {
        Activity pay = payScreen();
        view(pay, R.id.cb_user_agree_check).performClick();
        // No payment app the SDK accepts is installed, so the not-installed toast is expected and
        // the order stays unpaid.
        click(pay, R.id.tv_activate_now);
        // The phone has no WeChat app the OpenSDK accepts, so no payment leaves the screen.
        assertEquals(pay.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("unpaid"), orderCheck());
    }

    @Test
    public void onlyAPaidOrderPassesTheOrderCheck() throws Exception {
        registerAndLogin("paid@example.com");
        // The billing server reports the order as paid only while this flag is set.
        PayStandIn.paid = true;
        assertEquals(List.of("paid"), orderCheck());
    }

    /** Creates an order on the billing stand-in and checks it as the pay screen does. */
    static List<String> orderCheck() throws Exception {
        // A view model created outside any screen drives the same two requests the pay screen
        // makes.
        AuthPayViewModel model = new AuthPayViewModel();
        List<String> seen = new ArrayList<>();
        model.getPayData("1", "1", "39", "5", "AA:BB:CC:DD:EE:FF", "Buds", new AuthPayViewModel.IDataCallback<PayDataInfo>() {
            @Override
            public void onResult(PayDataInfo order) {
                model.checkOrderPayState(order.getOrderId(), new AuthPayViewModel.IDataCallback<OrderInfo>() {
                    @Override
                    public void onResult(OrderInfo data) {
                        seen.add("paid");
                    }

                    @Override
                    public void onFail() {
                        seen.add("unpaid");
                    }
                });
            }

            @Override
            public void onFail() {
                seen.add("no order");
            }
        });
        // Polls up to 30 times at 100 ms, about 3 s, idling the main looper each time so callbacks
        // posted to it can run under the paused looper. It stops as soon as any result arrives.
        for (int i = 0; i < 30 && seen.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Empty if no callback came in time. The nested state check runs only when an order was
        // created.
        return seen;
    }
}
