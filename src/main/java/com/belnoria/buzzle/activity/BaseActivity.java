package com.belnoria.buzzle.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens; the game completion dialog takes any screen of this type.
 */
public class BaseActivity extends AppCompatActivity {
}
