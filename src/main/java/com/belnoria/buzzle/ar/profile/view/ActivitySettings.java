/*
 * Settings screen for one student, showing the name, a gender-based avatar and the stored phone
 * number, and routing taps to switching accounts, terms and conditions, or closing. The student
 * arrives as a Serializable intent extra or, failing that, as a JSON string that Gson parses. On
 * close or back it returns result code 102 with the current student so the caller can pick up
 * changes. onActivityResult replaces the shown student whenever a returning screen supplies one.
 */
package com.belnoria.buzzle.ar.profile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.view.TermsAndConditionsActivity;
import com.belnoria.buzzle.db.entity.StudentList;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class ActivitySettings extends AppCompatActivity implements View.OnClickListener{

    /**
     * May stay null if neither extra is present or the JSON fails to parse; both exit paths return
     * this value under "student_data".
     */
    private StudentList student;
    private TextView name;
    private ImageView profileImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        student = (StudentList) getIntent().getSerializableExtra("student_data");

        // fall back to the student passed as JSON from the capture screen
        if(student == null){
            // Any failure here is caught and printed, leaving student null. A null string makes
            // fromJson return null, so the following getName call throws, and the same catch
            // absorbs it.
            try {
                String sValue = getIntent().getStringExtra("StudentValue");
                System.out.println("Value from CaptureActivity "+ sValue);
                Gson gson = new Gson();
                student = gson.fromJson(sValue, StudentList.class );
                System.out.println("Value from CaptureActivity "+ student.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        name = findViewById(R.id.user_name_lb);
        // Without a student, the name and avatar keep their layout defaults.
        if(student!=null) {
            name.setText(student.getName());
            profileImg = findViewById(R.id.settings_profile_icon);
            // Any gender other than "male", including null, gets the female avatar; calling
            // equalsIgnoreCase on the literal handles a null gender without throwing.
            if ("male".equalsIgnoreCase(student.getGender())) {
                Picasso.with(ActivitySettings.this).load(R.drawable.boy_with_white_bg).into(profileImg);
            } else {
                Picasso.with(ActivitySettings.this).load(R.drawable.female_with_white_bg).into(profileImg);
            }
        }

        // All these views share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.my_profile_container).setOnClickListener(this);
        findViewById(R.id.phone_number_container).setOnClickListener(this);
        findViewById(R.id.switch_account_container).setOnClickListener(this);
        findViewById(R.id.settings_close_icon).setOnClickListener(this);
        findViewById(R.id.terms_condition_container).setOnClickListener(this);


        TextView mobile = findViewById(R.id.settings_mobile_number);
        // Read from preferences, not from the student object.
        String phoneNumber=BuzzlePreferences.getUserPhoneNumber(ActivitySettings.this);
        mobile.setText(phoneNumber);

        findViewById(R.id.my_port_folio).setOnClickListener(this);

    }

    /**
     * description: click listener for views
     * @param view - current view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.switch_account_container:
                Intent i = new Intent(getApplicationContext(), ActivityStudentList.class);
                // These flags clear the whole task so the student list becomes the only screen,
                // and back from it does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;
            case R.id.settings_close_icon:
                // The close icon returns the same result as the back button, result code 102 with
                // the student, and then finishes.
                Intent intent = new Intent();
                intent.putExtra("student_data",student);
                setResult(102,intent);
                finish();
                break;
            case R.id.terms_condition_container:
                Intent intent1 = new Intent(this, TermsAndConditionsActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because finishing
        // hands on the result set at that moment.
        Intent intent = new Intent();
        intent.putExtra("student_data",student);
        setResult(102,intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a student_data extra updates the screen, whatever its request
        // code; results without data are ignored.
        if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("student_data")) {
            student = (StudentList) data.getSerializableExtra("student_data");
            name.setText(student.getName());
            if ("male".equalsIgnoreCase(student.getGender())) {
                Picasso.with(ActivitySettings.this).load(R.drawable.boy_with_white_bg).into(profileImg);
            } else {
                Picasso.with(ActivitySettings.this).load(R.drawable.female_with_white_bg).into(profileImg);
            }
        }
    }
}
