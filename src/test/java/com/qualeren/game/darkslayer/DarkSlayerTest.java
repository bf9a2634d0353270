/*
 * Robolectric tests that drive the game's activities, services and receiver and check what they
 * start, show and send to the native layer. Expected native calls appear as text on standard
 * error. That text is captured in nativeOutput for each test, and @After restores the stream. The
 * store field is an in-process billing service that records asked SKUs and consumed tokens.
 * startGame registers it for the billing bind intent only on request, so other tests see no
 * billing service. Expansion-file tests size a file at Launch.obbFile, and callFromNative reaches
 * private static entries by reflection.
 */
package com.qualeren.game.darkslayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import com.android.vending.billing.IInAppBillingService;
import com.qualeren.JYCommon.Common;
import com.qualeren.game.darkslayer.expantiondownload.*;
import com.qualeren.google.InAppGoogle;
import com.qualeren.google.util.*;
import com.qualeren.iap.IAPHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DarkSlayerTest {
    private static final String SKU_1 = "darkslayer.sagestone55ea.5500";
    /**
     * Purchase JSON with the two fields Purchase reads. Its token t1 is what the consume test
     * expects.
     */
    private static final String PURCHASE_1 = "{\"productId\":\"" + SKU_1 + "\",\"purchaseToken\":\"t1\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream stderr = System.err;
    /**
     * The initializer below redirects standard error into this buffer. JUnit builds a new instance
     * for each test, so each test starts with an empty one.
     */
    private final ByteArrayOutputStream nativeOutput = new ByteArrayOutputStream();
    { System.setErr(new PrintStream(nativeOutput, true)); }

    // A store that only a test registers: it sells anything and owns PURCHASE_1, badly signed.
    private final List<String> asked = new ArrayList<>(), consumed = new ArrayList<>();
    private final IInAppBillingService.Stub store = new IInAppBillingService.Stub() {
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return IabHelper.BILLING_RESPONSE_RESULT_OK;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            asked.add(sku);
            Bundle bundle = new Bundle();
            // No RESPONSE_CODE is put, so IabHelper reads 0 (OK) and goes on to launch this
            // placeholder intent.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // No RESPONSE_CODE here either, so the query counts as OK. Only the signature check
            // keeps PURCHASE_1 out of the inventory.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(PURCHASE_1)));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(List.of("AAAA")));
            return bundle;
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return IabHelper.BILLING_RESPONSE_RESULT_OK;
        }
    };

    @After
    public void restoreStderr() {
        System.setErr(stderr);
    }

    private static void writeObb(long size) throws Exception {
        // Creates the obb folder if absent. setLength gives a file of exactly size bytes, which is
        // all the size check compares.
        Launch.obbFile().getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(Launch.obbFile(), "rw")) {
            out.setLength(size);
        }
    }

    private ActivityController<DarkSlayer> startGame(boolean withStore) {
        if (withStore) {
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            // An empty ResolveInfo makes queryIntentServices non-empty, so startSetup goes on to
            // bind.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, new ResolveInfo());
            // Binding this intent hands the store binder to onServiceConnected, where asInterface
            // finds it as the local interface.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Store"), store);
        }
        ActivityController<DarkSlayer> game = Robolectric.buildActivity(DarkSlayer.class).setup();
        // Idling the main looper runs the service connection and any posted messages before the
        // test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    // Calls a private static entry, as the native game does over JNI.
    private static void callFromNative(Class<?> type, String name, Object... args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            // Matches by name and argument count only, so every matching overload is invoked.
            // Boxed int arguments are unboxed by invoke.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                method.invoke(null, args);
            }
        }
        // Idles the main looper afterward, so messages the call posted, such as Common's, have
        // been handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void expansionFileInPlaceStartsTheGame() throws Exception {
        // A 56817500-byte file passes the size check, as the assertions show. The next test's
        // 56817499 bytes fails it.
        writeObb(56817500L);
        assertTrue(Robolectric.buildActivity(DownloaderActivity.class).setup().get().isFinishing());
        assertEquals(DarkSlayer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No started service means no download was requested.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void wrongSizedFileStartsTheDownloadWhoseLicenceIsRefused() throws Exception {
        writeObb(56817499L);
        Activity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.statusText);
        assertEquals(app.getString(R.string.text_download), status.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.backIamgeView)).getDrawable());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DarkSlayerDownloaderService.class.getName(), service.getComponent().getClassName());

        // Running the service tells each connected client that the licence was refused. The
        // changed status text shows the activity had connected.
        Robolectric.buildService(DarkSlayerDownloaderService.class, service).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.state_failed_unlicensed), status.getText().toString());
    }

    @Test
    public void alarmRestartsTheDownloadService() {
        // An empty intent is enough for the receiver to start the download service.
        new AlramRecevier().onReceive(app, new Intent());
        assertEquals(DarkSlayerDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void gameScreenShowsTheEngineViewAndReportsFailedBillingSetup() {
        Activity game = startGame(false).get();
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // With no store registered, setup fails, and a failed buy with -1 is the only native call.
        assertEquals("nativeFailedItemBuy(-1)\n", nativeOutput.toString());
    }

    @Test
    public void marketReviewOpensTheGamesPage() throws Exception {
        startGame(false);
        callFromNative(Common.class, "goMarketReview");
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals(Uri.parse("market://details?id=com.qualeren.game.darkslayer"), review.getData());
    }

    @Test
    public void storePurchaseResultIsClaimedAndRefusedBySignature() throws Exception {
        DarkSlayer game = startGame(true).get();
        callFromNative(IAPHelper.class, "itemBuy", 1);
        // Item 1 maps to SKU_1, the only SKU the store was asked for.
        assertEquals(List.of(SKU_1), asked);
        assertEquals(CommonConsts.RC_REQUEST, shadowOf(game).getNextStartedActivityForResult().requestCode);

        // A request code one off from RC_REQUEST is not claimed.
        assertFalse(((InAppGoogle) field(game, "inAppHelper")).handlerActivityResult(CommonConsts.RC_REQUEST + 1, Activity.RESULT_OK, null));
        game.onActivityResult(CommonConsts.RC_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", PURCHASE_1).putExtra("INAPP_DATA_SIGNATURE", "AAAA"));
        // The badly signed result is refused, so the native side hears a failed buy for item 1.
        assertTrue(nativeOutput.toString().endsWith("nativeFailedItemBuy(1)\n"));
    }

    @Test
    public void unconsumedPurchaseOfThePendingKeyIsConsumed() throws Exception {
        InAppGoogle inApp = (InAppGoogle) field(startGame(true).get(), "inAppHelper");
        assertEquals("the store's purchase fails the signature check", 0, consumed.size());

        // Behind the signature check, which the placeholder key always refuses.
        inApp.m_sChargeKey = SKU_1;
        // Hands the inventory listener a hand-built inventory that holds PURCHASE_1.
        Inventory inventory = new Inventory();
        inventory.addPurchase(new Purchase(PURCHASE_1));
        ((IabHelper.QueryInventoryFinishedListener) field(inApp, "mGotInventoryListener"))
                .onQueryInventoryFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "test"), inventory);
        // The pending key matches the owned purchase, so its token is consumed and the native side
        // hears completion with -1.
        assertEquals(List.of("t1"), consumed);
        assertTrue(nativeOutput.toString().endsWith("nativeCompleteItemBuy(-1)\n"));
    }

    @Test
    public void destroyDisposesTheHelperAndALaterPurchaseBuildsAFreshOneThatFailsWithoutAStore() throws Exception {
        ActivityController<DarkSlayer> game = startGame(false);
        InAppGoogle inApp = (InAppGoogle) field(game.get(), "inAppHelper");
        game.pause().stop().destroy();
        assertEquals(null, field(inApp, "mIabHelper"));
        // A later buy of item 2 builds a new helper, sets the charge key checked below and fails,
        // since no store answers.
        callFromNative(IAPHelper.class, "itemBuy", 2);
        assertNotNull(field(inApp, "mIabHelper"));
        assertEquals("darkslayer.sagestone120ea.11000", inApp.m_sChargeKey);
        assertTrue(nativeOutput.toString().contains("nativeFailedItemBuy(2)\n"));
    }
}
