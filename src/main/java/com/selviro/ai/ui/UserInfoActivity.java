/*
 * Account screen for the logged-in user. It draws the avatar, nickname, email and phone from the
 * cached login info, then on every resume asks the view model for the user again, and sends the
 * user back to login if that call fails. Tapping a row opens a dialog or another screen. An avatar
 * change runs through a permission check, then the camera or system gallery, Luban compression, an
 * upload that returns a URL, and finally setting that URL as the avatar. One MsgDialogFragment is
 * shared by the tip, permission, result and delete prompts, and each show returns early while it
 * is already added, so a second prompt is dropped, not queued.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.permissionx.guolindev.PermissionX;
import com.selviro.ai.R;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.databinding.AiActivityUserInfoBinding;
import com.selviro.ai.manager.AuthManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.ai.ui.dialog.ChoosePhotoDialogFragment;
import com.selviro.ai.ui.dialog.EditDialogFragment;
import com.selviro.ai.ui.dialog.MsgDialogFragment;
import com.selviro.ai.ui.dialog.PermissionHintDialogFragment;
import com.selviro.ai.ui.dialog.PickerDialogFragment;
import com.selviro.ai.util.ActivityUtil;
import com.selviro.ai.util.DebounceListener;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.MultiLanguageUtil;
import com.selviro.ai.util.StringUtil;
import com.selviro.ai.util.ThemeUtil;
import com.selviro.ai.viewmodel.UserViewModel;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 用户信息管理
 */
public class UserInfoActivity extends BaseActivity<AiActivityUserInfoBinding> {

    /**
     * Set in initData; updateUserInfo and every action handler call it, so initData must have run
     * before onResume or any click.
     */
    private UserViewModel viewModel;
    private final EditDialogFragment editDialogFragment = new EditDialogFragment();
    /**
     * Not final because the prompt helpers rebuild it when it is null. Every prompt on this screen
     * reuses this one instance, so only one of them can be up at a time.
     */
    private MsgDialogFragment msgDialogFragment = new MsgDialogFragment();
    private final PermissionHintDialogFragment perHintDialogFragment = new PermissionHintDialogFragment();
    private final PickerDialogFragment pickerDialogFragment = new PickerDialogFragment();
    private final ChoosePhotoDialogFragment choosePhotoDialogFragment = new ChoosePhotoDialogFragment();
    /**
     * Decides whether the phone row is shown even when the account has no phone number.
     */
    private boolean isChinese;//是否中文
    /**
     * Read from the launching intent, default true. It is passed back as "is_auto_jump_ai" on
     * every route to LoginActivity (logout, failed refresh, deleted account), so the login screen
     * gets the same value this screen was opened with.
     */
    private boolean isAutoJumpAi = true;

    @Override
    protected AiActivityUserInfoBinding getViewBinding() {
        return AiActivityUserInfoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        //设置沉浸式背景
        ThemeUtil.setStatusBarTransparent(getWindow());
        //授权类型为2时显示设备激活
        binding.clDeviceActivation.setVisibility(AuthManager.getInstance().getAuthType() == 2 ? View.VISIBLE : View.GONE);
        // Cached once here and read in updateUserInfoUI, which runs from onResume and so after
        // this.
        isChinese = MultiLanguageUtil.isChinese(this);
    }

    @Override
    protected void initData() {
        // A missing extra counts as true.
        isAutoJumpAi = getIntent().getBooleanExtra("is_auto_jump_ai", true);
        viewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    @Override
    protected void initListener() {
        //返回
        binding.ivBack.setOnClickListener(view -> finish());
        //修改头像
        binding.llAvatar.setOnClickListener(view -> showChoosePhotoDialogFragment());
        //修改昵称
        binding.llNickname.setOnClickListener(view -> showEditNicknameDialog());
        //退出登录
        binding.tvLogout.setOnClickListener(view -> showLogoutDialog());
        //注销账号
        binding.llDeleteAccount.setOnClickListener(view -> showAccountDeleteDialog());
        //手机号
        binding.llPhone.setOnClickListener(view -> ActivityUtil.jump(this, EditPhoneActivity.class));
        //邮箱
        binding.llEmail.setOnClickListener(view -> ActivityUtil.jump(this, EditEmailActivity.class));
        //密码
        binding.llPassword.setOnClickListener(view -> ActivityUtil.jump(this, EditPasswordActivity.class));
        //授权管理
        binding.clDeviceActivation.setOnClickListener(new DebounceListener() {
            @Override
            protected void onClick() {
                if (!AuthManager.getInstance().isAuth()) {
                    // Not yet authorized, so ask AuthManager for a license tied to this device's
                    // id. If it is granted, go to the device list as an authorized device would.
                    // Otherwise open the pay screen.
                    AuthManager.getInstance().getLicenseFromDeviceId(new AuthManager.IAuthCallback() {
                        @Override
                        public void onPass() {
                            ActivityUtil.jump(UserInfoActivity.this, AuthDeviceListActivity.class);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // The pay screen gets this device's identity: name, the AuthManager
                            // device id under the key "device_mac", and the bid and pid values
                            // from SettingsManager.
                            Intent intent = new Intent(UserInfoActivity.this, AuthPayActivity.class);
                            intent.putExtra("device_name", SettingsManager.getInstance().getDeviceName());
                            intent.putExtra("device_mac", AuthManager.getInstance().getDeviceId());
                            intent.putExtra("device_bid", SettingsManager.getInstance().getDeviceBid());
                            intent.putExtra("device_pid", SettingsManager.getInstance().getDevicePid());
                            startActivity(intent);
                        }
                    });
                } else {
                    ActivityUtil.jump(UserInfoActivity.this, AuthDeviceListActivity.class);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so changes made in the phone, email or password
        // screens show up when the user comes back.
        updateUserInfo();
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        //获取用户信息显示
        if (LoginManager.getInstance().isLogin()) {
            // Draws the cached info at once, then requests the user from the server. onSuccess
            // does nothing here, so the screen keeps showing the cached values. onFail logs out,
            // opens login and finishes, so a refresh error ends this screen.
            updateUserInfoUI(LoginManager.getInstance().getUserInfo());
            viewModel.getUserInfo(new UserViewModel.IDataCallBack<UserInfo>() {
                @Override
                public void onFail() {
                    viewModel.logout();
                    Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                    intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSuccess(UserInfo data) {
                }
            });
        }
    }

    /**
     * 更新登录用户显示信息
     */
    private void updateUserInfoUI(UserInfo userInfo) {
        // Guards against a network callback arriving after the activity is destroyed, and against
        // a logged-in state that has no cached user.
        if (isDestroyed() || userInfo == null) return;

        // With no icon URL the bundled default avatar is shown. Otherwise Glide loads the URL into
        // the avatar view.
        if (StringUtil.isNullOrEmpty(userInfo.getIconUrl())) {
            binding.ivAvatar.setImageResource(R.drawable.ai_ic_avatar);
        } else {
            Glide.with(this).load(userInfo.getIconUrl()).into(binding.ivAvatar);
        }
        binding.tvNicknameTitle.setText(userInfo.getNickName());
        binding.tvNickname.setText(userInfo.getNickName());
        binding.tvEmail.setText(userInfo.getEmail());
        // The account's user name is shown as the phone number.
        binding.tvPhone.setText(userInfo.getUserName());
        // The phone row is shown for Chinese locales even when the number is empty, so the user
        // can add one. For other locales it shows only when a number exists. Example: English
        // locale with an empty user name hides the row.
        binding.llPhone.setVisibility((isChinese || !StringUtil.isNullOrEmpty(userInfo.getUserName())) ? View.VISIBLE : View.GONE);
        binding.llPassword.setVisibility(!StringUtil.isNullOrEmpty(userInfo.getUserName()) || !StringUtil.isNullOrEmpty(userInfo.getEmail()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示提示弹窗
     */
    private void showTipsDialog(String text, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        // If any prompt already holds the shared dialog, this request is ignored.
        if (msgDialogFragment.isAdded()) return;
        // Confirmation style with a cancel button, unlike showMsgDialog, which hides it.
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(text);
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示选择照片弹窗
     */
    private void showChoosePhotoDialogFragment() {
        if (choosePhotoDialogFragment.isAdded()) return;
        // The callback is set just after show; the dialog only calls it on a later tap.
        choosePhotoDialogFragment.show(getSupportFragmentManager(), TAG);
        choosePhotoDialogFragment.setCallBack(new ChoosePhotoDialogFragment.IPhotoCallBack() {
            @Override
            public void onClickCamera() {
                //拍照
                if (!PermissionX.isGranted(UserInfoActivity.this, Manifest.permission.CAMERA)) {
                    showPermissionDialog(getString(R.string.camera_permission_prompt2), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.camera_permission_prompt2));
                            PermissionX.init(UserInfoActivity.this)
                                    .permissions(Manifest.permission.CAMERA)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        hidePerHint();
                                        if (allGranted) {
                                            openCamera();
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    openCamera();
                }
            }

            @Override
            public void onClickPhotos() {
                //读取文件权限
                String permission;
                // Android 13 (TIRAMISU) and later use the per-media READ_MEDIA_IMAGES permission.
                // Older releases need READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permission = Manifest.permission.READ_MEDIA_IMAGES;
                } else {
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                if (!PermissionX.isGranted(UserInfoActivity.this, permission)) {
                    showPermissionDialog(getString(R.string.storage_permission_prompt), new MsgDialogFragment.OnDialogClick() {
                        @Override
                        public void onConfirm() {
                            showPerHint(getString(R.string.storage_permission_prompt));
                            PermissionX.init(UserInfoActivity.this)
                                    .permissions(permission)
                                    .request((allGranted, grantedList, deniedList) -> {
                                        // The hint overlay is closed whatever the result. The
                                        // gallery opens only if every requested permission was
                                        // granted.
                                        hidePerHint();
                                        if (allGranted) {
                                            openGallery();
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    openGallery();
                }
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The camera capture passes through getLubanLaunch before this result arrives, so the
        // compressed path is preferred when there is one.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine((CompressFileEngine) this::getLubanLaunch)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        //只取第一张
                        LocalMedia media = result.get(0);
                        if (media == null) return;
                        String imgPath;
                        // Path choice: the compressed file first, then the real file path. If both
                        // are empty, nothing is uploaded. Example: a compression error returns a
                        // null compressed path, so the real path is uploaded.
                        if (!StringUtil.isNullOrEmpty(media.getCompressPath())) {
                            imgPath = media.getCompressPath();
                        } else if (!StringUtil.isNullOrEmpty(media.getRealPath())) {
                            imgPath = media.getRealPath();
                        } else {
                            imgPath = "";
                        }
                        if (StringUtil.isNullOrEmpty(imgPath)) return;
                        LogUtil.info(TAG, "choose path = " + imgPath);

                        editAvatar(imgPath);
                    }

                    @Override
                    public void onCancel() {
                        // Backing out of the camera is reported as a failed change.
                        showMsgDialog(false, getString(R.string.modification_failed));
                    }
                });
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Same flow as openCamera, but it uses the system picker through forSystemResult. The path
        // choice and the upload are the same.
        PictureSelector.create(this)
                .openSystemGallery(SelectMimeType.ofImage())
                .setCompressEngine((CompressFileEngine) this::getLubanLaunch)
                .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        //只取第一张
                        LocalMedia media = result.get(0);
                        if (media == null) return;
                        String imgPath;
                        if (!StringUtil.isNullOrEmpty(media.getCompressPath())) {
                            imgPath = media.getCompressPath();
                        } else if (!StringUtil.isNullOrEmpty(media.getRealPath())) {
                            imgPath = media.getRealPath();
                        } else {
                            imgPath = "";
                        }
                        if (StringUtil.isNullOrEmpty(imgPath)) return;
                        LogUtil.info(TAG, "choose path = " + imgPath);

                        editAvatar(imgPath);
                    }

                    @Override
                    public void onCancel() {
                        // Closing the picker without choosing is reported as a failed change.
                        showMsgDialog(false, getString(R.string.modification_failed));
                    }
                });
    }

    /**
     * 显示提示弹窗
     */
    private void showMsgDialog(boolean isSuccess, String text) {
        showMsgDialog(isSuccess, text, null);
    }

    /**
     * Message-only variant. The cancel button is hidden, and the click handler may be null when
     * the caller only needs to show text.
     */
    private void showMsgDialog(boolean isSuccess, String text, MsgDialogFragment.OnDialogClick onDialogClick) {
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setShowCancel(false);
        msgDialogFragment.setMsg(text);
        // Always replaced, so a handler left by an earlier prompt never runs on this message.
        msgDialogFragment.setOnDialogClick(onDialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 获取小图压缩返回
     */
    private void getLubanLaunch(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // Luban leaves files under 100 KB uncompressed, and each source reports through onSuccess
        // or onError.
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                LogUtil.info(TAG, "luban onSuccess " + compressFile.getAbsolutePath());
                if (call != null) {
                    // Hands PictureSelector the original source key paired with the compressed
                    // file path. This fills the compress path read in onResult.
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                LogUtil.error(TAG, "luban error = " + e);
                if (call != null) {
                    // A null result marks this source as not compressed. onResult then falls back
                    // to the real path.
                    call.onCallback(source, null);
                }
            }
        }).launch();
    }

    /**
     * 修改头像
     */
    private void editAvatar(String path) {
        // Two chained server calls. The upload returns the stored image URL, and only that URL is
        // sent to editAvatar. On success, updateUserInfo reloads so the new avatar appears. A
        // failure at either step shows the failure message.
        viewModel.uploadPic(path, new UserViewModel.IDataCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.info(TAG, "url = " + data);
                viewModel.editAvatar(data, new UserViewModel.IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        showMsgDialog(true, getString(R.string.modification_successful));
                        updateUserInfo();//刷新
                    }

                    @Override
                    public void onFail() {
                        showMsgDialog(true, getString(R.string.modification_failed));
                    }
                });
            }

            @Override
            public void onFail() {
                showMsgDialog(true, getString(R.string.modification_failed));
            }
        });
    }

    /**
     * 显示权限弹窗
     */
    private void showPermissionDialog(String msg, MsgDialogFragment.OnDialogClick dialogClick) {
        // Unlike the other helpers, this one does not rebuild the shared dialog when it is null.
        // It relies on the field still being set.
        if (msgDialogFragment.isAdded()) return;
        // Resource id 0 means no icon, which clears any icon a previous prompt may have left on
        // the shared dialog.
        msgDialogFragment.setIconResId(0);
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(msg);
        msgDialogFragment.setOnDialogClick(dialogClick);
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示修改昵称弹窗
     */
    private void showEditNicknameDialog() {
        // The edit dialog is a single instance; a second tap while it is showing is ignored.
        if (editDialogFragment.isAdded()) return;
        editDialogFragment.setTitle(getString(R.string.nickname));
        editDialogFragment.setHintText(getString(R.string.please_input_nickname));
        editDialogFragment.setOnDialogClick(new EditDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm(String text) {
                //验证昵称格式
                if (!StringUtil.isMatch(text, "^\\S{1,19}$")) {
                    showMsgDialog(false, getString(R.string.please_input_correct_nickname));
                    return;
                }
                viewModel.editNickname(text, new UserViewModel.IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        showMsgDialog(true, getString(R.string.modification_successful));
                        // On success the two nickname views are updated from the entered text,
                        // without a fresh server read.
                        binding.tvNickname.setText(text);
                        binding.tvNicknameTitle.setText(text);
                    }

                    @Override
                    public void onFail() {
                        showMsgDialog(false, getString(R.string.modification_failed));
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        editDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 退出登录弹窗
     */
    private void showLogoutDialog() {
        showTipsDialog(getString(R.string.logout_tip), new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                // Clears the login through the view model before opening login, then finishes so
                // back does not return to this account screen.
                viewModel.logout();
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 账号注销
     */
    private void showAccountDeleteDialog() {
        // Delete flow: confirm in the shared dialog, then call deleteUser. Success shows a result
        // message, and both of its buttons lead to login and finish this screen. Failure only
        // shows a message, and the user stays here.
        if (msgDialogFragment == null) {
            msgDialogFragment = new MsgDialogFragment();
        }
        if (msgDialogFragment.isAdded()) return;
        msgDialogFragment.setShowCancel(true);
        msgDialogFragment.setTitle(getString(R.string.tip));
        msgDialogFragment.setMsg(getString(R.string.delete_account_tip));
        msgDialogFragment.setOnDialogClick(new MsgDialogFragment.OnDialogClick() {
            @Override
            public void onConfirm() {
                viewModel.deleteUser(new UserViewModel.IDataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        showMsgDialog(true, getString(R.string.delete_account_success), new MsgDialogFragment.OnDialogClick() {
                            @Override
                            public void onConfirm() {
                                // Both buttons go to login, so the user can only leave this screen
                                // after the account is deleted.
                                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                                intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                                intent.putExtra("is_auto_jump_ai", isAutoJumpAi);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        showMsgDialog(false, getString(R.string.delete_account_fail));
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        msgDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 显示权限引导弹窗
     */
    private void showPerHint(String content) {
        // Shown only while a system permission request is pending. A second call while it is
        // showing does nothing.
        if (perHintDialogFragment.isAdded()) return;
        perHintDialogFragment.setTitle(getString(R.string.permission_hint));
        perHintDialogFragment.setMsg(content);
        perHintDialogFragment.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 隐藏权限引导弹窗
     */
    private void hidePerHint() {
        // Safe to call whether or not the hint was shown. If it is not added, nothing happens.
        if (!perHintDialogFragment.isAdded()) return;
        perHintDialogFragment.dismiss();
    }
}
