/*
 * Hosts a dialog that shows the link from the "urllink" extra. The user can either open the link
 * with a view intent or go back to UnityActivity, and both choices finish this activity.
 */
package com.belnoria.buzzle.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.activity.UnityActivity;

//Activity that shows a dialog offering to open the link passed in the intent
public class AlertDialogActivity extends Activity {


    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog);


        Intent intent = getIntent();
        url = intent.getStringExtra("urllink");
        // The action check sits inside a try, so a null action throws there and is swallowed, and
        // no toast is shown.
        if (intent != null) {

            try {
                if (intent.getAction().equals(url)) {
                    Toast.makeText(this, "Opened from url", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {

            }
        }


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_url_dialog);
        // The dialog is not cancelable, so the back key does not close it and only its two buttons
        // leave this screen.
        dialog.setCancelable(false);
        TextView urlLink = (TextView) dialog.findViewById(R.id.urlText);
        Button btnOpenLink = (Button) dialog.findViewById(R.id.btnopenLink);
        Button btnNotnow = (Button) dialog.findViewById(R.id.btnCancelDialog);
        urlLink.setText(url);


        btnNotnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent i = new Intent(AlertDialogActivity.this, UnityActivity.class);
                startActivity(i);
                finish();
            }
        });

        btnOpenLink.setOnClickListener(c -> {
            dialog.dismiss();
            // Whichever app handles a view intent for the parsed link opens it.
            Intent lunchIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            AlertDialogActivity.this.startActivity(lunchIntent);
            finish();
        });
        dialog.show();

    }

    /**
     * These lifecycle hooks only print to standard output.
     */
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart called");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume called");
    }


}
