/*
 * Keeps the decoded source bitmap unchanged and, after each change, redraws a fresh copy with
 * every TextBubble on it. The add button makes a bubble at the image centre and hands it to a
 * TextInputDialog. onInputSubmitted applies the dialog's text, colour and font, adds the bubble
 * once and makes it current. Gestures on the image move or reopen current, with touch points
 * mapped back through the view's image matrix. Share compresses the edited copy to a file and
 * sends it through a FileProvider content URI.
 */
package com.brinoria.tamilsms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.textinput.TextBubble;
import app.textinput.TextInputDialog;

/**
 * Edits the image the viewers downloaded to TamilSms/Image-1.jpg: "add text" opens the text
 * dialog (words, colour, the Tamil font); the text lands in the middle of the image, a touch moves
 * the last text there, a double tap edits it again. Share writes the edited image to
 * TamilSms/Image-Edited.jpg and sends it.
 */
public class ImageEditor extends AppCompatActivity implements TextInputDialog.InputCallback {

    public Toolbar toolbar;
    public ImageView imageView;
    public Button addTextButton, shareButton;
    /**
     * original is never drawn on; edited is replaced by render on every change.
     */
    public Bitmap original, edited;
    /**
     * Draw order: bubbles later in the list are drawn on top.
     */
    public ArrayList<TextBubble> bubbles = new ArrayList<>();
    /**
     * The bubble gestures act on; it stays null until the first submitted text, so moves and
     * double taps do nothing before then.
     */
    public TextBubble current;
    public TextInputDialog inputDialog;
    public GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.editor_title);

        imageView = findViewById(R.id.editor_image);
        addTextButton = findViewById(R.id.editor_add_text);
        shareButton = findViewById(R.id.editor_share);

        File image = new File(Environment.getExternalStorageDirectory().toString() + "/TamilSms/Image-1.jpg");
        original = BitmapFactory.decodeFile(image.getAbsolutePath());
        // bubbles is empty here, so the first render shows the plain image.
        render();

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextBubble bubble = new TextBubble();
                // Image pixels, not view pixels: an 800x600 image gives (400, 300). The bubble
                // joins bubbles only in onInputSubmitted.
                bubble.x = original.getWidth() / 2f;
                bubble.y = original.getHeight() / 2f;
                openTextDialog(bubble);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap does not also move the
                // text.
                moveText(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Follows the finger's current position rather than adding the scroll distances.
                moveText(e2.getX(), e2.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (current != null) {
                    openTextDialog(current);
                }
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void openTextDialog(TextBubble bubble) {
        // A new dialog each time, bound to the given bubble, so a double tap edits the same object
        // that is already in bubbles.
        inputDialog = new TextInputDialog(this);
        inputDialog.callback = this;
        inputDialog.bind(bubble);
        inputDialog.show();
    }

    @Override
    public void onInputSubmitted(TextBubble bubble, String text, int textColor, Typeface typeface) {
        bubble.setText(text);
        bubble.textColor = textColor;
        bubble.typeface = typeface;
        // A reopened bubble is already listed; adding it only once keeps it from being drawn
        // twice.
        if (!bubbles.contains(bubble)) {
            bubbles.add(bubble);
        }
        current = bubble;
        render();
    }

    /** Moves the last text to a point of the view, taken back to the image's pixels. */
    public void moveText(float viewX, float viewY) {
        if (current == null) {
            return;
        }
        Matrix inverse = new Matrix();
        imageView.getImageMatrix().invert(inverse);
        // The image matrix applies inside the padding, so the padding is removed first. With a
        // scale of 0.5, an x offset of 20 and no padding, a touch at (220, 100) maps to image
        // point (400, 200).
        float[] point = {viewX - imageView.getPaddingLeft(), viewY - imageView.getPaddingTop()};
        inverse.mapPoints(point);
        current.x = point[0];
        current.y = point[1];
        render();
    }

    /** The image with every text drawn on it. */
    public void render() {
        // A mutable ARGB_8888 copy each time, so earlier text positions are not baked in and the
        // Canvas can draw on it.
        edited = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(edited);
        for (TextBubble bubble : bubbles) {
            bubble.draw(canvas);
        }
        imageView.setImageBitmap(edited);
    }

    public void shareImage() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/TamilSms/Image-Edited.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Overwrites the previous Image-Edited.jpg at JPEG quality 90.
            edited.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // Concatenating with "" keeps a null exception message from reaching the toast as
            // null.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // getUriForFile needs this authority to match a declared FileProvider.
        Uri uri = FileProvider.getUriForFile(this, "com.brinoria.tamilsms.fileProvider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Image Using"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the editor.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
