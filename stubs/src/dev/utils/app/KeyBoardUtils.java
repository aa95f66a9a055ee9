/*
 * Stand-in for DevUtils (dev.utils.app.KeyBoardUtils): hides or shows the soft keyboard through
 * InputMethodManager.
 */
package dev.utils.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        return imm(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean closeKeyboard(EditText editText) {
        return imm(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean openKeyboard(EditText editText) {
        editText.requestFocus();
        return imm(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
