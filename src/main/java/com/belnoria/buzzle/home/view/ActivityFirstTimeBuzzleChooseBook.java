/*
 * First-time screen asking whether the user has the book. It shows a book image and caption chosen
 * from the stored class name. Taps go to the scanning screen, a help dialog or the subject
 * selection screen, and each book choice is saved in preferences first.
 */
package com.belnoria.buzzle.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.constants.Constants;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;

public class ActivityFirstTimeBuzzleChooseBook extends CheckPermissionActivity implements View.OnClickListener {

    private TextView proceed,dontHaveBook,selectBookCaption;
    private ImageView helpIcon,bookImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_first_time_buzzle_choose_book);
        initViews();
    }

    /**
     * Looks up the views and sets the listeners; it must run after setContentView so that
     * findViewById finds the layout's views.
     */
    private void initViews() {

        proceed = (TextView)findViewById(R.id.have_book);
        dontHaveBook = (TextView)findViewById(R.id.dont_have_book);
        helpIcon = (ImageView) findViewById(R.id.registration_help_icon);
        proceed.setOnClickListener(ActivityFirstTimeBuzzleChooseBook.this);
        dontHaveBook.setOnClickListener(ActivityFirstTimeBuzzleChooseBook.this);
        helpIcon.setOnClickListener(ActivityFirstTimeBuzzleChooseBook.this);

        bookImage = (ImageView)findViewById(R.id.select_book_image);
        selectBookCaption = (TextView)findViewById(R.id.select_book_caption);
        
        // Skipped when no class name is stored, so the layout's default image and caption stay in
        // place.
        if(BuzzlePreferences.getUserClassName(ActivityFirstTimeBuzzleChooseBook.this) != null ){
            String classlevel = BuzzlePreferences.getUserClassName(ActivityFirstTimeBuzzleChooseBook.this);
            String course = BuzzlePreferences.getUsercourses(ActivityFirstTimeBuzzleChooseBook.this);
            // Commas become slashes, so "English,Maths" shows as "(English/Maths)"; a null course
            // string is concatenated as the text "null".
            if (course != null){
                course = course.replace(",","/");
            }
            // Matches whole names regardless of case: Class 1 or 2 gives book_class_one, Class 3
            // to 6 gives book_class_three, and any other name, such as "Class 7", gives kg_book
            // with the kg caption.
            if (classlevel.equalsIgnoreCase("Class 1") || classlevel.equalsIgnoreCase("Class 2")){
                bookImage.setImageResource(R.drawable.book_class_one);
                selectBookCaption.setText(getString(R.string.dont_have_book_choose_caption_class)+" ("+course+")");

            }else if (classlevel.equalsIgnoreCase("Class 3") || classlevel.equalsIgnoreCase("Class 4") || classlevel.equalsIgnoreCase("Class 5") || classlevel.equalsIgnoreCase("Class 6")){
                bookImage.setImageResource(R.drawable.book_class_three);
                selectBookCaption.setText(getString(R.string.dont_have_book_choose_caption_class)+" ("+course+")");
            }else {
                bookImage.setImageResource(R.drawable.kg_book);
                selectBookCaption.setText(getString(R.string.dont_have_book_choose_caption_kg)+" ("+course+")");
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.have_book:
                BuzzlePreferences.setBuzzledBy(this,Constants.BUZZLE_BY_HAVE_BOOK);
                // Without the TRX subscription type, this tap only saves the choice and stays on
                // this screen.
                if (BuzzlePreferences.getisTRXSubscriptionType(this)){
                    startActivity(new Intent(ActivityFirstTimeBuzzleChooseBook.this, ActivityScanBuzzleCodeScreen.class));
                }
                break;
            case R.id.registration_help_icon:
                // Opens the help dialog centred, with an empty message.
                Utility.showCustomDialogInCenter(ActivityFirstTimeBuzzleChooseBook.this,"",Constants.DIALOG_HELP);
                break;
            case R.id.dont_have_book:
                BuzzlePreferences.setBuzzledBy(this,Constants.BUZZLE_BY_NOT_HAVING_BOOK);
                // No isFromHomeScreen extra is added, so the subject screen opens in its non-home
                // mode with the code and settings buttons visible.
                Intent intent = new Intent(ActivityFirstTimeBuzzleChooseBook.this, ActivityDontHaveBookSelectSubjectScreen.class);
                startActivity(intent);
                break;
        }
    }
}
