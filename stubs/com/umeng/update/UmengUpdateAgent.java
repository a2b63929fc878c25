/*
 * Stand-in for the update SDK's agent, which no registry serves here. The update server can't be
 * reached: its answer stands in the file umeng_update of the app's files folder, the newest
 * version code on the first line and the release notes after it.
 */
package com.umeng.update;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        if (updateOnlyWifi) {
            NetworkInfo network = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || network.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }
        }
        String[] answer;
        try {
            // Reads the answer from a local file on the calling thread, whereas the real Umeng
            // agent asks the update server in the background.
            answer = new String(Files.readAllBytes(new File(context.getFilesDir(),
                    "umeng_update").toPath()), "UTF-8").split("\n", 2);
            if (Integer.parseInt(answer[0].trim()) <= context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View root = View.inflate(context, id(context, "umeng_update_dialog", "layout"), null);
        ((TextView) root.findViewById(id(context, "umeng_update_content", "id")))
                .setText(answer.length > 1 ? answer[1].trim() : "");
        View.OnClickListener close = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // Both buttons only dismiss the dialog in this stub, whereas the real agent's OK button
        // starts downloading the new version.
        root.findViewById(id(context, "umeng_update_id_ok", "id")).setOnClickListener(close);
        root.findViewById(id(context, "umeng_update_id_cancel", "id")).setOnClickListener(close);
        dialog.setContentView(root);
        dialog.show();
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
