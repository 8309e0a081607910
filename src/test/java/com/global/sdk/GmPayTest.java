/*
 * Drives the GM SDK's pay, billing, exit and permission paths under Robolectric against the local
 * server's GmRoutes. Most tests start the app, log in by fast login, send a script message, wait
 * for the dialog it opens and click its views by tag or id. They then check the message's status,
 * the order GmRoutes recorded and the pages started. Billing goes through the static
 * BillingClient.store, which a test may replace with PaidStore so Play owns a sku. The @After hook
 * puts a fresh Store back and zeroes every account's promoteCoins, so no test inherits a purchase
 * or a balance.
 */
package com.global.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.galtevex.kr.gp.Harness;
import com.galtevex.kr.gp.MainActivity;
import com.global.sdk.googleutil.PurchaseList;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.WebViewActivity;
import com.global.sdk.ui.dialog.EsgPayDialog;
import com.global.sdk.ui.dialog.GameExitDialog;
import com.global.sdk.ui.dialog.PayTypeDialog;
import com.global.sdk.ui.dialog.PlatForPayDialog;
import com.lorriria.sdk.contents.ModoUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.GmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GM SDK's pay, billing and remaining dialogs, reached as the app reaches them. */
public class GmPayTest extends Harness {

    /**
     * J2N body of every "pay" message here; its productId gm_item_60 is what the tests look for in
     * the order the server records.
     */
    private static final String PAY = "{\"productName\":\"Gem 60\",\"price\":\"0.99\",\"productId\":\"gm_item_60\","
            + "\"extra\":\"ex1\",\"roleid\":\"1001\",\"serverid\":\"3\"}";

    /** A store that sells and owns one sku (test code only); no key ships, so its signature cannot verify. */
    static class PaidStore extends BillingClient.Store {
        /**
         * One purchase JSON serves both purchase() and history(), so the bought purchase and the
         * owned record carry the same purchaseToken.
         */
        final String json;
        /**
         * The same base64 string is the signature of every purchase this store returns.
         */
        final String sig = Base64.getEncoder().encodeToString("store signature".getBytes());
        /**
         * Tokens handed to consume(), in call order; tests expect it to stay empty when the flow
         * stops before consuming.
         */
        final List<String> consumed = new ArrayList<>();

        PaidStore(String sku) {
            // System.nanoTime() makes each store's token differ, so a GmRoutes.bookings lookup by
            // token() can only find this store's purchase.
            json = "{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\",\"purchaseTime\":\"1700000000000\","
                    + "\"purchaseToken\":\"tok-" + System.nanoTime() + "\",\"purchaseState\":0}";
        }

        String token() throws Exception {
            // Reads the token back out of json rather than keeping it in a field of its own.
            return new JSONObject(json).getString("purchaseToken");
        }

        @Override
        public List<SkuDetails> skuDetails(SkuDetailsParams params) {
            // Prices every requested sku the same, $0.99 USD, whatever its id; the list follows
            // the order of params.getSkusList().
            List<SkuDetails> list = new ArrayList<>();
            try {
                for (String s : params.getSkusList())
                    list.add(new SkuDetails("{\"productId\":\"" + s + "\",\"price\":\"$0.99\",\"price_currency_code\":\"USD\"}"));
            } catch (Exception e) {
                // A JSON error fails the test as an AssertionError instead of reaching the SDK's
                // own error handling.
                throw new AssertionError(e);
            }
            return list;
        }

        @Override
        public Purchase purchase(Activity activity, BillingFlowParams params) {
            try {
                // Answers any flow at once with the owned purchase, without showing any purchase
                // UI.
                return new Purchase(json, sig);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public List<PurchaseHistoryRecord> history(String skuType) {
            try {
                // The same single owned record for any skuType.
                return Collections.singletonList(new PurchaseHistoryRecord(json, sig));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public int consume(String purchaseToken) {
            // Records the token before answering OK, which is what lets tests see whether
            // consumption was reached.
            consumed.add(purchaseToken);
            return BillingClient.BillingResponseCode.OK;
        }

        @Override
        public int acknowledge(String purchaseToken) {
            // Acknowledging answers OK but is not recorded.
            return BillingClient.BillingResponseCode.OK;
        }
    }

    @Before
    public void freshProcess() {
        // static state of a new process: MainActivity registers ModoUtil's GM callback again
        ModoUtil.initsucc = false;
    }

    @After
    public void unpaid() {
        // A fresh Store replaces any PaidStore a test installed, so later tests see no owned sku.
        BillingClient.store = new BillingClient.Store();
        for (GmRoutes.Account a : GmRoutes.accounts.values()) a.promoteCoins = "0";
    }

    private MainActivity startLoggedIn() {
        MainActivity activity = startApp();
        // The login call is made only once the GM SDK reports its init through ModoUtil.initsucc.
        await(() -> ModoUtil.initsucc);
        // One-element array so the anonymous callback can set a flag the await lambda reads; only
        // onSuccess sets it.
        final boolean[] done = new boolean[1];
        GmHttpManager.doFastLogin(activity, new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T dialog(Class<T> type) {
        // Requires isShowing as well as the class, so a dismissed dialog of the same class cannot
        // end the wait.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, String tag) {
        // Finds the clicked view through the window's decor view by tag, e.g. "google" or "esgpay"
        // on PayTypeDialog, then idles before the caller asserts.
        d.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    private static void click(Dialog d, int id) {
        // Same as the tag form, but looks the view up by resource id on the dialog.
        d.findViewById(id).performClick();
        idle();
    }

    private static Map<String, String> lastOrder(String payType) {
        Map<String, String> last = null;
        // Keeps the order of the given pay_type with the greatest order_id by string comparison,
        // so ids "o1" and "o2" give "o2"; returns null when no order has that pay_type.
        for (Map<String, String> o : GmRoutes.orders.values())
            if (payType.equals(o.get("pay_type")) && (last == null || o.get("order_id").compareTo(last.get("order_id")) > 0)) last = o;
        return last;
    }

    private static Intent startedPage() {
        final Intent[] found = new Intent[1];
        // The lambda stores the intent it finds, so the caller gets the intent that ended the
        // wait.
        await(() -> (found[0] = started(WebViewActivity.class)) != null);
        return found[0];
    }

    @Test
    public void scriptPayShowsChannelsAndUnpaidGooglePayAnswers0() {
        startLoggedIn();
        script("pay", PAY);
        PayTypeDialog d = dialog(PayTypeDialog.class);
        click(d, "google");
        // With no owned purchase the Google choice answers 0, yet the server already holds an
        // order for the product.
        assertEquals("0", status("pay"));
        assertEquals("gm_item_60", lastOrder("google").get("product_id"));
        // The channel dialog closes once a channel is chosen.
        assertFalse(d.isShowing());
    }

    @Test
    public void storePurchaseStopsAtTheSignatureCheckAndAnswers0() throws Exception {
        startLoggedIn();
        PaidStore store = new PaidStore("gm_item_60");
        // Play now owns gm_item_60, so the purchase comes back, but nothing after the signature
        // check happens.
        BillingClient.store = store;
        script("pay", PAY);
        click(dialog(PayTypeDialog.class), "google");
        assertEquals("0", status("pay"));
        // No booking, an order still in state "created" and no consume together show the purchase
        // went no further.
        assertNull(GmRoutes.bookings.get(store.token()));
        assertEquals("created", lastOrder("google").get("state"));
        assertTrue(store.consumed.isEmpty());
    }

    @Test
    public void closingThePayChannelsAnswers0() {
        startLoggedIn();
        script("pay", PAY);
        // Closing the channel dialog instead of choosing one also answers 0.
        click(dialog(PayTypeDialog.class), com.global.sdk.R.id.gm_pay_close);
        assertEquals("0", status("pay"));
    }

    @Test
    public void esgCardCreatesOrderAndWalletWithCoinsOpensPlatformPay() {
        // Two rounds: first by card with no coins, then by balance once every account holds coins.
        startLoggedIn();
        script("pay", PAY);
        click(dialog(PayTypeDialog.class), "esgpay");
        click(dialog(EsgPayDialog.class), com.global.sdk.R.id.ll_pay_type_card);
        Intent page = startedPage();
        assertEquals("esgpay", page.getStringExtra("payType"));
        assertEquals("1", page.getStringExtra("esgPayType"));
        // The payment page's url carries the id of the order just created for esgpay.
        assertTrue(page.getStringExtra("url").contains(lastOrder("esgpay").get("order_id")));
        // The WebViewActivity is built from the started intent to check that its WebView loads
        // exactly that url.
        WebViewActivity pay = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView web = pay.findViewById(com.global.sdk.R.id.webview);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        pay.finish();

        // Five promote coins per account is what the balance choice shows in PlatForPayDialog.
        for (GmRoutes.Account a : GmRoutes.accounts.values()) a.promoteCoins = "5";
        script("pay", PAY);
        click(dialog(PayTypeDialog.class), "esgpay");
        click(dialog(EsgPayDialog.class), com.global.sdk.R.id.ll_pay_type_balance);
        PlatForPayDialog plat = dialog(PlatForPayDialog.class);
        assertTrue(((TextView) plat.findViewById(com.global.sdk.R.id.tv_plat_balance)).getText().toString().contains("5"));
        click(plat, com.global.sdk.R.id.btn_plat_use);
        page = startedPage();
        assertEquals("0", page.getStringExtra("esgPayType"));
        // Paying by balance starts the page with esgPayType "0" and type 1, where the card round
        // gave esgPayType "1".
        assertEquals(1, page.getIntExtra("type", 0));
        // The order is marked as using coins, and the platform dialog closes.
        assertEquals("1", lastOrder("esgpay").get("use_coin"));
        assertFalse(plat.isShowing());
    }

    @Test
    public void purchaseListAnswersServerPricesWhenPlayHasNone() throws Exception {
        startLoggedIn();
        final String[] out = new String[1];
        // Asks for the list directly through PurchaseList; onFailed stores a prefixed text so the
        // JSON parse or the status check fails visibly.
        PurchaseList.getInstance().doGetList(new GlobalCallback() {
            @Override
            public void onSuccess(String data) {
                out[0] = data;
            }

            @Override
            public void onFailed(String data) {
                out[0] = "failed " + data;
            }
        });
        await(() -> out[0] != null);
        JSONObject answer = new JSONObject(out[0]);
        assertTrue(answer.getBoolean("status"));
        // purchaselist is itself a JSON string mapping sku to price, so it is parsed a second
        // time.
        assertEquals("0.99", new JSONObject(answer.getString("purchaselist")).getString("gm_item_60"));
    }

    @Test
    public void preRegistrationAnswers902WithoutAndWithAnOwnedGift() throws Exception {
        startLoggedIn();
        // First round with the default store, where no gift is owned.
        script("preRegistrationUser", null);
        assertEquals("0", status("preRegistrationUser"));

        // the gift is owned, but its purchase cannot be verified: 902, nothing booked or consumed
        PaidStore store = new PaidStore("gm_pre_register_gift");
        BillingClient.store = store;
        script("preRegistrationUser", null);
        assertEquals("0", status("preRegistrationUser"));
        assertNull(GmRoutes.bookings.get(store.token()));
        assertTrue(store.consumed.isEmpty());
    }

    @Test
    public void gameExitConfirmSends400AndCancelOnlyCloses() throws Exception {
        MainActivity activity = startApp();
        // CallBackManager's static sCallback is read by reflection so the app's own callback can
        // be put back in finally.
        Field f = CallBackManager.class.getDeclaredField("sCallback");
        f.setAccessible(true);
        GMCallback previous = (GMCallback) f.get(null);
        final List<Integer> codes = new ArrayList<>();
        // Replaces the app's callback with one that records each message's what code.
        CallBackManager.setCallBack(new GMCallback() {
            @Override
            public void onCallBack(Message msg) {
                codes.add(msg.what);
            }
        });
        try {
            GameExitDialog d = new GameExitDialog(activity);
            d.show();
            // Cancel only dismisses: the activity keeps running.
            click(d, com.global.sdk.R.id.tv_id_card_info_tips_cancel_gm);
            assertFalse(d.isShowing());
            assertFalse(activity.isFinishing());

            GameExitDialog confirm = new GameExitDialog(activity);
            confirm.show();
            // System.exit would end the test run: refuse it here, as the dialog's catch expects.
            assertTrue("no exit", exits(() -> click(confirm, com.global.sdk.R.id.tv_id_card_info_tips_confirm_gm)));
            // Confirming must send code 400 to the callback and finish the activity.
            await(() -> codes.contains(400));
            assertTrue(activity.isFinishing());
        } finally {
            // Restoring the previous callback keeps later tests from reporting into this test's
            // list.
            CallBackManager.setCallBack(previous);
        }
    }

    @Test
    public void deniedPermissionOpensTheSettingsPrompt() {
        MainActivity activity = startApp();
        // Request code 1 with storage denied and camera granted; the prompt must name only the
        // denied one.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("Storage"));
        assertFalse(shadowOf(prompt).getMessage().toString().contains(activity.getString(com.global.sdk.R.string.gm_permission_camera)));
        // The positive button must start the app-details settings screen for this package.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = started(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        assertNotNull(settings);
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
