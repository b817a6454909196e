package c.j.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.brinoria.tamilsms.Post_ur_thoughts;

/**
 * Runs after the registration upload (SubmitListener sends it one message): tells the user that
 * the code is on its way to the mobile number, while the OTP dialog opens.
 */
public class RegistrationHandler extends Handler {
    public final Post_ur_thoughts activity;

    public RegistrationHandler(Post_ur_thoughts activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Toast.makeText(activity.getApplicationContext(),
                "OTP will be sent to your mobile number", Toast.LENGTH_LONG).show();
    }
}
