/*
 * Runs a full-screen barcode scanning screen: a ZXing DecoratedBarcodeView driven by a
 * CaptureManager, with overlay icons that open other app screens by class name. onCreate inflates
 * the layout, wires the click handlers, and starts decoding. It also starts a five-second timer
 * that hides the overlay icons; tapping the scanner view shows them again and restarts the timer.
 * Lifecycle, permission and save-state callbacks are forwarded to the CaptureManager. Student data
 * returned in a result intent is serialized to JSON in the static jsonValue, which the textbook
 * and profile handlers pass on.
 */
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.client.android.R;

public class CaptureActivity extends Activity implements DecoratedBarcodeView.TorchListener {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private Button mFlashOnBtn;

    ImageView imgQR, imgback, imgAr,textBook,imageProfile,cast;
    ImageView tutorialIcon;
    private CountDownTimer timer;
    /**
     * Static, so it is shared by all instances and outlives this activity; it stays null until
     * onActivityResult stores a value.
     */
    public static String jsonValue;

    public static String genderType;

    public static String getGenderValue() {
        return genderType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the setContentView inside initializeContent is what lets the
        // later findViewById calls find the overlay views.
        barcodeScannerView = initializeContent();


        // Hide the system UI depending on the API level
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT >= 19){
            // From API 19 the navigation bar is hidden, and sticky immersive mode lets a swipe
            // reveal it only briefly; at API 11 and below neither branch runs.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        imgQR = (ImageView) findViewById(R.id.imgQr);
        imgAr = (ImageView) findViewById(R.id.imgAr);
        imgback = (ImageView) findViewById(R.id.img_back);
        textBook = (ImageView) findViewById(R.id.textBook);
        imageProfile = (ImageView) findViewById(R.id.img_prf);
        cast = (ImageView) findViewById(R.id.cast_icon);

        mFlashOnBtn = (Button) findViewById(R.id.torch_button);
        tutorialIcon = (ImageView) findViewById(R.id.tutorial_icon);



        // Created before initializeFromIntent and decode, which need it.
        capture = new CaptureManager(this, barcodeScannerView);


        // This is when back icon is clicked.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            quit();
            }
        });


        //This is when textbook icon is clicked
        textBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target activity is looked up by name at run time. If the class is
                    // absent, the stack trace is printed and nothing opens. The current jsonValue,
                    // possibly null, is sent as the StudentValue extra.
                    Intent intent = new Intent(CaptureActivity.this, Class.forName("com.belnoria.genie.activity.newBuzzle.view.CameraSurfaceActivity"));
                    intent.putExtra("StudentValue", jsonValue);
                    startActivity(intent);
                }
                catch (ClassNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        });

        //This is when Student avatar is clicked
        imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same lookup by name; the settings screen receives the same StudentValue
                    // extra.
                    Intent intent = new Intent(CaptureActivity.this, Class.forName("com.belnoria.buzzlear.ar.view.ActivitySettings"));
                    intent.putExtra("StudentValue", jsonValue);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            });

        //This is when Ar icon is clicked.
        imgAr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent=new Intent(CaptureActivity.this, Class.forName("com.belnoria.genie.activity.UnityActivity"));
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });



        // Reads scan options from the launching intent and the saved state before decode starts
        // scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        // Registered so that onTorchOn and onTorchOff keep the flash button label current.
        barcodeScannerView.setTorchListener(this);
        mFlashOnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label names the next action. If it reads the torch-on text, the torch is
                // switched on, and the listener then changes the label to the torch-off text.
                if (getString(R.string.zxing_torch_on).equals(mFlashOnBtn.getText())) {
                    barcodeScannerView.setTorchOn();
                } else {
                    barcodeScannerView.setTorchOff();
                }
            }


    });
        // The timer must exist before the tap handler from showComponentsOnclick can cancel and
        // restart it.
        initTimer();
        showComponentsOnclick();

    }
    public void tutorialclick(View view) {
        try {
            startActivity(new Intent(this, Class.forName("com.belnoria.buzzlear.ar.view.TutorialActivity")));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initTimer() {
        // Runs for 5000 ms with a tick every 1000 ms. Each tick shows the icons again, and
        // onFinish hides them about five seconds after the last start.
        timer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                showAllComponents();
            }

            @Override
            public void onFinish() {
                hideAllcomponents();
            }
        }.start();

    }

    public void showComponentsOnclick() {

        barcodeScannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllComponents();
                // Cancelling before starting resets the countdown to a full five seconds, so the
                // old countdown cannot hide the icons early.
                timer.cancel();
                timer.start();
            }
        });

    }

    public void showAllComponents() {
        imgAr.setVisibility(View.VISIBLE);
        imgback.setVisibility(View.VISIBLE);
        textBook.setVisibility(View.VISIBLE);
        imgQR.setVisibility(View.VISIBLE);
        cast.setVisibility(View.VISIBLE);
        tutorialIcon.setVisibility(View.VISIBLE);

    }

    public void hideAllcomponents() {
        imgAr.setVisibility(View.GONE);
        imgback.setVisibility(View.GONE);
        textBook.setVisibility(View.GONE);
        imgQR.setVisibility(View.GONE);
        cast.setVisibility(View.GONE);
        tutorialIcon.setVisibility(View.GONE);

    }

    public void openCastSettings(View view) {
        try {
            // If no activity handles this action, startActivity throws ActivityNotFoundException,
            // which is caught here and reported with a short toast.
            Intent intent = new Intent("android.settings.CAST_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Cast not supported", Toast.LENGTH_SHORT).show();
        }
    }

    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.zxing_capture);
        // The cast assumes the layout's zxing_barcode_scanner view is a DecoratedBarcodeView.
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }

    public void quit() {
        // Sends the user to the home screen. The activity is not finished, only moved to the
        // background, and NEW_TASK lets the launcher start in its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // In each forwarded lifecycle callback, the framework method runs first and the
        // CaptureManager is notified after it.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; the default activity handling runs only if the
        // scanner view does not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTorchOn() {
        mFlashOnBtn.setText(R.string.zxing_torch_off);
    }

    @Override
    public void onTorchOff() {
        mFlashOnBtn.setText(R.string.zxing_torch_on);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each check guards the next: without data, extras or the student_data key, jsonValue
        // keeps its previous value.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("student_data")) {
            System.out.println(" data from activity settings = " + data.getSerializableExtra("student_data"));
            // The extra object itself is passed to writeValueAsString, so its fields are
            // written as a JSON object.
            Object studentData = data.getSerializableExtra("student_data");
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // If serialization fails, the stack trace is printed and jsonValue stays
                // unchanged.
                jsonValue = objectMapper.writeValueAsString(studentData);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen through quit instead of finishing the activity.
        quit();

    }

}
