/*
 * Shows a rate-the-app dialog with two buttons. "Later" records the current time in preferences
 * and closes. "Rate now" marks the app as rated, opens the store listing for this package and
 * closes. onCreateView builds the view, removes the dialog's title bar and times the setup with a
 * Firebase Performance trace.
 */
package com.zalrira.jagrantv.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.Helper;

public class RateAppDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The trace covers inflation and listener wiring, and it is stopped just before the view
        // is returned.
        Trace trace = FirebasePerformance.startTrace("RateAppDialogOnCreateView");
        View rootView = inflater.inflate(R.layout.rate_app,container,false);
        TextView rateUsMsgTV = rootView.findViewById(R.id.tv_rate_us_msg);
        TextView rateUsTV = rootView.findViewById(R.id.tv_rate_us);
        TextView btnRateNow = rootView.findViewById(R.id.btn_rate_now);
        TextView btnRateLater = rootView.findViewById(R.id.btn_rate_later);

        btnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getActivity() is null once the fragment is detached, so the timestamp is saved
                // only while attached; the dialog is dismissed either way.
                if(getActivity() != null) {
                    Helper.setLongValueinPrefs(getActivity(), Constant.AppPrefences.LAST_TIME_RATE_APP, System.currentTimeMillis());
                }
                getDialog().dismiss();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The rated flag is written before any launch, so it stays set even if no
                    // store screen opens.
                    Helper.setBooleanValueinPrefs(view.getContext(), Constant.AppPrefences.RATE_THE_APP_STATUS, true);
                    Uri uri = Uri.parse("market://details?id=" + view.getContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        view.getContext().startActivity(goToMarket);
                    } catch (Exception e) {
                        // Play Store app not available, fall back to the web page
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + view.getContext().getPackageName())));
                    }
                    // Reached only when one of the two launches succeeds. If the web fallback also
                    // throws, the outer catch ends the click and the dialog stays open.
                    getDialog().dismiss();
                }
                catch (Exception e){
                }
            }
        });

        // Window features must be requested before content is set, and at this point the
        // fragment's view is not yet the dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        trace.stop();
        return rootView;
    }
}
