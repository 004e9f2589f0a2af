/*
 * Shows a centered custom toast that has an icon and a message. The static helpers create a fresh
 * instance on the App context, then call initToast, set the icon and message, and show it. Any
 * setter or show() called before initToast throws NullPointerException, because the views and
 * toast are created there.
 */
package app.bazi.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

public class ToastHelper {
    public TextView textView;
    public ImageView imageView;
    public Toast toast = null;
    public Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses the success icon.
     */
    public static void showShort(String message) {
        ToastHelper toastHelper = new ToastHelper(App.getInstance());
        toastHelper.initToast();
        toastHelper.setImageRes(R.mipmap.icon_toast_success);
        toastHelper.setMessage(message);
        toastHelper.show();
    }

    /**
     * Uses the error icon. Its duration is still the LENGTH_SHORT set in initToast; only the icon
     * differs from showShort.
     */
    public static void showLong(String message) {
        ToastHelper toastHelper = new ToastHelper(App.getInstance());
        toastHelper.initToast();
        toastHelper.setImageRes(R.mipmap.icon_toast_error);
        toastHelper.setMessage(message);
        toastHelper.show();
    }

    public void setMessage(String msg) {
        textView.setText(msg);
    }

    /**
     * The null check makes repeat calls on one instance reuse the existing toast and views.
     */
    public void initToast() {
        if (toast == null) {
            toast = new Toast(context);
            // Inflates with no parent because the layout is handed to the Toast, not to a view
            // tree.
            View layout = LayoutInflater.from(context).inflate(R.layout.view_toast, null, false);
            textView = layout.findViewById(R.id.message);
            imageView = layout.findViewById(R.id.image);
            toast.setView(layout);
            // Centered with zero x and y offsets.
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }

    public void setImageRes(int resId) {
        imageView.setImageResource(resId);
    }
}
