/*
 * Robolectric tests of the remove-ads purchase as seen from the main screen. Each launch starts
 * Host's server and waits for the first ten posts, then drives the options menu, the billing
 * listener and the dialogs that follow. The outcome is judged by adBanner visibility, by whether
 * the remove-ads item is offered, and by dialog titles and messages. PurchaseVerifier is also
 * tested directly: it must accept its own signature for the SKU and refuse other SKUs and altered
 * or cut signatures.
 */
package com.renrator.thuglifevideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;

import com.a.a.a.a.d;
import com.a.a.a.a.m;
import com.renrator.thuglifevideos.activities.MainActivity;
import com.renrator.thuglifevideos.billing.BillingCallback;
import com.renrator.thuglifevideos.billing.BillingHelper;
import com.renrator.thuglifevideos.billing.PurchaseVerifier;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Remove ads, the in-app purchase and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String SKU = "renrator_thuglifevideos_removeads";

    @Before
    @After
    public void forgetPurchases() {
        d.clearPurchases();
    }

    private static MainActivity launch() throws Exception {
        // Host.server runs before the activity is built, and the wait then holds until the first
        // page of ten posts is in.
        Host.server();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> main.getPosts().size() == 10);
        return main;
    }

    private static boolean removeAdsOffered(MainActivity main) {
        // A fresh MenuBuilder is filled by the activity's own onCreateOptionsMenu each time, so
        // visibility reflects the state at this moment.
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_main_removeads).isVisible();
    }

    private static AlertDialog buyRemoveAds(MainActivity main) throws Exception {
        Menu menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.menu_main_removeads));
        // The always-true condition gives Host.waitFor one pass, so the purchase answer can arrive
        // before the latest dialog is taken.
        Host.waitFor(() -> true);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The app's billing listener (PurchaseCallback), for the answers the stand-in never gives. */
    private static BillingCallback callback(MainActivity main) throws Exception {
        // The listener is reached by reflection through the private field named listener, so the
        // tests can deliver error answers directly; renaming that field breaks them at
        // getDeclaredField.
        Field listener = BillingHelper.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (BillingCallback) listener.get(main.billingHelper);
    }

    private static String signed(MainActivity main) {
        // Signs with a verifier built from the billing_payload_format string, the same resource
        // verifierHoldsForItsSkuOnly uses.
        return new PurchaseVerifier(main.getString(R.string.billing_payload_format)).sign(SKU);
    }

    private static String altered(String s, int i) {
        // Changes only index i and keeps the length: an A becomes B and anything else becomes A,
        // so for xyz at 1 the result is xAz, always different from s.
        return s.substring(0, i) + (s.charAt(i) == 'A' ? 'B' : 'A') + s.substring(i + 1);
    }

    @Test
    public void unpaidShowsTheBannerAndBuyingGetsTheRefusal() throws Exception {
        MainActivity main = launch();
        // With nothing owned, the banner is visible and remove-ads is offered.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adBanner).getVisibility());
        assertTrue(removeAdsOffered(main));

        // A user cancel (the stand-in never answers one) shows no dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        callback(main).onPurchaseError("[PURCHASE] IabResult: User canceled. (response: -1005:User cancelled)");
        Host.waitFor(() -> true);
        // assertSame against the dialog taken before the call proves no new dialog appeared at
        // all.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // With nothing recorded the purchase fails, and the error dialog carries the billing
        // service message.
        AlertDialog error = buyRemoveAds(main);
        assertEquals(main.getString(R.string.dialog_purchaseerror_title), shadowOf(error).getTitle().toString());
        assertTrue(shadowOf(error).getMessage().toString().contains("Billing service unavailable on device."));
    }

    @Test
    public void ownedPurchaseRemovesTheAds() throws Exception {
        MainActivity main = launch();
        // signed(main) gives a payload the verifier accepts for SKU, which is what makes this buy
        // end in the success dialog.
        d.recordPurchase(new m(SKU, signed(main)));
        AlertDialog success = buyRemoveAds(main);
        assertEquals(main.getString(R.string.dialog_purchasesuccessful_title), shadowOf(success).getTitle().toString());
        assertFalse(removeAdsOffered(main));
        // The success dialog's neutral button finishes the main screen.
        success.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.waitFor(() -> main.isFinishing());

        // A fresh main screen must still hide the banner and the item, so ownership outlasts the
        // screen that bought it.
        MainActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.adBanner).getVisibility());
        assertFalse(removeAdsOffered(next));
    }

    @Test
    public void alteredPayloadIsRefusedAndTheAdsStay() throws Exception {
        MainActivity main = launch();
        String payload = signed(main);
        // Only the last character of an otherwise valid payload is changed, and that alone must be
        // refused.
        d.recordPurchase(new m(SKU, altered(payload, payload.length() - 1)));
        AlertDialog error = buyRemoveAds(main);
        assertEquals(main.getString(R.string.dialog_purchaseerror_title), shadowOf(error).getTitle().toString());
        assertTrue(shadowOf(error).getMessage().toString().contains("Authenticity verification failed."));

        // A fresh launch after the refusal still shows ads, so nothing of the refused purchase was
        // kept.
        MainActivity next = launch();
        assertEquals(View.VISIBLE, next.findViewById(R.id.adBanner).getVisibility());
        assertTrue(removeAdsOffered(next));
    }

    @Test
    public void verifierHoldsForItsSkuOnly() {
        PurchaseVerifier verifier = new PurchaseVerifier(RuntimeEnvironment.getApplication().getString(R.string.billing_payload_format));
        String signature = verifier.sign(SKU);
        assertTrue(verifier.verify(SKU, signature));
        assertFalse(verifier.verify("another_sku", signature));
        // substring(0, 100) assumes the signature is longer than 100 characters; a shorter one
        // would throw here instead of failing the check.
        assertFalse(verifier.verify(SKU, signature.substring(0, 100)));
        // Dropping only the final character must also fail, so the whole length is checked.
        assertFalse(verifier.verify(SKU, signature.substring(0, signature.length() - 1)));
        // Changes at index 10 and at the last index cover an early character and the final one.
        assertFalse(verifier.verify(SKU, altered(signature, 10)));
        assertFalse(verifier.verify(SKU, altered(signature, signature.length() - 1)));
    }

    @Test
    public void billingErrorContinuesWithAdsOrQuits() throws Exception {
        // The rate prompt holds the billing setup back, as a setup that has not answered yet.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("rateCount", 100).commit();
        Host.server();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While setup has not answered, the banner starts hidden, unlike the unpaid launch where
        // it is visible.
        assertEquals(View.GONE, main.findViewById(R.id.adBanner).getVisibility());

        // The setup error is delivered by hand through the listener, and the dialog it opens is
        // taken as the latest.
        callback(main).onQueryError("[SETUP] Billing service unavailable on device.");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_iaberror_title), shadowOf(error).getTitle().toString());
        error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Continue
        Host.waitFor(() -> main.getPosts().size() == 10);
        // After Continue the feed loads and the banner shows, yet the remove-ads item stays
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adBanner).getVisibility());
        assertFalse(removeAdsOffered(main));

        // A later query error brings another dialog; its negative button finishes the main screen.
        callback(main).onQueryError("[QUERY] Error refreshing inventory.");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Quit
        Host.waitFor(() -> main.isFinishing());
    }
}
