package com.renbenix.obtenix.ui.dialog.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.ScreenStepsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyDialogTest {

    @Test
    public void dialogLinksBothAgreementsAndEachButtonReportsItsChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StringBuilder clicks = new StringBuilder();
        PrivacyDialog dialog = new PrivacyDialogHelper().showPrivacyDialog(activity, "Companion",
                new PrivacyDialog.ClickInterface() {
                    @Override
                    public void doCancel() {
                        clicks.append("cancel;");
                    }

                    @Override
                    public void doConfirm() {
                        clicks.append("confirm;");
                    }
                },
                new SpannableTextClick() {
                    @Override
                    public void onClick(View widget) {
                        clicks.append("privacy;");
                    }
                },
                new SpannableTextClick() {
                    @Override
                    public void onClick(View widget) {
                        clicks.append("agreement;");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getDialog().getWindow().getDecorView();
        TextView content = root.findViewById(R.id.privacy_content);
        String text = content.getText().toString();
        assertTrue(text.startsWith("Welcome to Companion."));
        Spanned spanned = (Spanned) content.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String linked = text.substring(spanned.getSpanStart(link), spanned.getSpanEnd(link));
            assertTrue(linked, linked.equals("Privacy Policy") || linked.equals("Service Agreement"));
            link.onClick(content);
        }
        ScreenStepsKt.click(root, R.id.privacy_no);
        ScreenStepsKt.click(root, R.id.privacy_yes);
        String order = clicks.toString();
        assertTrue(order, order.contains("privacy;") && order.contains("agreement;"));
        assertTrue(order, order.endsWith("cancel;confirm;"));
    }
}
