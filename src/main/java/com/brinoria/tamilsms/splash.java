/*
 * Saves today's date under indroScreen, formatted as day, month abbreviation and year in the
 * device locale. It then starts MainActivity and finishes itself, so back from home does not
 * return here.
 */
package com.brinoria.tamilsms;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.core.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher: notes today's date (ST_Activity compares it) and opens the home screen.
 */
public class splash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PrefsHelper().putString(this, "indroScreen", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
