/*
 * Static helpers that read, parse, compare and fill EditText and TextView content. When parsing,
 * an empty field counts as zero. When displaying, empty text is replaced by default text.
 */
package com.dradetro.reusable.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 检查用户输入的合法性的工具类
 */
public class InputUtils {

    private InputUtils() {

    }

    /**
     * @param email 邮箱
     * @return 是否符合邮箱的格式
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @param editText 输入框
     * @param text     输入框的内容，可为 null
     */
    public static void setEditTextContent(EditText editText, String text) {
        // Null or empty text leaves the field's current content in place.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
    }

    public static boolean isEmpty(EditText editText) {
        String input = editText.getText().toString();
        return TextUtils.isEmpty(input);
    }

    public static String getString(EditText editText) {
        return editText.getText().toString();
    }

    public static int inputToInt(EditText editText) {
        // Only emptiness is checked. Text like "12a" or " 5" makes parseInt throw
        // NumberFormatException.
        if (isEmpty(editText)) {
            return 0;
        } else {
            String input = editText.getText().toString();
            return Integer.parseInt(input);
        }
    }

    public static double inputToDouble(EditText editText) {
        if (isEmpty(editText)) {
            // An empty field returns 0.0. Any other non-numeric text makes parseDouble throw.
            return 0;
        } else {
            String input = editText.getText().toString();
            return Double.parseDouble(input);
        }
    }

    /**
     * @param etPassword etPassword
     * @param etAgain    etAgain
     * @return 两个 EditText 的内容是否相等
     */
    public static boolean isEquals(EditText etPassword, EditText etAgain) {
        String password = etPassword.getText().toString();
        String again = etAgain.getText().toString();
        // The comparison is exact and case-sensitive, so "Abc" and "abc" differ.
        return password.equals(again);
    }

    public static boolean isEquals(String password, String again) {
        return password.equals(again);
    }

    public static void setText(String text, TextView view) {
        // Uses a fixed fallback message when text is null or empty.
        setText(text, "啊哦，这里还没有内容 :(", view);
    }

    /**
     * @param text  text 可为 null
     * @param alter 默认文本
     * @param view  textView
     */
    public static void setText(String text, String alter, TextView view) {
        // Null and "" both choose alter.
        if (TextUtils.isEmpty(text)) {
            view.setText(alter);
        } else {
            view.setText(text);
        }
    }
}
