/*
 * Checks a one-time code against the server when the dialog's submit button is tapped. It reads
 * the saved MOBILE number through the owning screen and posts it with the typed code as a form.
 * The first line of the reply, trimmed, is stored in the screen's statusCode. The screen is
 * reached through the SubmitListener passed in, which must already hold its activity, prefs and
 * otpDialog. Only a reply of exactly "1" closes the dialog and finishes the screen; any other
 * reply, an empty body or an IOException leaves both open and shows a toast.
 */
package com.brinoria.tamilsms;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The OTP dialog's submit button: sends the typed code with the registered mobile number to the
 * registration server, whose answer goes into the screen's statusCode. "1" (the code matches)
 * closes the dialog and the registration screen; anything else says the code is wrong.
 */
public class OtpSubmitListener implements View.OnClickListener {
	public final SubmitListener submitListener;
	public final EditText otpField;

	public OtpSubmitListener(SubmitListener submitListener, EditText otpField) {
		this.submitListener = submitListener;
		this.otpField = otpField;
	}

	@Override
	public void onClick(View v) {
		Post_ur_thoughts activity = submitListener.activity;
		String mobile = activity.prefs.getString(activity.getApplicationContext(), "MOBILE");
		String otp = otpField.getText().toString();

		AbstractHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://vendor.example/tamilsms/users.php");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("mno", mobile));
			nameValuePairs.add(new BasicNameValuePair("otp", otp));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent()));
			String line = reader.readLine();
			// An empty body gives null here, and it is mapped to "0" so the equals check below
			// never sees null.
			activity.statusCode = line == null ? "0" : line.trim();
		} catch (IOException e) {
			Log.e("HttpResponse", "otp check failed", e);
			activity.statusCode = "0";
		}

		if (activity.statusCode.equals("1")) {
			activity.otpDialog.dismiss();
			activity.finish();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					"Invalid OTP", Toast.LENGTH_SHORT).show();
		}
	}
}
