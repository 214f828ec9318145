package com.britevik.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.britevik.xianjinkuaihuan.R;

/**
 * The input field of the login, sign-up and form screens (layout login_edit_text). In XML it takes
 * android:hint and android:inputType like an EditText.
 */
public class LoginEditText extends FrameLayout {

    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.login_edit_text, this);
        // the child, not findViewById: a LoginEditText may itself have the id edit_input (alert_input)
        editText = (EditText) getChildAt(0);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }
}
