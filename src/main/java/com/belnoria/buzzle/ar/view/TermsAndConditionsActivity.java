/*
 * Shows the bundled terms page in a WebView, with a close icon that finishes the activity.
 */
package com.belnoria.buzzle.ar.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;

public class TermsAndConditionsActivity extends CheckPermissionActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        WebView webView = (WebView) findViewById(R.id.terms_webview);
        webView.loadUrl("file:///android_asset/terms.html");

        findViewById(R.id.ic_terms_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
