/*
 * Shows a fixed list of regions, each with its name in the device language and its calling code
 * with a plus sign. A tapped row dismisses the dialog and then reports that row's code. Cancel
 * also dismisses first, then reports. The callback is read when the tap happens, so it can be set
 * any time before then.
 */
package com.selviro.ai.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.R;
import com.selviro.ai.ui.base.BaseDialogFragment;

import java.util.Locale;

/**
 * Picks a country calling code; onResult gets the digits without "+", cancel reports onFail.
 */
public class CodePickerDialogFragment extends BaseDialogFragment {
    /**
     * Region and calling code pairs; names are shown in the current language.
     */
    private static final String[][] CODES = {
            {"CN", "86"}, {"HK", "852"}, {"MO", "853"}, {"TW", "886"}, {"US", "1"}, {"GB", "44"},
            {"JP", "81"}, {"KR", "82"}, {"SG", "65"}, {"MY", "60"}, {"TH", "66"}, {"VN", "84"},
            {"AU", "61"}, {"DE", "49"}, {"FR", "33"}, {"RU", "7"}, {"IN", "91"}
    };
    /**
     * Null means taps only dismiss and nothing is reported.
     */
    private ICodeCallBack callBack;

    @Override
    protected int getLayoutId() {
        return R.layout.ai_dialog_country_code;
    }

    @Override
    protected void initView(@NonNull View view) {
        RecyclerView rvCode = view.findViewById(R.id.rv_code);
        rvCode.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // A RecyclerView adapter built over the static CODES table: one row per pair, in table
        // order, so the row position indexes CODES directly.
        rvCode.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_country_code, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The name comes from a Locale with an empty language and the region code, so
                // getDisplayCountry gives that region's name in the default locale. For example
                // {"JP", "81"} shows Japan's name beside "+81".
                String[] code = CODES[position];
                ((TextView) holder.itemView.findViewById(R.id.tv_country_name)).setText(new Locale("", code[0]).getDisplayCountry());
                ((TextView) holder.itemView.findViewById(R.id.tv_phone_code)).setText("+" + code[1]);
                // Each bind captures its own code array, so a reused holder reports the row it now
                // shows. For the example above, onResult receives "81".
                holder.itemView.setOnClickListener(v -> {
                    dismiss();
                    if (callBack != null) {
                        callBack.onResult(code[1]);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return CODES.length;
            }
        });

        // Cancel reports onFail after dismissing. Closing the dialog any other way reports
        // nothing.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onFail();
            }
        });
    }

    public void setCallBack(ICodeCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ICodeCallBack {
        void onResult(String code);

        void onFail();
    }
}
