/*
 * Helpers for reading, checking and filling EditText and TextView content. The numeric readers
 * treat empty input as 0, and the display setters replace empty text with a placeholder.
 */
package com.valrarex.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc:输入处理工具类
 */
public class InputUtils {
    private InputUtils() {
    }

    public static boolean isEmailValid(String email) {
        Pattern pattern;
        Matcher matcher;
        // matches() tests the whole string against the platform email pattern, not a substring.
        pattern = Patterns.EMAIL_ADDRESS;
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static void setEditTextContent(EditText editText, String content){
        // Null or empty content leaves the field's existing text untouched.
        if(!TextUtils.isEmpty(content))
            editText.setText(content);
    }

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static String getString(EditText editText) {
        return editText.getText().toString();
    }

    public static int inputToInt(EditText editText) {
        // Empty input gives 0. Non-numeric text such as "12a" makes parseInt throw
        // NumberFormatException, which is not caught here.
        return isEmpty(editText) ? 0 : Integer.parseInt(editText.getText().toString());
    }

    public static double inputToDouble(EditText editText) {
        return isEmpty(editText) ? 0.0 : Double.parseDouble(editText.getText().toString());
    }

    public static boolean isEquals(EditText editText1, EditText editText2) {
        String string1 = editText1.getText().toString();
        String string2 = editText2.getText().toString();
        return string1.equals(string2);
    }

    public static boolean isEquals(String string1, String string2) {
        return string1.equals(string2);
    }

    public static void setText(String text, TextView textView) {
        // Uses a fixed placeholder message whenever text is null or empty.
        setText(text, "啊哦，这里还没有内容 :(", textView);
    }

    public static void setText(String text, String emptyText, TextView textView) {
        if (TextUtils.isEmpty(text)) textView.setText(emptyText);
        else textView.setText(text);
    }
}
