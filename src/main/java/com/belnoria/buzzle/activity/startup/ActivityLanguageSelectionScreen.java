/*
 * Shows a language chooser and, once a language is picked, opens the parent login screen with that
 * choice. On create it asks the web service for the language list and falls back to a single
 * English entry (id 0) when the reply is missing or empty. Tapping the label opens a popup.
 * Picking an item there stores the language, saves its id in preferences and shows its name. The
 * Next button reads that saved id back from preferences, so a pick must happen through the popup
 * before Next can go on.
 */
package com.belnoria.buzzle.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.buzzle.activity.CheckPermissionActivity;
import com.belnoria.buzzle.activity.R;
import com.belnoria.buzzle.ar.registration.models.LanguageResponseModel;
import com.belnoria.buzzle.db.entity.Language;
import com.belnoria.buzzle.dialog.LanguageSpinnerPopup;
import com.belnoria.buzzle.interfaces.OnItemSelectListener;
import com.belnoria.buzzle.login.view.ActivityParentLogin;
import com.belnoria.buzzle.utils.BuzzlePreferences;
import com.belnoria.buzzle.utils.Utility;
import com.belnoria.buzzle.webservices.interfaces.ResponseReceiver;
import com.belnoria.buzzle.webservices.manager.Buzzle2WebServicesManager;
import com.belnoria.buzzle.webservices.models.WebServiceResponse;
import com.belnoria.buzzle.widget.CustomProgressDialog;

import java.util.ArrayList;

public class ActivityLanguageSelectionScreen extends CheckPermissionActivity implements View.OnClickListener {

    ArrayList<Language> mLanguageList;

    private TextView languageLB;

    private Language selectedLanguage;

    private LanguageSpinnerPopup languageSpinnerPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language_screen_drop_down_land);
        // The list is created before the request starts because the failure branch of
        // getLanguageList appends to it rather than replacing it.
        mLanguageList = new ArrayList<>();
        initViews();
        getLanguageList();
    }


    /**
     * <p>This method initailize all the views</p>*/

    private void initViews() {
        // A blank placeholder, so onClick and the popup always have a non-null object; Next stays
        // blocked until its name is set by a pick.
        selectedLanguage = new Language();
        languageLB = (TextView) findViewById(R.id.language_text);

        Button languageBtn = (Button) findViewById(R.id.language_next_btn);
        languageLB.setOnClickListener(this);
            languageBtn.setOnClickListener(this);
            languageBtn.setTypeface(Utility.getComicSansBoldTypFace(this));
    }

    private void setSpinnerAdapter(){

        // The popup is built only once and keeps the list reference and listener it got here.
        // Later taps just show it again, highlighting the current selection.
        if(languageSpinnerPopup == null){
            languageSpinnerPopup = new LanguageSpinnerPopup(this, R.layout.language_list_item, mLanguageList, selectedLanguage, new OnItemSelectListener() {
                @Override
                public void onSelected(String selectedItem, String spinnerType) {

                }

                @Override
                public void onLanguageSelected(Language language) {
                    // The preference write matters: onClick reads the id from preferences, not
                    // from this field.
                    selectedLanguage = language;
                    BuzzlePreferences.setSelectedLanguage(ActivityLanguageSelectionScreen.this,selectedLanguage.getLanguageId());
                    languageLB.setText(language.getLanguage());
                    // Dismissing here closes the popup on each pick, so the user returns to the
                    // label that now shows the choice.
                    languageSpinnerPopup.dismiss();
                }
            });
        }
        languageSpinnerPopup.showPopupWindow(selectedLanguage);
    }



    /**
     * <p>This method gets the list of all languages available</p>*/

    private void getLanguageList(){
        // The dialog is hidden at the end of the response callback on both branches.
        CustomProgressDialog.showProgressDialog(this, getString(R.string.common_progrerss_msg));
        Buzzle2WebServicesManager.getInstance(this).getLanguagesList(new ResponseReceiver() {
            @Override
            public void onResponse(WebServiceResponse response) {
                // Only an HTTP 200 whose body is a LanguageResponseModel counts as a list. A 200
                // with any other body goes to the fallback branch.
                if(response.getStatusCode() == 200 && response.getBody() instanceof LanguageResponseModel) {
                    mLanguageList = ((LanguageResponseModel) response.getBody()).getLanguages();
                    // A null or empty server list is replaced by a one-entry list, so the popup
                    // never opens empty after a successful call.
                    if(mLanguageList == null || mLanguageList.isEmpty()){
                        ArrayList<Language> englishLanguage = new ArrayList<>();
                        Language english = new Language();
                        english.setLanguage("English");
                        english.setLanguageId(0);
                        englishLanguage.add(english);
                        mLanguageList = englishLanguage;
                    }
                } else {
                    Language english = new Language();
                    english.setLanguage("English");
                    english.setLanguageId(0);
                    // On failure English is appended to the current list, which on first load is
                    // the empty list made in onCreate, giving one entry.
                    mLanguageList.add(english);

                }
                CustomProgressDialog.hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {



        // Built for every click but used only by the Next branch.
        Intent nextActivity = new Intent(ActivityLanguageSelectionScreen.this, ActivityParentLogin.class);
        switch (view.getId()) {
            case R.id.language_next_btn:
                // A name that is null or empty means no pick was made yet, so a toast is shown and
                // the screen stays.
                if(selectedLanguage.getLanguage() == null || selectedLanguage.getLanguage().isEmpty()){
                    Toast.makeText(this,getString(R.string.error_select_language),Toast.LENGTH_SHORT).show();
                } else {
                    int selectedlaunguage = BuzzlePreferences.getSelectedLanguage(this);
                    nextActivity.putExtra("launguageSelected", selectedlaunguage);
                    // The screen is then finished so that back navigation from login does not
                    // return here.
                    nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(nextActivity);
                    finish();
                }
                break;
            case R.id.language_text:
                    setSpinnerAdapter();
                break;
        }
    }
}
