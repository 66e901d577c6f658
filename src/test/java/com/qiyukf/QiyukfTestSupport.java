package com.qiyukf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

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

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    static View find(View root, String text) {
        return ChatHostExample.find(root, text);
    }

    /** Clicks the view showing text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String text) {
        assertNotNull(text, find(root, text));
        ChatHostExample.click(root, text);
        idle();
    }
}
