// Generated-style view binding for layout ai_activity_auth_pay.xml.
package com.selviro.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selviro.ai.R;

/**
 * Holds direct references to the views of the ai_activity_auth_pay layout, so callers do not have
 * to look them up again. Instances come only from bind, either directly or through an inflate
 * overload, and that path ensures every field below is non-null.
 */
public final class AiActivityAuthPayBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot. bind casts the passed view to LinearLayout, so a
     * layout whose root is another view type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvDeviceInfo;

    /**
     * The four price groups have the same shape: a LinearLayout container plus time, price and
     * old-price TextViews, numbered 1 to 4. bind looks them up group by group, so when several are
     * absent the first missing view in that order is the one reported.
     */
    @NonNull
    public final LinearLayout llPrice1;

    @NonNull
    public final TextView tvPriceTime1;

    @NonNull
    public final TextView tvPrice1;

    @NonNull
    public final TextView tvPriceOld1;

    @NonNull
    public final LinearLayout llPrice2;

    @NonNull
    public final TextView tvPriceTime2;

    @NonNull
    public final TextView tvPrice2;

    @NonNull
    public final TextView tvPriceOld2;

    @NonNull
    public final LinearLayout llPrice3;

    @NonNull
    public final TextView tvPriceTime3;

    @NonNull
    public final TextView tvPrice3;

    @NonNull
    public final TextView tvPriceOld3;

    @NonNull
    public final LinearLayout llPrice4;

    @NonNull
    public final TextView tvPriceTime4;

    @NonNull
    public final TextView tvPrice4;

    @NonNull
    public final TextView tvPriceOld4;

    @NonNull
    public final LinearLayout llDemoVideo;

    @NonNull
    public final CheckBox cbUserAgreeCheck;

    @NonNull
    public final TextView tvActivateNow;

    /**
     * Private, so only bind can construct the object. It stores its arguments without checking
     * them, because bind has already rejected any null, and the argument order must match what
     * bind passes.
     */
    private AiActivityAuthPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvDeviceInfo, @NonNull LinearLayout llPrice1, @NonNull TextView tvPriceTime1, @NonNull TextView tvPrice1, @NonNull TextView tvPriceOld1, @NonNull LinearLayout llPrice2, @NonNull TextView tvPriceTime2, @NonNull TextView tvPrice2, @NonNull TextView tvPriceOld2, @NonNull LinearLayout llPrice3, @NonNull TextView tvPriceTime3, @NonNull TextView tvPrice3, @NonNull TextView tvPriceOld3, @NonNull LinearLayout llPrice4, @NonNull TextView tvPriceTime4, @NonNull TextView tvPrice4, @NonNull TextView tvPriceOld4, @NonNull LinearLayout llDemoVideo, @NonNull CheckBox cbUserAgreeCheck, @NonNull TextView tvActivateNow) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvDeviceInfo = tvDeviceInfo;
        this.llPrice1 = llPrice1;
        this.tvPriceTime1 = tvPriceTime1;
        this.tvPrice1 = tvPrice1;
        this.tvPriceOld1 = tvPriceOld1;
        this.llPrice2 = llPrice2;
        this.tvPriceTime2 = tvPriceTime2;
        this.tvPrice2 = tvPrice2;
        this.tvPriceOld2 = tvPriceOld2;
        this.llPrice3 = llPrice3;
        this.tvPriceTime3 = tvPriceTime3;
        this.tvPrice3 = tvPrice3;
        this.tvPriceOld3 = tvPriceOld3;
        this.llPrice4 = llPrice4;
        this.tvPriceTime4 = tvPriceTime4;
        this.tvPrice4 = tvPrice4;
        this.tvPriceOld4 = tvPriceOld4;
        this.llDemoVideo = llDemoVideo;
        this.cbUserAgreeCheck = cbUserAgreeCheck;
        this.tvActivateNow = tvActivateNow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiActivityAuthPayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no LayoutParams from a
        // container and the caller must place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiActivityAuthPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. With
        // attachToRoot true, LayoutInflater returns the parent instead of the layout's own root,
        // which bind needs. The parent is still passed so the root's layout attributes become
        // LayoutParams for that container.
        View root = inflater.inflate(R.layout.ai_activity_auth_pay, parent, false);
        if (attachToParent) {
            // Needs a non-null parent: with attachToParent true and parent null, this call throws
            // NullPointerException after inflation has already happened.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiActivityAuthPayBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so when a lookup fails and control leaves the block it
        // still holds the ID that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block straight to the error path below,
        // skipping the constructor. Control reaches the return only when all twenty-one lookups
        // succeed.
        missingId:
        {
            id = R.id.iv_back;
            // findViewById searches the root and its descendants. The result is cast to the
            // local's type, so a view with this ID but an incompatible class throws
            // ClassCastException instead of breaking out.
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_device_info;
            TextView tvDeviceInfo = rootView.findViewById(id);
            if (tvDeviceInfo == null) {
                break missingId;
            }

            id = R.id.ll_price_1;
            LinearLayout llPrice1 = rootView.findViewById(id);
            if (llPrice1 == null) {
                break missingId;
            }

            id = R.id.tv_price_time_1;
            TextView tvPriceTime1 = rootView.findViewById(id);
            if (tvPriceTime1 == null) {
                break missingId;
            }

            id = R.id.tv_price_1;
            TextView tvPrice1 = rootView.findViewById(id);
            if (tvPrice1 == null) {
                break missingId;
            }

            id = R.id.tv_price_old_1;
            TextView tvPriceOld1 = rootView.findViewById(id);
            if (tvPriceOld1 == null) {
                break missingId;
            }

            id = R.id.ll_price_2;
            LinearLayout llPrice2 = rootView.findViewById(id);
            if (llPrice2 == null) {
                break missingId;
            }

            id = R.id.tv_price_time_2;
            TextView tvPriceTime2 = rootView.findViewById(id);
            if (tvPriceTime2 == null) {
                break missingId;
            }

            id = R.id.tv_price_2;
            TextView tvPrice2 = rootView.findViewById(id);
            if (tvPrice2 == null) {
                break missingId;
            }

            // Example: if tv_price_old_2 is absent, the lookups from iv_back through tv_price_2
            // pass. id is then R.id.tv_price_old_2, the break skips the remaining lookups, and the
            // message names that ID.
            id = R.id.tv_price_old_2;
            TextView tvPriceOld2 = rootView.findViewById(id);
            if (tvPriceOld2 == null) {
                break missingId;
            }

            id = R.id.ll_price_3;
            LinearLayout llPrice3 = rootView.findViewById(id);
            if (llPrice3 == null) {
                break missingId;
            }

            id = R.id.tv_price_time_3;
            TextView tvPriceTime3 = rootView.findViewById(id);
            if (tvPriceTime3 == null) {
                break missingId;
            }

            id = R.id.tv_price_3;
            TextView tvPrice3 = rootView.findViewById(id);
            if (tvPrice3 == null) {
                break missingId;
            }

            id = R.id.tv_price_old_3;
            TextView tvPriceOld3 = rootView.findViewById(id);
            if (tvPriceOld3 == null) {
                break missingId;
            }

            id = R.id.ll_price_4;
            LinearLayout llPrice4 = rootView.findViewById(id);
            if (llPrice4 == null) {
                break missingId;
            }

            id = R.id.tv_price_time_4;
            TextView tvPriceTime4 = rootView.findViewById(id);
            if (tvPriceTime4 == null) {
                break missingId;
            }

            id = R.id.tv_price_4;
            TextView tvPrice4 = rootView.findViewById(id);
            if (tvPrice4 == null) {
                break missingId;
            }

            id = R.id.tv_price_old_4;
            TextView tvPriceOld4 = rootView.findViewById(id);
            if (tvPriceOld4 == null) {
                break missingId;
            }

            id = R.id.ll_demo_video;
            LinearLayout llDemoVideo = rootView.findViewById(id);
            if (llDemoVideo == null) {
                break missingId;
            }

            id = R.id.cb_user_agree_check;
            CheckBox cbUserAgreeCheck = rootView.findViewById(id);
            if (cbUserAgreeCheck == null) {
                break missingId;
            }

            id = R.id.tv_activate_now;
            TextView tvActivateNow = rootView.findViewById(id);
            if (tvActivateNow == null) {
                break missingId;
            }

            return new AiActivityAuthPayBinding((LinearLayout) rootView, ivBack, tvDeviceInfo, llPrice1, tvPriceTime1, tvPrice1, tvPriceOld1, llPrice2, tvPriceTime2, tvPrice2, tvPriceOld2, llPrice3, tvPriceTime3, tvPrice3, tvPriceOld3, llPrice4, tvPriceTime4, tvPrice4, tvPriceOld4, llDemoVideo, cbUserAgreeCheck, tvActivateNow);
        }
        // Reached only by a break, so id always names a lookup that returned null. getResourceName
        // turns the number into the "package:id/entry" form, for example ending in
        // ":id/tv_activate_now".
        String missingId = rootView.getResources().getResourceName(id);
        // No partial binding is ever returned: a caller gets either every view or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
