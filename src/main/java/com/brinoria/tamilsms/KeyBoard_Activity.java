package com.brinoria.tamilsms;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.feed.core.PrefsHelper;
import app.tamil.sms.keyboard.TamilKeyboardHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The editor: the text handed over in "My_value" (still URL-encoded, as MAINTAB stores it) is
 * shown decoded in an edit field typed with the Tamil keyboard, and send shares the edited text.
 * Opened from the home board's keyboard tile, "My_value" may be unset, and the field starts empty.
 */
public class KeyBoard_Activity extends AppCompatActivity {
    public TamilKeyboardHelper keyboard;
    public EditText editText;
    public Button sendButton;
    public Toolbar toolbar;
    public PrefsHelper prefs = new PrefsHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_board);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.keyboard_title);

        keyboard = new TamilKeyboardHelper(this, R.id.keyboardview, R.xml.hexkbd);
        keyboard.registerEditText(R.id.edit_msg);
        editText = findViewById(R.id.edit_msg);

        String value = prefs.getString(this, "My_value");
        String text = "";
        if (value != null) {
            try {
                text = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        editText.setText(text);
        editText.setSelection(text.length());

        sendButton = findViewById(R.id.send_msg);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                startActivity(Intent.createChooser(send, getString(R.string.keyboard_share_via)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the Tamil keyboard if it is showing, then the screen.
        if (keyboard.keyboardView.getVisibility() == View.VISIBLE) {
            keyboard.hideCustomKeyboard();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
