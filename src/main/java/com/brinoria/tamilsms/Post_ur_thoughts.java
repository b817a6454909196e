/*
 * Shows a fullscreen registration form with an indigo status bar. The form asks for name, email,
 * mobile and place, and has a terms checkbox. onCreate opens the database through dbHelper, binds
 * the public view fields and gives the register button a SubmitListener. That listener later reads
 * those fields and writes through prefs and dbHelper. Tapping the terms text opens a fullscreen
 * dialog that its OK button closes. onDestroy closes the helper that onCreate opened.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;

public class Post_ur_thoughts extends AppCompatActivity {

	public EditText nameField;
	public EditText emailField;
	public EditText mobileField;
	public EditText placeField;
	public CheckBox termsCheckBox;
	public TextView termsText;
	public Button registerButton;
	public PrefsHelper prefs;
	public Dialog otpDialog;
	public SQLiteDatabase database;
	public DatabaseHelper dbHelper;
	public String statusCode = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_post_ur_thoughts);
		
		Window window = getWindow();
		// The status bar colour only shows once system bar backgrounds are drawn and translucent
		// status is cleared, so both flag changes must come before setStatusBarColor.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(Color.parseColor("#303f9f"));
		
		prefs = new PrefsHelper();
		
		new DatabaseHelper(getApplicationContext());
		// This helper is the one SubmitListener uses for its insert, so it must be open before the
		// register button can be tapped.
		dbHelper = new DatabaseHelper(getApplicationContext());
        dbHelper.openDatabase();
        
        // These assignments must run before any click, because SubmitListener reads the fields
        // only when a click happens.
        nameField = (EditText) findViewById(R.id.names);
        emailField = (EditText) findViewById(R.id.emails);
        mobileField = (EditText) findViewById(R.id.mobno);
        placeField = (EditText) findViewById(R.id.places);
        termsCheckBox = (CheckBox) findViewById(R.id.terms);
        termsText = (TextView) findViewById(R.id.t_txt);
        registerButton = (Button) findViewById(R.id.register);
        
        termsText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog, and that dialog is only closed by its OK button.
				final Dialog termsDialog = new Dialog(Post_ur_thoughts.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
				termsDialog.setContentView(R.layout.terms_conditions);
				Button ok = termsDialog.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						termsDialog.dismiss();			
					}
					
				});
				termsDialog.show();
			}
        	
        });
		
		// The listener keeps this activity and reaches its fields, prefs and dbHelper through it.
		registerButton.setOnClickListener(new SubmitListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Every key is passed straight to the default handling, so Back closes the screen as
	    // usual.
	    return super.onKeyDown(keyCode, event);
	  }

	@Override
	protected void onDestroy() {
		// The database opened in onCreate is closed with the screen.
		dbHelper.close();
		super.onDestroy();
	}

	
}
