package com.brinoria.tamilsms;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.shared.ads.util.AdChecker;

public class Privacy_Policy extends AppCompatActivity {
	public ProgressDialog progressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
		super.onCreate(savedInstanceState);	getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_privacy_policy);
		WebView webb = findViewById(R.id.webb);
		LinearLayout noNetworkLayout = findViewById(R.id.no_nw);
	
	

		if (AdChecker.isNetworkAvailable(Privacy_Policy.this)) {// internet process
			// Clearing the cache and history forces a fresh load of the policy page each time the
			// screen opens.
			webb.clearCache(true);
			webb.clearHistory();

			webb.getSettings().setJavaScriptEnabled(true);
			// Allow JavaScript to open windows without user interaction.
			webb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		    String  privacy_url = "https://www.vendor.example/privacy.php";
			webb.loadUrl(privacy_url);
			webb.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes long presses, so no text-selection or context menu
					// appears.
					return true;
				}
			});
			webb.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						// Wrapped in try because progressDialog is null if this runs before the
						// one created in onPageStarted exists.
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					// A new dialog is created for each page start (a redirect starts a second one
					// before any finish), so the earlier one is dismissed before the field moves on.
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							progressDialog = new ProgressDialog(
									Privacy_Policy.this);
							progressDialog.setMessage("காத்திருக்கவும்...");
							progressDialog.setCancelable(false);
							progressDialog.show();
						}
					});

					super.onPageStarted(view, url, favicon);
				}

			});

		} else {// no internet process
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still up when the screen goes (left or rotated while loading) would leak its window.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
