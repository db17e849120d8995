/*
 * Keeps one process-wide activation state: the device id, the current license string and its type,
 * plus a bid/pid/license preset for device activation. Licenses are stored through SpUtil under
 * keys built from the device id. isAuth reloads them into memory, while startAuth and
 * getLicenseFromDeviceId ask the server through CommonApi asynchronously and write the answer back
 * through saveAuthResult. Every server path first rejects an empty deviceId, so setDeviceId has to
 * run before any activation call. When a license type arrives from the server,
 * SettingsManager.refreshServerType is called after it is stored.
 */
package com.selviro.ai.manager;

import com.selviro.ai.R;
import com.selviro.ai.api.CommonApi;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.SpConstant;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.data.response.LicenseResponse;
import com.selviro.ai.util.AppUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.SpUtil;
import com.selviro.ai.util.StringUtil;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthManager {

  private static final String TAG = "AuthManager";

  /**
   * Code given to onFail for local checks and transport failures; server-side errors pass the
   * server's own errorCode instead.
   */
  public static final int ERROR_CODE_COMMON = 1;

  private String deviceId = "";

  private String license = "";

  /**
   * Only the value 1 lets startDeviceAuth go on; anything else fails at once.
   */
  private int authType;

  /**
   * Credentials preset through the setters and used only by startDeviceAuth.
   */
  private String authBid = "";
  private String authPid = "";
  private String authLicense = "";
  /**
   * Default used until a stored or server-supplied type replaces it.
   */
  private int licenseType = Constant.LICENSE_TYPE_CHINA;

  private AuthManager() {

  }

  public static AuthManager getInstance() {
    return SingleTon.instance;
  }

  public String getDeviceId() {
    return deviceId;
  }

  /**
   * Replacing the id starts a server lookup for that id. The outcome is only logged, but a success
   * or a server error still overwrites the license stored for the new id.
   */
  public void setDeviceId(String deviceId) {
    LogUtil.debug(TAG, "setDeviceId " + deviceId);
    this.deviceId = deviceId;
    getLicenseFromDeviceId(new IAuthCallback() {
      @Override
      public void onPass() {
        LogUtil.debug(TAG, "setDeviceId Auth onPass");
      }

      @Override
      public void onFail(int code, String mag) {
        LogUtil.debug(TAG, "setDeviceId Auth onFail");
      }
    });
  }

  public String getLicense() {
    return license;
  }

  /**
   * Returns true only when a nonempty license is stored for the current deviceId, and loads it and
   * its type into memory as a side effect. When nothing is stored, the in-memory license keeps
   * whatever it held before.
   */
  public boolean isAuth() {
    // 读取存储中当前设备的license
    String deviceLicense = SpUtil.getInstance().getString(SpConstant.getLicenseSpKey(deviceId), "");
    int deviceLicenseType = SpUtil.getInstance().getInt(SpConstant.getLicenseSpType(deviceId), Constant.LICENSE_TYPE_CHINA);
    if (!StringUtil.isNullOrEmpty(deviceLicense)) {
      license = deviceLicense;
      licenseType = deviceLicenseType;
      SettingsManager.getInstance().refreshServerType();
    }

    return !StringUtil.isNullOrEmpty(deviceLicense);
  }

  /**
   * Updates memory and storage together, keyed by the id passed in rather than by the field.
   */
  private void saveAuthResult(String deviceId, String licenseStr, int licenseType) {
    this.license = licenseStr;
    this.licenseType = licenseType;
    SpUtil.getInstance().putString(SpConstant.getLicenseSpKey(deviceId), licenseStr);
    SpUtil.getInstance().putInt(SpConstant.getLicenseSpType(deviceId), licenseType);
  }

  /**
   * A null or empty code, or a null callback, returns without any callback. Parts past the third
   * are ignored, so "7,2,abc,x" runs startAuth("7", "2", "abc").
   */
  public void startCodeAuth(final String code, final IAuthCallback callback) {

    // <登记激活码-bid>,<登记激活码-pid>,<激活码>

    if (StringUtil.isNullOrEmpty(code))
      return;

    if (null == callback)
      return;

    String[] infos = code.split(",");

    if (infos.length < 3) {
      callback.onFail(ERROR_CODE_COMMON, "二维码数据异常：" + code);
      return;
    }

    List<AuthCodeLimit> authCodeLimitList = SettingsManager.getInstance().getAuthCodeLimitList();
    boolean isInvalid = false;
    String bid = infos[0];
    String pid = infos[1];
    // An empty limit list accepts every bid/pid pair. Otherwise the pair must equal one entry
    // exactly: limits [(7,2)] accept "7,2,abc" and reject "7,3,abc".
    if (!authCodeLimitList.isEmpty()) {
      isInvalid = true;

      for (AuthCodeLimit authCodeLimit : authCodeLimitList) {
        if (authCodeLimit.getBid().equals(bid) && authCodeLimit.getPid().equals(pid)) {
          isInvalid = false;
          break;
        }
      }
    }

    if (isInvalid) {
      callback.onFail(ERROR_CODE_COMMON, ContextUtil.getAppContext().getString(R.string.ai_avtive_code_error));
      return;
    }


    startAuth(infos[0], infos[1], infos[2], callback);
  }

  /**
   * The callback must be non-null, because the empty-parameter check calls it directly. Results
   * arrive later, in the Retrofit callback.
   */
  public void startAuth(final String bid, final String pid, final String licenseStr, final IAuthCallback callback) {

    LogUtil.debug(TAG, String.format("startAuth %s %s %s %s", bid, pid, licenseStr, deviceId));

    if (StringUtil.isNullOrEmpty(bid) ||
        StringUtil.isNullOrEmpty(pid) ||
        StringUtil.isNullOrEmpty(licenseStr) ||
        StringUtil.isNullOrEmpty(deviceId)) {
      callback.onFail(ERROR_CODE_COMMON, String.format("激活参数存在空值 %s %s %s %s", bid, pid, licenseStr, deviceId));
      return;
    }

    // The bind request carries the license, bid, pid and the current deviceId.
    CommonApi.create().checkLicense(licenseStr, bid, pid, deviceId).enqueue(
        new Callback<LicenseResponse>() {
          @Override
          public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
            if (!response.isSuccessful()) {
              callback.onFail(ERROR_CODE_COMMON, "绑定请求失败");
              return;
            }
            LicenseResponse body = response.body();
            if (null == body) {
              callback.onFail(ERROR_CODE_COMMON, "绑定请求响应体为空");
              return;
            }
            LogUtil.info(TAG, "Auth result " + body);
            int error = body.getErrorCode();
            String data = body.getData();
            // On errorCode 0 the server may return a replacement license in data, with its type as
            // a numeric string. Without data, the submitted licenseStr is stored under the current
            // licenseType.
            if (error == 0) {
              callback.onPass();
              if (!StringUtil.isNullOrEmpty(data)) {
                int licenseTypeStr = Integer.parseInt(body.getLicenseType());
                saveAuthResult(deviceId, data, licenseTypeStr);
                setLicenseType(licenseTypeStr);
                SettingsManager.getInstance().refreshServerType();

              } else {
                saveAuthResult(deviceId, licenseStr, licenseType);
              }
            } else {
              callback.onFail(error, "绑定错误");
            }
          }

          @Override
          public void onFailure(Call<LicenseResponse> call, Throwable t) {
            LogUtil.info(TAG, "Auth onFailure result " + t.getMessage());
            callback.onFail(ERROR_CODE_COMMON, "绑定请求异常 " + t.getMessage());
          }
        }
    );
  }

  // 从设备id换取license
  public void getLicenseFromDeviceId(final IAuthCallback callback) {

    if (StringUtil.isNullOrEmpty(deviceId)) {
      callback.onFail(ERROR_CODE_COMMON, "设备id为空");
      return;
    }

    // Asks the server for the license already bound to this deviceId; no bid, pid or license is
    // sent.
    CommonApi.create().checkLicense(deviceId).enqueue(
        new Callback<LicenseResponse>() {
          @Override
          public void onResponse(Call<LicenseResponse> call, Response<LicenseResponse> response) {
            if (!response.isSuccessful()) {
              callback.onFail(ERROR_CODE_COMMON, "请求失败");
              return;
            }
            LicenseResponse body = response.body();
            if (null == body) {
              callback.onFail(ERROR_CODE_COMMON, "响应体为空");
              return;
            }
            LogUtil.info(TAG, "Auth result " + body);
            int error = body.getErrorCode();
            String data = body.getData();
            // Success here needs both errorCode 0 and nonempty data. Any other answer stores an
            // empty license for this id, so a later isAuth returns false.
            if (error == 0 && !StringUtil.isNullOrEmpty(data)) {
              int licenseTypeStr = Integer.parseInt(body.getLicenseType());
              saveAuthResult(deviceId, data, licenseTypeStr);
              setLicenseType(licenseTypeStr);
              SettingsManager.getInstance().refreshServerType();
              callback.onPass();
            } else {
              // 保存为空
              saveAuthResult(deviceId, "", Constant.LICENSE_TYPE_CHINA);
              callback.onFail(error, "校验错误");
            }
          }

          @Override
          public void onFailure(Call<LicenseResponse> call, Throwable t) {
            // A transport failure leaves the stored license untouched.
            LogUtil.info(TAG, "Auth onFailure result " + t.getMessage());
            callback.onFail(ERROR_CODE_COMMON, "请求异常 " + t.getMessage());
          }
        }
    );
  }

  /**
   * Runs the same bind as startCodeAuth, but with credentials preset through setAuthBid,
   * setAuthPid and setAuthLicense.
   */
  public void startDeviceAuth(final IAuthCallback callback) {

    // 先判断授权类型
    if (this.authType != 1) {
      callback.onFail(ERROR_CODE_COMMON, "校验方式不是设备激活");
      return;
    }

    if (StringUtil.isNullOrEmpty(authBid) ||
        StringUtil.isNullOrEmpty(authPid) ||
        StringUtil.isNullOrEmpty(authLicense) ||
        StringUtil.isNullOrEmpty(deviceId)) {
      callback.onFail(ERROR_CODE_COMMON, String.format("设备激活参数存在空值：%s %s %s %s", authBid, authPid, authLicense, deviceId));
      return;
    }

    startAuth(authBid, authPid, authLicense, callback);
  }

  /**
   * isAuth runs only when deviceId equals the Android ID, because the && short-circuits. When the
   * ids differ, nothing is reloaded from storage.
   */
  public boolean isAndroidIdActive() {
    return deviceId.equals(AppUtil.getAndroidId(ContextUtil.getAppContext()))
            && isAuth();
  }

  /**
   * The license is built from the MAC, for example "AA:BB:CC:DD:EE:0F" becomes "aabbccddee0f", and
   * is sent with a fixed bid and pid. The result is only logged.
   */
  public void bindMacToLicense(String mac) {

    // 如果开关没开 就不使用
    if (!SettingsManager.getInstance().isEnableMacToLicense()) {
      return;
    }

    // mac地址作为license
    String licenseStr = mac.replace(":", "").toLowerCase(Locale.ROOT);
    startAuth("39",
            "1",
            licenseStr,
            new IAuthCallback() {
              @Override
              public void onPass() {
                LogUtil.debug(TAG, "bindMacToLicense Auth Pass");
              }

              @Override
              public void onFail(int code, String mag) {
                LogUtil.debug(TAG, "bindMacToLicense Auth Fail");
              }
            });
  }

  public int getAuthType() {
    return authType;
  }

  public void setAuthType(int authType) {
    this.authType = authType;
  }

  public void setAuthBid(String authBid) {
    this.authBid = authBid;
  }

  public void setAuthPid(String authPid) {
    this.authPid = authPid;
  }

  /**
   * Changes the in-memory value only; storage keeps the old license.
   */
  public void setLicense(String license) {
    this.license = license;
  }

  public void setAuthLicense(String authLicense) {
    this.authLicense = authLicense;
  }

  public int getLicenseType() {
    return licenseType;
  }

  /**
   * Memory only; callers persist through saveAuthResult first.
   */
  private void setLicenseType(int licenseType) {
    this.licenseType = licenseType;
  }

  /**
   * onFail receives ERROR_CODE_COMMON or the server's errorCode, with a readable message.
   */
  public interface IAuthCallback {
    void onPass();
    void onFail(int code, String mag);
  }

  /**
   * Holder class: the instance is created on the first getInstance call, and JVM class
   * initialization makes that creation happen once.
   */
  private static final class SingleTon {
    public static final AuthManager instance = new AuthManager();
  }

}
