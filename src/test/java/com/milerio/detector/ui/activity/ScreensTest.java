/*
 * Drives the app's screens under Robolectric: document screens must open from their links with the
 * right title and close on back, the about screen must show its version, and the subscription
 * screen must show a stored price, switch the plan highlight and return to the main screen. The
 * helper assertOpensDocument carries most checks: it clicks a view, takes the intent Robolectric
 * recorded instead of launching, builds the target from that intent, then checks the title and the
 * back button. Each activity is built with setup(), which takes it through create, start and
 * resume so its views exist before any click.
 */
package com.milerio.detector.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milerio.detector.R;
import com.milerio.detector.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application, used to resolve strings and colors so expected texts come from
     * the same resources the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A view that is not a TextView throws ClassCastException here, and an id missing from the
     * layout gives a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertOpensDocument(Activity from, int id, Class<? extends Activity> document, int title) {
        from.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is matched to its
        // own intent; a second call for the same click would return null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(document.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands the document screen whatever extras the source
        // screen put in it.
        Activity opened = Robolectric.buildActivity(document, intent).setup().get();
        assertEquals(app.getString(title), text(opened, R.id.tv_text_title));
        opened.findViewById(R.id.iv_back).performClick();
        // Back must finish the document screen itself.
        assertTrue(opened.isFinishing());
    }

    @Test
    public void documentsOpenWithTheirTitleAndBackClosesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpensDocument(main, R.id.tv_user_guide, UserGuideActivity.class, R.string.user_guide);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertOpensDocument(setting, R.id.rl_anti_sneak_shooting, AntiShootingActivity.class,
                R.string.anti_sneak_shooting_techniques);
        // One purchases screen serves two documents in a row, which works because each helper call
        // consumes the intent of its own click.
        PurchasesActivity purchases = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        assertOpensDocument(purchases, R.id.tv_privacy_policy, PrivacyPolicyActivity.class, R.string.privacy_policy_title);
        assertOpensDocument(purchases, R.id.tv_service_agreement, UserAgreementActivity.class, R.string.user_agreement_title);
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensPrivacyPolicyAndUserAgreement() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(app.getString(R.string.about_us), text(about, R.id.tv_text_title));
        // A literal version, so this line must change whenever the displayed version does.
        assertEquals("1.0.14", text(about, R.id.tv_version_code));
        assertOpensDocument(about, R.id.tv_privacy_policy, PrivacyPolicyActivity.class, R.string.privacy_policy_title);
        assertOpensDocument(about, R.id.tv_service_agreement, UserAgreementActivity.class, R.string.user_agreement_title);
    }

    @Test
    public void subscriptionChoosesAPlanBuysNothingAndReturnsToTheMainScreen() {
        // commit() writes synchronously, so the price is stored before the screen is built and
        // reads it; no year price is stored, so that label keeps the subscribe_year resource.
        app.getSharedPreferences("detector_preferences", Context.MODE_PRIVATE).edit()
                .putString("subs_week", "US$0.99 / week").commit();
        PurchasesActivity purchases = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        TextView week = purchases.findViewById(R.id.tv_subscribe_week);
        TextView year = purchases.findViewById(R.id.tv_subscribe_year);
        assertEquals("US$0.99 / week", week.getText().toString());
        assertEquals(app.getString(R.string.subscribe_year), year.getText().toString());

        // Before any plan is tapped, start only shows the subscribe_product toast.
        purchases.findViewById(R.id.tv_start_subscribe).performClick();
        assertEquals(app.getString(R.string.subscribe_product), ShadowToast.getTextOfLatestToast());

        year.performClick();
        assertEquals(app.getColor(R.color.white), year.getCurrentTextColor());
        assertEquals(app.getColor(R.color.gray_1), week.getCurrentTextColor());
        // getCreatedFromResId tells which drawable resource a background was loaded from, so
        // selection is checked by resource rather than by pixels.
        assertEquals(R.drawable.subscribe_check_bg, shadowOf(year.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.subscribe_uncheck_bg, shadowOf(week.getBackground()).getCreatedFromResId());

        // Google Play billing is not available here: the price query answers nothing to buy.
        ShadowToast.reset();
        // Toasts were reset just before, so the null check below sees only what this click
        // produces.
        purchases.findViewById(R.id.tv_start_subscribe).performClick();
        // Runs work posted to the main looper, so any callback from the price query has landed
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(purchases).getNextStartedActivity());

        purchases.findViewById(R.id.iv_back).performClick();
        Intent main = shadowOf(purchases).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exact equality: MainActivity must be started with CLEAR_TOP and SINGLE_TOP and no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(purchases.isFinishing());
    }
}
