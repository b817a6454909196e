/*
 * Validates and submits the registration form of Post_ur_thoughts. It checks the fields in order
 * and shows a toast for the first problem it finds. When everything passes and the terms are
 * accepted, it stores the name and mobile in prefs and inserts a USER row. It then posts the form
 * on a worker thread. On success it sends message 0 and builds the OTP dialog on the UI thread,
 * and on an IOException it shows a failure toast.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.shared.ads.util.AdChecker;
import c.j.a.RegistrationHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SubmitListener implements View.OnClickListener {
	public final Post_ur_thoughts activity;
	public SubmitListener(Post_ur_thoughts activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The network check comes first, so offline nothing is validated, saved or sent.
		if (AdChecker.isNetworkAvailable(activity)) {
			String names = activity.nameField.getText().toString();
			String emails = activity.emailField.getText().toString();
			String mobs = activity.mobileField.getText().toString();
			String places = activity.placeField.getText().toString();
			Pattern mobilePattern = Pattern.compile("[0-9]{10}");
			Matcher mobileMatcher = mobilePattern.matcher(mobs);
			// Checks stop at the first failing one, so an empty name is reported even when other
			// fields are empty too.
			if (names.length() == 0) {
				Toast.makeText(activity.getApplicationContext(),
						"Enter your name", Toast.LENGTH_SHORT).show();
			} else if (emails.length() == 0) {
				Toast.makeText(activity.getApplicationContext(),
						"Enter your email", Toast.LENGTH_SHORT).show();
			} else if (mobs.length() == 0) {
				Toast.makeText(activity.getApplicationContext(),
						"Enter your mobile number", Toast.LENGTH_SHORT).show();
			} else if (places.length() == 0) {
				Toast.makeText(activity.getApplicationContext(),
						"Enter your place", Toast.LENGTH_SHORT).show();
			} else if (!Pattern.matches(
					"(([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,4}))(((;|,|; | ;| ; | , | ,){1}([A-Za-z0-9_\\-\\.])+\\@([A-Za-z0-9_\\-\\.])+\\.([A-Za-z]{2,4}))*)",
					emails)) {
				Toast.makeText(activity.getApplicationContext(),
						"Invalid email", Toast.LENGTH_SHORT).show();
			} else if (!mobileMatcher.matches()) {
				// matches() must cover the whole string with exactly ten digits, so "98765 43210"
				// and "+919876543210" both fail.
				Toast.makeText(activity.getApplicationContext(),
						"Invalid mobile number", Toast.LENGTH_SHORT).show();
			} else {
				if (activity.termsCheckBox.isChecked()) {
					// Only fields that passed validation reach prefs; they are stored under NAMES
					// and MOBILE.
					activity.prefs.putString(activity.getApplicationContext(), "NAMES",
							names);
					activity.prefs.putString(activity.getApplicationContext(), "MOBILE",
							mobs);

					// The row is inserted before any network call, so it stays stored even when
					// the upload later fails.
					activity.database = activity.dbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("NAME", names);
					values.put("EMAIL", emails);
					values.put("MOB", mobs);
					values.put("PLACE", places);
					activity.dbHelper.db.insert("USER", null, values);
					// onClick runs on the UI thread, so this handler's posts and messages run
					// there too, which makes it safe to touch views from them.
					final Handler handler = new RegistrationHandler(activity, Looper.myLooper());

					// The request runs on a worker thread; the dialog is built back on the UI thread.
					new Thread(new Runnable() {
						public void run() {
							AbstractHttpClient httpclient = new DefaultHttpClient();
							HttpPost httppost = new HttpPost("https://vendor.example/tamilsms/users.php");
							HttpResponse response = null;
							try {
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
								nameValuePairs.add(new BasicNameValuePair("name", names));
								nameValuePairs.add(new BasicNameValuePair("email",
										emails));
								nameValuePairs.add(new BasicNameValuePair("mno", mobs));
								nameValuePairs
										.add(new BasicNameValuePair("place", places));
								// The body is form-encoded with the keys name, email, mno and
								// place.
								httppost.setEntity(new UrlEncodedFormEntity(
										nameValuePairs));
								response = httpclient.execute(httppost);

								// The reply is only logged line by line. Its content is never
								// checked, so any response without an IOException goes on to the
								// OTP dialog.
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(response.getEntity()
												.getContent()));
								String line = "";
								while ((line = reader.readLine()) != null) {
									Log.e("HttpResponse", line);
								}
								reader.close();
							} catch (IOException e) {
								e.printStackTrace();
								// A failed upload opens no OTP dialog; the user is told instead.
								handler.post(new Runnable() {
									public void run() {
										Toast.makeText(activity.getApplicationContext(),
												"Registration failed, please try again", Toast.LENGTH_SHORT).show();
									}
								});
								return;
							} finally {
								// This runs on both paths, including before the return in the
								// catch.
								httpclient.getConnectionManager().shutdown();
							}

							// Reached only when the upload went through.
							handler.sendEmptyMessage(0);

							// This runnable is queued after message 0 on the same handler, so
							// RegistrationHandler sees that message before the dialog is built.
							handler.post(new Runnable() {
								public void run() {
									// The new dialog replaces any earlier one held in
									// activity.otpDialog.
									activity.otpDialog = new Dialog(activity,
											android.R.style.Theme_Black_NoTitleBar_Fullscreen);
									activity.otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									activity.otpDialog.setContentView(R.layout.otp);
									Window w = activity.otpDialog.getWindow();
									WindowManager.LayoutParams lp = w.getAttributes();
									// The theme is fullscreen, but clearing this flag keeps the
									// status bar visible while the window still fills the screen.
									lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
									w.setAttributes(lp);
									activity.otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
											WindowManager.LayoutParams.MATCH_PARENT);
									final EditText otpField = activity.otpDialog
											.findViewById(R.id.otp);
									final Button submitButton = activity.otpDialog
											.findViewById(R.id.submit);
									submitButton.setVisibility(View.GONE);
									otpField.addTextChangedListener(new TextWatcher() {

										@Override
										public void beforeTextChanged(CharSequence s, int start,
												int count, int after) {
										}

										@Override
										public void onTextChanged(CharSequence s, int start,
												int before, int count) {							
											// The button appears on any change that leaves fewer
											// than five characters, such as typing the first
											// digit. Nothing hides it again.
											if (s.length() < 5) {
												submitButton.setVisibility(View.VISIBLE);
											}
										}

										@Override
										public void afterTextChanged(Editable s) {
										}
									});

									// OtpSubmitListener gets this listener, and through it the
									// activity, along with the OTP field.
									submitButton.setOnClickListener(new OtpSubmitListener(SubmitListener.this, otpField));
									activity.otpDialog.show();
								}
							});
						}
					}).start();
				} else {
					// When the terms are unchecked, nothing is saved or sent.
					Toast.makeText(activity.getApplicationContext(),
							"Accept Terms and Conditions", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(activity.getApplicationContext(),
					"Please check your internet connection", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
