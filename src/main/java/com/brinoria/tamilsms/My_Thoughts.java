/*
 * Shows a title built from the name saved under NAMES. A tap on send hands the trimmed text of the
 * thought field to the system share chooser as plain text, followed by a newline, a dash and that
 * name. The name is read once in onCreate and kept in userName, so the signature is whatever was
 * stored when the screen opened.
 */
package com.brinoria.tamilsms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.core.PrefsHelper;

/**
 * The registered user's own thoughts: the user writes one and sends it through any app that
 * takes text, signed with the name given at registration.
 */
public class My_Thoughts extends AppCompatActivity {

	public EditText thoughtField;
	public Button sendButton;
	public String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_thoughts);

		userName = new PrefsHelper().getString(getApplicationContext(), "NAMES");
		TextView title = findViewById(R.id.thought_title);
		title.setText(getString(R.string.my_thoughts_title, userName));
		thoughtField = findViewById(R.id.thought);
		sendButton = findViewById(R.id.send);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String thought = thoughtField.getText().toString().trim();
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
				// An empty field is still sent, and then carries only the signature line.
				send.putExtra(Intent.EXTRA_TEXT, thought + "\n- " + userName);
				startActivity(Intent.createChooser(send, getString(R.string.my_thoughts_send)));
			}
		});
	}
}
