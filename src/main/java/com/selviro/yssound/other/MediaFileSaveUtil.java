/*
 * Saves a local or HTTP media file to the device, but only through the permissions aspect:
 * saveMediaFile packs its arguments and a join point into a SaveMediaFileClosure, fetches its own
 * @Permissions annotation once, and hands both to PermissionsAspect, whose around method decides
 * whether the closure runs. The closure calls saveMediaFileBody, which picks a MIME type, shows a
 * loading dialog and asks DownloadFileUtils to store the file. Its callback hides the dialog,
 * starts a media scan on success and shows a result tip.
 */
package com.selviro.yssound.other;

import android.text.TextUtils;

import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.Permissions;
import com.selviro.yssound.aop.PermissionsAspect;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.ui.dialog.TipsDialog;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MediaFileSaveUtil {
    private static Annotation ajc$anno$1;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MediaFileSaveUtil.java", MediaFileSaveUtil.class);
        // Built once from the static initializer; every call to saveMediaFile reuses this static
        // part when making its join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "saveMediaFile", "com.selviro.yssound.other.MediaFileSaveUtil", "com.selviro.yssound.app.AppActivity:java.lang.String", "act:filePath", "", "void"), 20);
    }

    @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public static void saveMediaFile(AppActivity act, String filePath) {
        try {
            // The array order is a contract with SaveMediaFileClosure, which reads index 0 as the
            // activity, 1 as the path and 2 as the join point.
            ProceedingJoinPoint joinPoint = new SaveMediaFileClosure(new Object[]{act, filePath, Factory.makeJP(ajc$tjp_0, null, null, act, filePath)}).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = MediaFileSaveUtil.class.getDeclaredMethod("saveMediaFile", AppActivity.class, String.class).getAnnotation(Permissions.class);
                ajc$anno$1 = annotation;
            }
            // Whether saveMediaFileBody runs at all depends on the aspect proceeding with the
            // closure.
            PermissionsAspect.aspectOf().aroundJoinPoint(joinPoint, (Permissions) annotation);
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, reaches the caller unchanged and
            // unwrapped.
            throw rethrow(throwable);
        }
    }

    static final void saveMediaFileBody(final AppActivity act, String filePath, JoinPoint joinPoint) {
        // A null or empty path returns before any dialog is shown, so there is nothing to hide
        // later.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        boolean isHttp = PictureMimeType.isHasHttp(filePath);
        String mimeType = isHttp ? MediaUtils.getMimeTypeFromMediaHttpUrl(filePath) : MediaUtils.getMimeTypeFromMediaUrl(filePath);
        act.showDialog();
        DownloadFileUtils.saveLocalFile(act, filePath, mimeType, new OnCallbackListener<String>() {
            public void onCall(String path) {
                act.hideDialog();
                // The callback signals failure with an empty or null path, so the result is judged
                // by emptiness alone.
                boolean isSuccess = !TextUtils.isEmpty(path);
                String message = isSuccess ? String.format("File save success to%s", "\n" + path + "\n") : "File save failure";
                if (isSuccess) {
                    new PictureMediaScannerConnection(act, path);
                }

                new TipsDialog.Builder(act)
                        .setIcon(isSuccess ? R.drawable.tips_finish_ic : R.drawable.tips_error_ic)
                        .setMessage(message)
                        .setDuration(3500)
                        .show();
            }
        });
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
