package com.qiyukf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.example.ChatHostExample;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared setup of the com.qiyukf tests: an activity, the example host, view lookups. */
abstract class QiyukfTestSupport {
    Activity activity;
    ChatHostExample.Host host;

    void setUp(int categoryDialogStyle) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = ChatHostExample.init(activity, categoryDialogStyle);
        EvaluationApi.getInstance().setOnEvaluationEventListener(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's image once the app's image loader has shown it (it loads off the main thread). */
    static Drawable awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return view.getDrawable();
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The first visible view whose text is text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
