/*
 * Shows a screen whose whole content is the activity_notification layout; onCreate calls the
 * superclass first and then sets that layout, with no other setup.
 */
package com.belnoria.buzzle.notification.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belnoria.buzzle.activity.R;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
    }
}
