package com.britevik.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "send code" button of the sign-up and reset screens. startTimer() (after a code was sent)
 * disables it for 60 s, counting down in its text, then enables it again with its text from the
 * layout.
 */
public class ValidePhoneView extends TextView {

    private final CharSequence originalText;
    private CountDownTimer timer;

    public ValidePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalText = getText();
    }

    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(originalText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
