package com.zenratia.real.flute;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The exit question, the network check and the ad consent question shared by the screens.
 */
public class eu_consent_Class {

    /**
     * Yes closes the given activity; no only closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        // Null as the no action means no only closes the dialog and leaves the activity open.
        AskDialog(context, R.string.exit_message, new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, null);
    }

    /**
     * With no network at all, getActiveNetworkInfo gives null, and that counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks whether ads may be personalised. Either answer sets ADS_CONSENT_SET; no also sets
     * SHOW_NON_PERSONALIZE_ADS, which the screens read before they build an ad request.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // The first Runnable is the yes answer (personalised ads) and the second is no.
        AskDialog(activity, R.string.consent_message, new Runnable() {
            @Override
            public void run() {
                SaveConsent(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                SaveConsent(true);
            }
        });
    }

    private static void SaveConsent(boolean nonPersonalized) {
        // This flag records that the question was answered, whichever way.
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        // This overwrites any earlier answer, so asking again changes which ads are requested.
        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalized);
    }

    /**
     * Shows custom_dialog with the message; each button closes it, then runs its action if any.
     */
    private static void AskDialog(Context context, int message, final Runnable yes, final Runnable no) {
        // The dialog is built on the given context, so that context must be able to show a window,
        // as an activity can.
        final Dialog dialog = new Dialog(context);
        // Window features must be requested before the content is set, so this line has to stay
        // above setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        ((TextView) dialog.findViewById(R.id.txtmsg)).setText(message);
        dialog.findViewById(R.id.btyes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is gone before the action runs, even when that
                // action finishes the activity.
                dialog.dismiss();
                // yes is never null here because both callers pass one. Only no may be null.
                yes.run();
            }
        });
        dialog.findViewById(R.id.btno).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (no != null) {
                    no.run();
                }
            }
        });
        dialog.show();
    }
}
