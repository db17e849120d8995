package com.selviro.yssound.ui.activity;

import android.view.View;

import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.aop.SingleClickAspect;
import com.selviro.yssound.app.AppActivity;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public final class ToolsActivity extends AppActivity {
    private static /* synthetic */ Annotation ajc$anno$0;
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("ToolsActivity.java", ToolsActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.selviro.yssound.ui.activity.ToolsActivity", "android.view.View", "view", "", "void"), 35);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            JoinPoint joinPointF = Factory.makeJP(ajc$tjp_0, this, this, view);
            SingleClickAspect singleClickAspectAspectOf = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPointF;
            Annotation annotation = ajc$anno$0;
            // The reflective lookup runs once; later clicks reuse the cached annotation.
            if (annotation == null) {
                annotation = getClass().getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            onClick_aroundBody1$advice(this, view, joinPointF, singleClickAspectAspectOf, proceedingJoinPoint, (com.selviro.yssound.aop.SingleClick) annotation);
        } catch (Throwable e) {
            // Passes checked throwables up unchanged instead of wrapping them.
            throw rethrow(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tools_activity;
    }

    @Override
    protected void initView() {
        // Only these three views send clicks to onClick.
        setOnClickListener(new int[]{R.id.layout_white_noise, R.id.layout_qh, R.id.layout_ps});
    }

    @Override
    protected void initData() {

    }

    private static final /* synthetic */ void onClick_aroundBody0(ToolsActivity toolsActivity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        // Ids other than these three do nothing.
        if (id == R.id.layout_white_noise) {
            BrowserActivity.start(toolsActivity, "http://sleep.app.example/web");
        } else if (id == R.id.layout_ps) {
            QhPsActivity.start(toolsActivity, 1);
        } else if (id == R.id.layout_qh) {
            QhPsActivity.start(toolsActivity, 0);
        }
    }

    /**
     * Skips the click when the same call is repeated within the {@link SingleClick} interval.
     */
    private static final /* synthetic */ void onClick_aroundBody1$advice(ToolsActivity toolsActivity, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, com.selviro.yssound.aop.SingleClick singleClick) {
        CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        // The tag is the declaring class name, the method name and each argument's toString, so a
        // click on a different view gives a different tag and is never suppressed.
        String srtClassNameAndMethodName = new StringBuilder(codeSignature.getDeclaringType().getName() + "." + codeSignature.getName()).append("(").toString();
        Object[] args = proceedingJoinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                srtClassNameAndMethodName = srtClassNameAndMethodName + args[i];
            } else {
                srtClassNameAndMethodName = srtClassNameAndMethodName + ", " + args[i];
            }
        }
        String str = srtClassNameAndMethodName + ")";
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Skips only when both hold: the gap is under the interval and the tag matches. With a
        // value of 1000, a last time of 5000 and now 5600, 600 < 1000, so a repeat on the same
        // view is dropped. A gap of exactly 1000 passes.
        if (jCurrentTimeMillis - SingleClickAspect.ajc$inlineAccessFieldGet$com_selviro_yssound_aop_SingleClickAspect$com_selviro_yssound_aop_SingleClickAspect$mLastTime(singleClickAspect) < singleClick.value()
                && str.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_selviro_yssound_aop_SingleClickAspect$com_selviro_yssound_aop_SingleClickAspect$mLastTag(singleClickAspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", Long.valueOf(singleClick.value()), str);
            return;
        }
        // Time and tag are stored before the body runs, so a click whose handler throws still
        // blocks repeats within the interval.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selviro_yssound_aop_SingleClickAspect$com_selviro_yssound_aop_SingleClickAspect$mLastTime(singleClickAspect, jCurrentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_selviro_yssound_aop_SingleClickAspect$com_selviro_yssound_aop_SingleClickAspect$mLastTag(singleClickAspect, str);
        onClick_aroundBody0(toolsActivity, view, proceedingJoinPoint);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as is.
        throw (T) thrown;
    }

}
