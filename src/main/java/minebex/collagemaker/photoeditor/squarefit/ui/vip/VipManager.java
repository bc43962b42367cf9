/*
 * Tracks whether the user holds a paid entitlement and drives Google Play Billing purchases,
 * restores and price lookups through one static BillingClient. init must run first: it builds the
 * client, loads the cached flag from preferences, connects, then checks subscriptions and, only if
 * none is purchased, one-time products, updating the flag and its stored copy. The purchase,
 * restore and price-query entry points each open a fresh connection and chain asynchronous
 * callbacks. Purchase outcomes arrive through the client's update listener and reach the caller
 * through the shared purchaseListener field, which is set just before the billing flow launches.
 * Every toast is posted to the main-thread handler rather than shown from a callback directly.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.vip;

import a1.AcknowledgePurchaseParams;
import a1.AcknowledgePurchaseResponseListener;
import a1.BillingClientStateListener;
import a1.QueryPurchasesParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.AsyncRunner;
import util.LogHelper;
import util.PrefsHelper;

/**
 * All state and methods are static, so the whole app shares one billing client, one entitlement
 * flag and at most one pending purchase caller.
 */
public class VipManager {
    /**
     * Records which entry point opened the VIP screen; each open method overwrites it before
     * starting the activity, and it keeps its initial value until one of them runs.
     */
    public static String launchSource = "anull";
    /**
     * Bound to the main looper so that toasts created inside billing callbacks run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * In-memory entitlement flag, seeded from preferences in init and rewritten whenever a query
     * or purchase changes it; volatile, so a write made on one thread is visible to reads on
     * another.
     */
    private static volatile boolean isVip = false;
    /**
     * Holds the caller of the purchase in progress, from the moment the billing flow launches
     * until the update callback handles the outcome; it is cleared on every exit of that callback
     * or by clearPurchaseListener.
     */
    private static volatile PurchaseListener purchaseListener = null;
    /**
     * Created only in init; every other public method except the page openers, the price getters
     * and isVipUser dereferences it, so they require init to have run first or they throw a
     * NullPointerException.
     */
    private static BillingClient billingClient = null;


    /**
     * The cached flag is read right after the client is built, so isVipUser answers at once with
     * the last known value while the store check runs; that value changes only when the purchase
     * queries later return OK.
     */
    public static void init(final Context context) {
        initBillingClient(context);
        isVip = PrefsHelper.getBoolean(context, "vip", "is_vip");
        LogHelper.log("PAVipManager", "Start Init Vip " + isVip);
        // When the result passed to this listener compares equal to OK, the purchase check moves
        // to AsyncRunner; any other result leaves the cached flag untouched.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void a(BillingResult billingResult) {
                LogHelper.log("PAVipManager", "Init vip>>>BillingSetupFinished response code >>>" + responseCodeToString(billingResult));
                if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    LogHelper.log("PAVipManager", "Init Vip query purchase");
                    // Exceptions thrown while starting the query are printed and swallowed, so a
                    // failure here also leaves isVip at its cached value.
                    AsyncRunner.execute(() -> {
                        try {
                            querySubPurchases(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void b() {
            }
        });
    }

    /**
     * Every purchase update from the client goes to onPurchasesUpdated with the context passed
     * here, so that context is kept for as long as the client exists.
     */
    private static void initBillingClient(Context context) {
        billingClient = BillingClient.newBuilder(context).b()
                .setListener((billingResult, purchases) -> onPurchasesUpdated(context, billingResult, purchases))
                .a();
    }

    /**
     * First step of the startup check; subscriptions are queried before one-time products, and a
     * purchase of either kind is enough to make the user VIP.
     */
    private static void querySubPurchases(final Context context) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.a().b(BillingClient.SkuType.SUBS).a(),
                (billingResult, purchases) -> onSubPurchasesQueried(context, billingResult, purchases)
        );
    }

    /**
     * A non-OK result ends the chain here, so the one-time query never runs and isVip keeps its
     * cached value. Each purchase whose state is PURCHASED counts, and any such purchase for which
     * e() is false is also passed to acknowledgePurchase with the value from c().
     */
    private static void onSubPurchasesQueried(Context context, BillingResult billingResult, List<Purchase> purchases) {
        LogHelper.log("PAVipManager", "Init vip>>>Query sub purchase response code >>>" + responseCodeToString(billingResult));
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        boolean subsHasPurchase = false;
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.b()
                        == Purchase.PurchaseState.PURCHASED) {
                    subsHasPurchase = true;
                    if (!purchase.e()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.b().b(purchase.c()).a(),
                                ackResult -> onSubAcknowledged(ackResult));
                    }
                }
            }
        }

        // Preferences are written only when the flag flips from false to true, so repeated starts
        // with an existing subscription cause no write.
        if (subsHasPurchase) {
            if (!isVip) {
                isVip = true;
                saveIsVip(context, true);
            }
            LogHelper.log("PAVipManager", "Init vip>>>Query sub purchase>>>Has purchase sub");
        } else {
            LogHelper.log("PAVipManager", "Init vip>>>Query sub purchase>>>Not purchase sub");
            // Revoking VIP is left to the one-time callback, so the flag is cleared only when both
            // lists come back OK with nothing in PURCHASED state.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.a().b(BillingClient.SkuType.INAPP).a(),
                    (oneTimeResult, oneTimePurchases) -> onOneTimePurchasesQueried(context, oneTimeResult, oneTimePurchases)
            );
        }
    }

    /**
     * The result is not used; if e() is still false for the same purchase on the next init,
     * acknowledgePurchase is sent again.
     */
    private static void onSubAcknowledged(BillingResult billingResult) {
        // Acknowledge result is ignored.
    }

    /**
     * Final step of the startup check, reached only when no subscription counted. Example: cached
     * flag true, both queries OK with empty lists, so isVip becomes false and false is saved; if
     * this query is not OK instead, the early return keeps the cached true.
     */
    private static void onOneTimePurchasesQueried(Context context, BillingResult billingResult, List<Purchase> purchases) {
        LogHelper.log("PAVipManager", "Init vip>>>Query one time purchase response code >>>" + responseCodeToString(billingResult));
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        boolean oneTimeHasPurchase = false;
        if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.b()
                        == Purchase.PurchaseState.PURCHASED) {
                    oneTimeHasPurchase = true;
                    if (!purchase.e()) {
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.b().b(purchase.c()).a(),
                                ackResult -> onOneTimeAcknowledged(ackResult));
                    }
                }
            }
        }

        if (oneTimeHasPurchase) {
            if (!isVip) {
                isVip = true;
                saveIsVip(context, true);
            }
            LogHelper.log("PAVipManager", "Init vip>>>Query one time purchase>>>Has purchase one time");
        } else {
            LogHelper.log("PAVipManager", "Init vip>>>Query one time purchase>>>Not purchase one time");
            // Clears and saves only when the flag was true, so a user who was never VIP causes no
            // preference write.
            if (isVip) {
                isVip = false;
                saveIsVip(context, false);
                LogHelper.log("PAVipManager", "Init vip>>>Query purchase not vip");
            }
        }
    }

    /**
     * As with subscriptions, the acknowledgement result is ignored.
     */
    private static void onOneTimeAcknowledged(BillingResult billingResult) {
        // Acknowledge result is ignored.
    }

    /**
     * Callbacks from performPurchase in order: onPurchaseStart once the connection returns OK,
     * onSkuQueried when the product lookup returns, onPurchaseComplete on a purchased or
     * already-owned update; an already-VIP user gets only onPurchaseComplete, with the first two
     * skipped.
     */
    public interface PurchaseListener {
        void onPurchaseStart();

        void onSkuQueried();

        void onPurchaseComplete();
    }

    /**
     * Callbacks from querySkuDetails, each fired at most once per call and only after the matching
     * price has been handed to its save helper.
     */
    public interface SkuListener {
        void onSubSkuFound(String subSku);

        void onOneTimeSkuFound();
    }

    /**
     * Called by restorePurchases only when the user ends up VIP; connection errors and a not-VIP
     * outcome show a toast without calling it.
     */
    public interface RestoreListener {
        void onRestoreFinished();
    }

    /**
     * Until the startup queries finish this returns the value cached in preferences, and false on
     * a first run with nothing stored.
     */
    public static boolean isVipUser() {
        return isVip;
    }

    /**
     * Opens MakerLaunchVipAcy with no transition animation.
     */
    public static void openLaunchVipPage(Activity context) {
        launchSource = "alanch";
        startVipActivity(context, true, true);
    }

    /**
     * Opens MakerVipAcy as a launch entry, so again with no transition animation.
     */
    public static void openLaunchVipAlternatePage(Activity context) {
        launchSource = "alanch2";
        startVipActivity(context, true, false);
    }

    /**
     * Opens MakerVipAcy with the VIP open and main close animations, tagging the visit with the
     * caller's source string.
     */
    public static void openVipPage(Activity context, String source) {
        launchSource = source;
        startVipActivity(context, false, false);
    }

    /**
     * alternator chooses the activity class and launch chooses the transition:
     * overridePendingTransition(0, 0) turns the animation off for launch entries, otherwise the
     * two animation resources play. The override is called right after startActivity so that it
     * applies to this transition.
     */
    private static void startVipActivity(Activity context, boolean launch, boolean alternator) {
        final Intent intent;
        if (alternator) {
            intent = new Intent(context, MakerLaunchVipAcy.class);
        } else {
            intent = new Intent(context, MakerVipAcy.class);
        }
        context.startActivity(intent);
        if (launch) {
            context.overridePendingTransition(0, 0);
        } else {
            context.overridePendingTransition(R.anim.vip_activity_open, R.anim.main_activity_close);
        }
    }

    /**
     * Drops the pending purchase caller so a later update does not call into it; such an update
     * still sets isVip, saves it and shows its toast.
     */
    public static void clearPurchaseListener() {
        purchaseListener = null;
    }

    /**
     * Opens a new connection and, on OK, sends the one-time and subscription detail queries back
     * to back; their callbacks may return in either order. The one-time id is fixed while the
     * subscription id comes from the caller, and a connection that is not OK produces no callback
     * to queryListener.
     */
    public static void querySkuDetails(final Context context, final String subSku, final SkuListener queryListener) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void a(BillingResult billingResult) {
                if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                //inapp sku
                LogHelper.log("PAVipManager", "Init vip>>>Start query onetime sku details async");
                List<String> skuList = new ArrayList<>();
                skuList.add("photocollagemaker_one_time");

                billingClient.querySkuDetailsAsync(SkuDetailsParams.c().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).a(),
                        (skuResult, skuDetails) -> onOneTimeSkuQueried(context, queryListener, skuResult, skuDetails));

                //subs sku
                LogHelper.log("PAVipManager", "Init vip>>>Start query sub sku details async");
                List<String> skuListSubs = new ArrayList<>();
                skuListSubs.add(subSku);

                billingClient.querySkuDetailsAsync(SkuDetailsParams.c().setSkusList(skuListSubs).setType(BillingClient.SkuType.SUBS).a(),
                        (skuResult, skuDetails) -> onSubSkuQueried(subSku, context, queryListener, skuResult, skuDetails));
            }

            @Override
            public void b() {

            }
        });
    }

    /**
     * Stores the price from a() for the first entry whose b() equals the fixed one-time id; a
     * non-OK result, an empty list or a list without that id leaves both the stored price and the
     * listener untouched.
     */
    private static void onOneTimeSkuQueried(Context context, SkuListener queryListener, BillingResult billingResult, List<SkuDetails> skuDetails) {
        LogHelper.log("PAVipManager", "Init vip>>>Query onetime sku response code >>>" + responseCodeToString(billingResult));
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            //do nothing ...
        } else {
            if (skuDetails != null && skuDetails.size() != 0) {
                for (SkuDetails itemSku : skuDetails) {
                    if (!"photocollagemaker_one_time".equals(itemSku.b())) {
                        continue;
                    }
                    saveOneTimePrice(context, itemSku.a());
                    LogHelper.log("PAVipManager", "Init vip>>>Query onetime sku success>>>Sku id is " + itemSku.b());
                    if (queryListener != null) {
                        queryListener.onOneTimeSkuFound();
                    }
                    break;
                }
            } else {
                LogHelper.log("PAVipManager", "Init vip>>>Query onetime sku is null");
            }
        }
    }

    /**
     * Same scan for the caller's subscription id; the price is stored under that id, so each
     * subscription id keeps its own cached price for getSubPrice to read back.
     */
    private static void onSubSkuQueried(String subSku, Context context, SkuListener queryListener, BillingResult billingResult, List<SkuDetails> skuDetails) {
        LogHelper.log("PAVipManager", "Init vip>>>Query sub sku response code >>>" + responseCodeToString(billingResult));
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            //do nothing
        } else {
            if (skuDetails != null && skuDetails.size() != 0) {
                for (SkuDetails itemSku : skuDetails) {
                    if (!subSku.equals(itemSku.b())) {
                        continue;
                    }
                    saveSubPrice(context, subSku, itemSku.a());
                    LogHelper.log("PAVipManager", "Init vip>>>Query sub sku success>>>Sku id is " + itemSku.b());
                    if (queryListener != null) {
                        queryListener.onSubSkuFound(subSku);
                    }
                    break;
                }
            } else {
                LogHelper.log("PAVipManager", "Init vip>>>Query sub sku is null");
            }
        }
    }

    /**
     * An already-VIP user gets the VIP toast and the listener at once, with no store call.
     * Otherwise a connection is opened and subscriptions are queried first; a connection that is
     * not OK shows only the connection-error toast and never calls the listener.
     */
    public static void restorePurchases(final Context context, final RestoreListener listener) {
        if (isVip) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAlreadyVipToast(context);
                }
            });
            if (listener != null) {
                listener.onRestoreFinished();
            }
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void a(BillingResult billingResult) {
                LogHelper.log("PAVipManager", "Restore>>>BillingSetupFinished response code >>>" + responseCodeToString(billingResult));
                if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showRestoreConnectErrorToast(context);
                        }
                    });
                } else {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.a().b(BillingClient.SkuType.SUBS).a(),
                            (subResult, purchases) -> onSubRestoreQueried(context, listener, subResult, purchases));
                }
            }

            @Override
            public void b() {
                
            }
        });
    }

    /**
     * Any subscription in PURCHASED state sets and saves the flag, once per matching purchase; a
     * non-OK result skips the scan but still falls through. Since this path starts only when isVip
     * was false, the later check is true only if this scan found a purchase, and then the one-time
     * query is skipped. The subscription result is passed along so the last step can tell a double
     * failure from an empty answer.
     */
    private static void onSubRestoreQueried(Context context, RestoreListener listener, BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.b()
                            == Purchase.PurchaseState.PURCHASED) {
                        isVip = true;
                        saveIsVip(context, true);
                    }
                }
            }
            if (isVip) {
                LogHelper.log("PAVipManager", "Restore>>>Restore sub success");
            } else {
                LogHelper.log("PAVipManager", "Restore>>>Restore sub fail");
            }
        }
        if (isVip) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRestoreSuccessToastForSub(context);
                }
            });
            if (listener != null) {
                listener.onRestoreFinished();
            }
        } else {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.a().b(BillingClient.SkuType.INAPP).a(),
                    (oneTimeResult, oneTimePurchases) -> onOneTimeRestoreQueried(context, listener, billingResult, oneTimeResult, oneTimePurchases));
        }
    }

    /**
     * billingResult is the subscription query result and billingResult2 the one-time result.
     * Example: subscriptions OK with no purchases and one-time not OK gives the not-VIP toast,
     * while both not OK gives the connection-error toast; only a PURCHASED one-time entry leads to
     * the success toast and the listener.
     */
    private static void onOneTimeRestoreQueried(Context context, RestoreListener listener, BillingResult billingResult, BillingResult billingResult2, List<Purchase> purchases) {
        if (billingResult2.b() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    if (purchase.b()
                            == Purchase.PurchaseState.PURCHASED) {
                        isVip = true;
                        saveIsVip(context, true);
                    }
                }
            }
        }
        if (isVip) {
            LogHelper.log("PAVipManager", "Restore>>>Restore one time purchase success");
        } else {
            LogHelper.log("PAVipManager", "Restore>>>Restore one time fail");
        }
        if (isVip) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRestoreSuccessToastForOneTime(context);
                }
            });
            if (listener != null) {
                listener.onRestoreFinished();
            }
        } else if (billingResult.b() != BillingClient.BillingResponseCode.OK
                && billingResult2.b() != BillingClient.BillingResponseCode.OK) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRestoreConnectErrorToast(context);
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRestoreNotVipToast(context);
                }
            });
        }
    }

    private static void showAlreadyVipToast(Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by restore connection failures and by the restore path in which both purchase queries
     * fail.
     */
    private static void showRestoreConnectErrorToast(Context context) {
        Toast.makeText(context, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreNotVipToast(Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_not_vip_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same message as the already-VIP toast, as does the subscription variant below.
     */
    private static void showRestoreSuccessToastForOneTime(Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showRestoreSuccessToastForSub(Context context) {
        Toast.makeText(context, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * The one-time product id is fixed here; subscription purchases take their id from the caller.
     */
    public static void performOneTimePurchase(final Activity activity, final PurchaseListener listener) {
        LogHelper.log("PAVipManager", "Perform one time purchase");
        performPurchase(activity, "photocollagemaker_one_time", false, listener);
    }

    public static void performSubPurchase(final Activity activity, final String subKey, final PurchaseListener listener) {
        LogHelper.log("PAVipManager", "Perform sub purchase");
        performPurchase(activity, subKey, true, listener);
    }

    /**
     * An already-VIP user gets the toast and onPurchaseComplete without any store call. Otherwise
     * a fresh connection is opened, onPurchaseStart fires once it returns OK, and a detail lookup
     * for the single id runs with the product type chosen by isSub.
     */
    private static void performPurchase(final Activity activity, final String sku, final boolean isSub, final PurchaseListener listener) {
        if (isVip) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAlreadyVipToastForActivity(activity);
                }
            });
            if (listener != null) {
                listener.onPurchaseComplete();
            }
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void a(BillingResult billingResult) {
                LogHelper.log("PAVipManager", "Perform purchase>>>BillingSetupFinished response code >>>" + responseCodeToString(billingResult));
                if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showConnectErrorToast(activity);
                        }
                    });
                } else {
                    LogHelper.log("PAVipManager", "Perform purchase>>>Start query sku details async");
                    List<String> skuList = new ArrayList<>();
                    skuList.add(sku);
                    String skuType;
                    if (isSub) {
                        skuType = BillingClient.SkuType.SUBS;
                    } else {
                        skuType = BillingClient.SkuType.INAPP;
                    }
                    if (listener != null) {
                        listener.onPurchaseStart();
                    }

                    billingClient.querySkuDetailsAsync(SkuDetailsParams.c().setSkusList(skuList).setType(skuType).a(),
                            (skuResult, skuDetails) -> onPurchaseSkuQueried(listener, activity, sku, skuResult, skuDetails));
                }
            }

            @Override
            public void b() {
                LogHelper.log("PAVipManager", "Perform purchase>>>BillingServiceDisconnected");
            }
        });
    }

    /**
     * onSkuQueried fires before the result is checked, so the caller hears back on every outcome
     * of the lookup. A non-OK result, an empty list, or no entry whose b() equals the requested id
     * each show an error toast and return without onPurchaseComplete and without touching
     * purchaseListener.
     */
    private static void onPurchaseSkuQueried(PurchaseListener listener, Activity activity, String sku, BillingResult billingResult, List<SkuDetails> skuDetails) {
        if (listener != null) {
            listener.onSkuQueried();
        }
        LogHelper.log("PAVipManager", "Perform purchase>>>Query sku response code >>>" + responseCodeToString(billingResult));
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showSkuQueryErrorToast(activity);
                }
            });
        } else {
            if (skuDetails == null || skuDetails.size() == 0) {
                LogHelper.log("PAVipManager", "Perform purchase>>>Query sku is null");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSkuListEmptyToast(activity);
                    }
                });
                return;
            }
            SkuDetails sku2 = null;
            for (SkuDetails item : skuDetails) {
                if (sku.equals(item.b())) {
                    sku2 = item;
                    break;
                }
            }
            if (sku2 == null) {
                LogHelper.log("PAVipManager", "Perform purchase>>>Query sku is null");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSkuNotFoundToast(activity);
                    }
                });
                return;
            }
            LogHelper.log("PAVipManager", "Perform purchase>>>Query sku success>>>Sku id is " + sku2.b());
            // Stored only now, just before the flow launches, so onPurchasesUpdated reports to the
            // caller that started this purchase; the launch result itself is only logged.
            purchaseListener = listener;
            //start purchase
            LogHelper.log("PAVipManager", "Perform purchase>>>Start launch billing flow");

            BillingResult response = billingClient.launchBillingFlow(activity, BillingFlowParams.a().setSkuDetails(sku2).a());
            LogHelper.log("PAVipManager", "Perform purchase>>>Launch billing flow response code>>>" + responseCodeToString(response));
        }
    }

    private static void showAlreadyVipToastForActivity(Activity activity) {
        Toast.makeText(activity, R.string.vip_restore_success_is_vip_tip, Toast.LENGTH_SHORT).show();
    }

    private static void showConnectErrorToast(Activity activity) {
        Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every lookup failure, like the connection failure above, shows the same connection-error
     * message.
     */
    private static void showSkuQueryErrorToast(Activity activity) {
        Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
    }

    private static void showSkuListEmptyToast(Activity activity) {
        Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
    }

    private static void showSkuNotFoundToast(Activity activity) {
        Toast.makeText(activity, R.string.vip_connect_google_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the outcome of each billing flow. A non-OK result ends the update; only
     * ITEM_ALREADY_OWNED gets the long toast and onPurchaseComplete, and that branch does not
     * change isVip. On OK, each PURCHASED entry sets and saves the flag, shows a toast, notifies
     * the listener and is passed to acknowledgePurchase when e() is false; example: two PURCHASED
     * entries give two toasts and two onPurchaseComplete calls.
     */
    private static void onPurchasesUpdated(final Context context, com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        LogHelper.log("PAVipManager", "Purchase update>>>Response code >>>" + responseCodeToString(billingResult));
        if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
            if (billingResult.b() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPurchaseSuccessToastLong(context);
                    }
                });
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseComplete();
                }
            }
            purchaseListener = null;
            return;
        }
        // An OK result with a null or empty list changes nothing but the pending listener.
        if (purchases == null || purchases.size() == 0) {
            purchaseListener = null;
            LogHelper.log("PAVipManager", "Purchase update>>>Purchases is null");
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.b()
                    == Purchase.PurchaseState.PURCHASED) {
                isVip = true;
                saveIsVip(context, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPurchaseSuccessToast(context);
                    }
                });
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseComplete();
                }
                if (!purchase.e()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.b().b(purchase.c()).a(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void a(BillingResult billingResult) {
                            //do nothing
                        }
                    });
                }
            }
        }
        // Cleared after the loop, so a listener is notified for every PURCHASED entry of this
        // update but never for a later one.
        purchaseListener = null;
    }

    private static void showPurchaseSuccessToast(Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * The long variant is used only for the already-owned case.
     */
    private static void showPurchaseSuccessToastLong(Context context) {
        Toast.makeText(context, R.string.vip_purchase_success_tip, Toast.LENGTH_LONG).show();
    }

    /**
     * Maps response codes to short labels used only in log lines; null gives Result_Null and any
     * code not listed gives UNKNOWN_CODE.
     */
    private static String responseCodeToString(BillingResult billingResult) {
        if (billingResult == null) {
            return "Result_Null";
        }
        switch (billingResult.b()) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "FTURE_NOT_SUPPOR";
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "SVICE_DISCONECT";
            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "USER_CANCEL";
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "SVICE_UNAVAIL";
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "BLING_UNAVAIL";
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "ITEM_UNAVAIL";
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "DEVELOP_ERR";
            case BillingClient.BillingResponseCode.ERROR:
                return "ERROR";
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "ITEM_ALREAL_OWN";
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "ITEM_NOT_OWN";
            case BillingClient.BillingResponseCode.OK:
                return "OK";
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "SVICE_TIMEOUT";
            default:
                return "UNKNOWN_CODE";
        }
    }

    /**
     * A null or empty price is skipped so a blank lookup never overwrites a stored one; the key is
     * the fixed one-time id in the vip_price store.
     */
    private static void saveOneTimePrice(Context context, String newPrice) {
        if (!TextUtils.isEmpty(newPrice)) {
            PrefsHelper.putString(context, "vip_price", "photocollagemaker_one_time", newPrice);
        }
    }

    /**
     * Same rule as the one-time price, keyed by the subscription id that was queried.
     */
    private static void saveSubPrice(Context context, String subKey, String newPrice) {
        if (!TextUtils.isEmpty(newPrice)) {
            PrefsHelper.putString(context, "vip_price", subKey, newPrice);
        }
    }

    /**
     * Persists the flag that init reads back on the next start.
     */
    private static void saveIsVip(Context context, boolean vip) {
        PrefsHelper.putBoolean(context, "vip", "is_vip", vip);
    }

    /**
     * Returns the stored one-time price, or the fixed fallback when nothing has been stored yet or
     * the stored value is empty.
     */
    public static String getOneTimePrice(Context context) {
        String price = PrefsHelper.getString(context, "vip_price", "photocollagemaker_one_time");
        if (TextUtils.isEmpty(price)) {
            price = "$89.99";
        }
        return price;
    }

    /**
     * Same lookup for a subscription id; an id whose details were never stored returns the fixed
     * fallback.
     */
    public static String getSubPrice(Context context, String subKey) {
        String price = PrefsHelper.getString(context, "vip_price", subKey);
        if (TextUtils.isEmpty(price)) {
            price = "$19.99";
        }
        return price;
    }
}
