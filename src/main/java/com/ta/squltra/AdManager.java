/*
 * Picks one of three ad networks on each call from the static FeatureFlags. It checks
 * facebookAdsEnabled first, then appodealEnabled, and otherwise uses the Google Mobile Ads
 * publisher classes to load, report on and show banner, interstitial and rewarded ads. The
 * constructor sets up the Facebook interstitial and the Appodeal SDK, initializeAds prepares the
 * Google SDK and the shared publisherAdRequest, and createBannerView builds the view that
 * loadBanner later fills. A reward time window is kept as a millisecond timestamp in a string
 * preference: saveRewardedStartTime writes it, and isRewardedWindowActive checks and clears it. On
 * the Google path, createBannerView and initializeAds must run before loadBanner, and
 * loadInterstitial or loadRewardedAd must run before the matching loaded check can report true.
 */
package com.ta.squltra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.utils.Log;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ta.gkultra.R;

public class AdManager {


    private InterstitialAd facebookInterstitialAd;
    private PublisherInterstitialAd publisherInterstitialAd;

    /**
     * Only one of these three banner fields is assigned by createBannerView, chosen by the flags
     * at the time of that call.
     */
    private PublisherAdView publisherBannerView;
    private AdView facebookBannerView;
    private BannerView appodealBannerView;

    /**
     * Replaced by a new instance on each Google-path loadRewardedAd call; it stays null on the
     * other paths or when rewarded ads are not supported.
     */
    public RewardedAd rewardedAd;

    /**
     * Built in initializeAds on the Google path and reused by every loadBanner call there.
     */
    private PublisherAdRequest publisherAdRequest;

    private MyUtils appUtil = MyUtils.getInstance();

    /**
     * Static, so the emulator values set by any constructor call apply to every AdManager from
     * then on; isRewardedWindowActive multiplies these two values to get the window length.
     */
    private static int rewardWindowHours = 1;
    private static int rewardWindowMinutes = 60;


    AdManager(Activity activity){

        if(FeatureFlags.emulatorMode) {
            rewardWindowHours = 1;
            rewardWindowMinutes = 2;
        }

        // The Facebook interstitial is created once here and not loaded until loadInterstitial
        // runs, unlike the Google one, which loadInterstitial recreates on each call.
        if (FeatureFlags.facebookAdsEnabled) {
            String interstitialAdPlacementId = appUtil.getFbInterstitialPlacementId(FeatureFlags.emulatorMode);
            if(FeatureFlags.emulatorMode)
                facebookInterstitialAd= new InterstitialAd(MyApplication.getAppContext(), interstitialAdPlacementId);
            else
                facebookInterstitialAd= new InterstitialAd(MyApplication.getAppContext(), interstitialAdPlacementId);

            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    appUtil.logMessage("**AdUtil****AdUtil**FB Interstitial Displayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    appUtil.logMessage("**AdUtil****AdUtil**FB Interstitial Dismissed");
                    // Reloads as soon as the ad is dismissed, so a later isInterstitialLoaded
                    // check can succeed without another loadInterstitial call.
                    facebookInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    appUtil.logMessage("**AdUtil****AdUtil**FB Interstitial Error " + adError.getErrorMessage() + ", Code = " + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    appUtil.logMessage("**AdUtil**FB Interstitial Loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    appUtil.logMessage("**AdUtil**FB Interstitial Clicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    appUtil.logMessage("**AdUtil**FB Interstitial Impression");
                }
            };
            facebookInterstitialAd.setAdListener(interstitialAdListener);
        }

        // Appodeal is initialized and asked to cache here with the same ad-type value 11, which is
        // why its loadInterstitial branch only logs and isInterstitialLoaded asks the SDK
        // directly.
        if (FeatureFlags.appodealEnabled) {
            Appodeal.disableLocationPermissionCheck();
            Appodeal.initialize(activity, MyApplication.getAppContext().getString(R.string.appodeal_app_key), 11);
            if (FeatureFlags.emulatorMode) {
                appUtil.logMessage("AdUtils - Appodeal setting testing to true");
                Appodeal.setTesting(true);
                Appodeal.setLogLevel(Log.LogLevel.verbose);
            }
            else {
                appUtil.logMessage("AdUtils - Appodeal NOT setting testing to true");
            }
            Appodeal.cache(activity, 11);

            Appodeal.muteVideosIfCallsMuted(true);

            // These callbacks only log; no field of this class changes on Appodeal interstitial
            // events.
            InterstitialCallbacks interstitialCallbacks = new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Loaded");
                }


                @Override
                public void onInterstitialFailedToLoad() {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Load Failed");

                }

                @Override
                public void onInterstitialShown() {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Shown");

                }

                @Override
                public void onInterstitialShowFailed() {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Show Failed");

                }

                @Override
                public void onInterstitialClicked() {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Clicked");

                }

                @Override
                public void onInterstitialClosed() {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Closed");

                }

                @Override
                public void onInterstitialExpired() {
                    appUtil.logMessage("**AdUtil**Appo Interstitial Loaded");
                }
            };

            Appodeal.setInterstitialCallbacks(interstitialCallbacks);
        }


    }

    /**
     * Writing "0" rather than removing the key makes getRewardedStartTime return 0, which
     * isRewardedWindowActive reads as no window started.
     */
    private void clearRewardedStartTime()
    {
        appUtil.savePreference("RewardedAdStartTime", "0");
    }

    /**
     * Returns 0 for an empty preference, so an unset value and a cleared one look the same to
     * callers.
     */
    private long getRewardedStartTime()
    {
        long startTime = 0;
        String startTimeStr = appUtil.loadPreference("RewardedAdStartTime");
        if (appUtil.isEmptyString(startTimeStr))
            return startTime;
        else
            return Long.valueOf(startTimeStr);
    }

    /**
     * On the Google path, publisherBannerView and publisherAdRequest are used as they are, so
     * createBannerView and initializeAds must already have run. The Facebook path skips the load
     * when no view exists yet, and the Appodeal path shows the banner directly on the context,
     * which must be an Activity because of the cast.
     */
    public void loadBanner(Context context)
    {
        appUtil.logMessage("**AdUtil**AdUtil 6");
        if (FeatureFlags.facebookAdsEnabled){
            // Test devices are registered before loadAd so that the request made just below
            // already counts them.
            if ( FeatureFlags.emulatorMode) {
                AdSettings.addTestDevice("d0c719c8-2129-4c90-ac1f-5d2ed9623afd");
                AdSettings.addTestDevice("d0c719c8-2129-4c90-ac1f-5d2ed9623afd");
                AdSettings.addTestDevice("600fb8b6-af9d-43d2-8226-8c7e003ee630");
                AdSettings.addTestDevice("425bb1f2-09bc-40c2-94f8-0944be3aa249");
                AdSettings.addTestDevice("2cc4a4a8-5143-4b05-9eb3-850d34807b48");
                AdSettings.addTestDevice("2f5e3920-8c72-4806-80f0-62fdc2c6c3b5");
                AdSettings.addTestDevice("df18c8d0-8de9-41f8-9967-cc4b90a8bf88");
            }
            if (facebookBannerView != null)
                facebookBannerView.loadAd();
            appUtil.logMessage("**AdUtil**AdUtil 6.1");
        }
        else if (FeatureFlags.appodealEnabled) {
            Appodeal.show((Activity) context, 8);
        }
        else {
            publisherBannerView.loadAd(publisherAdRequest);
            appUtil.logMessage("**AdUtil**AdUtil 7");
        }
    }

    /**
     * Only the Google branch does setup here; Facebook and Appodeal get theirs in the constructor.
     */
    public void initializeAds()
    {
        appUtil.logMessage("**AdUtil**AdUtil 3");

        if (FeatureFlags.facebookAdsEnabled) {
            appUtil.logMessage("**AdUtil**AdUtil 3.1");
        }
        else if (FeatureFlags.appodealEnabled) {

        }
        else {
            appUtil.logMessage("**AdUtil**Inside adRequestBuild");

            // The G content-rating cap goes into the global request configuration before
            // initialize, so it applies to later Google requests, including the shared banner
            // request built below.
            RequestConfiguration configuration =
                    MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build();
            MobileAds.setRequestConfiguration(configuration);

            MobileAds.initialize(MyApplication.getAppContext(), new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    appUtil.logMessage ("**AdUtil**Mobile Ads initialization complete");
                }
            });

            appUtil.logMessage("**AdUtil**AdUtil 4");

            // isTestDevice is only logged; it does not change which request or ad unit is used.
            publisherAdRequest = new PublisherAdRequest.Builder().build();

            Boolean isTestDevice = publisherAdRequest.isTestDevice(MyApplication.getAppContext());

            appUtil.logMessage("**AdUtil**isTestDevice is now " + isTestDevice);
            appUtil.logMessage("**AdUtil**AdUtil 5");
        }

    }

    // create banner view, but don't display it yet
    View createBannerView(Context context) {
        appUtil.logMessage("**AdUtil**AdUtil 1");

        // Each call builds a new view and replaces the stored field, so loadBanner always loads
        // the view made by the latest call.
        if (FeatureFlags.facebookAdsEnabled) {
            String bannerPlacementId = appUtil.getFbBannerPlacementId(FeatureFlags.emulatorMode);

            facebookBannerView = new AdView(MyApplication.getAppContext(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
            appUtil.logMessage("**AdUtil**AdUtil 1.1");
            return facebookBannerView;
        }
        else if ( FeatureFlags.appodealEnabled) {
            // Appodeal supplies its own view for the Activity, which is why context must be an
            // Activity here.
            appodealBannerView = Appodeal.getBannerView((Activity) context);
            return appodealBannerView;
        }
        else {
            publisherBannerView = new PublisherAdView(MyApplication.getAppContext());
            publisherBannerView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);

            // A true argument is passed when either testingMode or emulatorMode is on.
            publisherBannerView.setAdUnitId(appUtil.getBannerAdUnitId(FeatureFlags.testingMode || FeatureFlags.emulatorMode));

            appUtil.logMessage("**AdUtil**AdUtil 2");
            return publisherBannerView;
        }
    }

    public boolean isInterstitialLoaded()
    {
        // Each branch returns false instead of failing when its ad object has not been created
        // yet; the Appodeal branch asks about ad type 3, the same value showInterstitial uses.
        if (FeatureFlags.facebookAdsEnabled){
            if (facebookInterstitialAd != null){
                return facebookInterstitialAd.isAdLoaded();
            } else {
                appUtil.logMessage("**AdUtil**InterstitialAdFB = null, returning loaded = false");
                return false;
            }

        }
        else if (FeatureFlags.appodealEnabled) {
            Boolean loaded = Appodeal.isLoaded(3);
            appUtil.logMessage("**AdUtil**InterstitialAdLoadedAppo = " + loaded);
            return loaded.booleanValue();
        }
        else {
            if (publisherInterstitialAd != null) {
                return publisherInterstitialAd.isLoaded();
            } else {
                appUtil.logMessage("**AdUtil**InterstitialAd = null, returning loaded = false");
                return false;
            }
        }
    }

    /**
     * True only on the Google path, with rewarded ads supported and an ad that has finished
     * loading; the Facebook and Appodeal branches return false outright.
     */
    public Boolean isRewardedAdLoaded()
    {
        if (!FeatureFlags.rewardedAdsSupported)
            return false;
        if (FeatureFlags.facebookAdsEnabled)
            return false;
        if (FeatureFlags.appodealEnabled)
            return false;
        if (rewardedAd != null) {
            if (rewardedAd.isLoaded())
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    /**
     * Has a side effect: once the window has run out, the stored start time is reset to 0, so
     * later calls return false at once until saveRewardedStartTime is called again.
     */
    public boolean isRewardedWindowActive()
    {
        if (!FeatureFlags.rewardedAdsSupported)
            return false;

        boolean isRewardEnabled = false;

        long rewardedAdStartTime = getRewardedStartTime();
        if (rewardedAdStartTime > 0){   //at least we have started
            long currentTime = System.currentTimeMillis();
            // Window length in ms with the initial values is 1 * 60 * 60 * 1000 = 3,600,000 (one
            // hour), and after an emulator-mode constructor it is 1 * 2 * 60 * 1000 = 120,000 (two
            // minutes). For example, a start of 1,000,000 gives an end of 4,600,000, and because
            // of >= the window counts as elapsed from exactly that moment.
            long endTime = rewardedAdStartTime + (rewardWindowHours * rewardWindowMinutes * 60 * 1000);
            if (currentTime >= endTime){
                appUtil.logMessage("**AdUtil**RewardedAdVideo window elapsed - clearing timestamp");
                clearRewardedStartTime();
            } else {
                isRewardEnabled = true;
            }
        }
        appUtil.logMessage("**AdUtil**isRewardedTimeWindowActive : " +  Boolean.toString(isRewardEnabled));
        return isRewardEnabled;
    }

    //loadInterstitial
    public void loadInterstitial(Context context) {
        // The Google branch makes a fresh PublisherInterstitialAd on every call, so an ad loaded
        // earlier but not yet shown is dropped. The Facebook branch reloads the single instance
        // made in the constructor, and the Appodeal branch only logs because caching was requested
        // in the constructor.
        appUtil.logMessage("**AdUtil**AdUtil 8");
        if (FeatureFlags.facebookAdsEnabled){
            appUtil.logMessage("**AdUtil**AdUtil FB 8.1");
            if (facebookInterstitialAd == null){
                appUtil.logMessage("**AdUtil**AdUtil FB 8.2");
            }
            facebookInterstitialAd.loadAd();
            appUtil.logMessage("**AdUtil**AdUtil 8.3");
        }
        else if (FeatureFlags.appodealEnabled){
            appUtil.logMessage("**AdUtil**AdUtil FB 8.Appo.1");
        }
        else {
            publisherInterstitialAd = new PublisherInterstitialAd(MyApplication.getAppContext());
            // The live ad unit is used only outside emulator mode; unlike the banner, testingMode
            // alone does not switch to the test unit.
            if (!FeatureFlags.emulatorMode) {
                publisherInterstitialAd.setAdUnitId(MyApplication.getAppContext().getString(R.string.interstitial_ad_unit_id));
            } else {
                publisherInterstitialAd.setAdUnitId(MyApplication.getAppContext().getString(R.string.test_interstitial_ad_unit_id));
            }

            // The G rating is also sent as an AdMob network extra on this request, next to any
            // global cap set in initializeAds.
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "G");

            appUtil.logMessage("**AdUtil**AdUtil 9");
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            publisherInterstitialAd.loadAd(adRequest);
            MyUtils.logDebug("interstitial load");
            appUtil.logMessage("**AdUtil**AdUtil 10");

        }
    }

    public void loadRewardedAd()
    {
        if (!FeatureFlags.rewardedAdsSupported)
            return;

        appUtil.logMessage("**AdUtil**loading RewardedAd");
        // Only the Google branch creates and loads an ad: each call makes a new RewardedAd with
        // the ad unit id read from resources and replaces the public field that isRewardedAdLoaded
        // checks.
        if (FeatureFlags.facebookAdsEnabled){
            appUtil.logMessage("**AdUtil**loading RewardedAdFB");
        }
        else if (FeatureFlags.appodealEnabled){
            
        }
        else {
            rewardedAd = new RewardedAd(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.test_rewarded_ad_unit_id));
            if (rewardedAd != null) {
                // The callback only logs; whether the load succeeded is read later through
                // rewardedAd.isLoaded.
                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        appUtil.logMessage("**AdUtil**onRewardedAdLoaded");
                    }
                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        appUtil.logMessage("**AdUtil**onRewardedAdFailedToLoad, ErrorCode = " + errorCode);
                    }
                };
                rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            } else {
                appUtil.logMessage("**AdUtil**RewardedAd = null, not calling loadAd");
            }
        }
    }

    //CheckRewardConditionsMet
    public Boolean checkRewardConditions(int usageCount, int round)
    {
        if (!FeatureFlags.rewardedAdsSupported)
            return false;

        Boolean rewardConditionsMet =false;

        appUtil.logMessage("**AdUtil**RewardConditionsMet : usage - "+ usageCount + ", round = " + round + ", isRewardedAdLoaded = " + isRewardedAdLoaded().toString());

        // Usage alone is enough once it reaches 5; otherwise round must reach 5 and a rewarded ad
        // must be loaded. For example, usage 5 with round 0 gives true, usage 2 with round 5 gives
        // true only with a loaded ad, and usage 4 with round 4 gives false.
        if (usageCount >= 5){
            rewardConditionsMet = true;
        } else if ((round >= 5) && (isRewardedAdLoaded())) {
            rewardConditionsMet = true;
        }
        appUtil.logMessage("**AdUtil**RewardConditionsMet returning " + Boolean.toString(rewardConditionsMet));

        return rewardConditionsMet;
    }

    /**
     * Stores the current time in ms as a decimal string, which opens the window that
     * isRewardedWindowActive checks; calling it again restarts the window from now.
     */
    public void saveRewardedStartTime()
    {
        long startTime = System.currentTimeMillis();
        appUtil.savePreference("RewardedAdStartTime", Long.toString(startTime));
        appUtil.logMessage("**AdUtil**saveRewardedTimeStart : " + Long.toString(startTime));

    }

    /**
     * No loaded check is made before showing, so callers can ask isInterstitialLoaded first. After
     * a Google interstitial is shown, a new one comes only from the next loadInterstitial, while
     * the Facebook one reloads itself on dismissal. The Appodeal branch casts context to Activity.
     */
    public void showInterstitial(Context context) {
        appUtil.logMessage("**AdUtil**AdUtil 11");
        if (FeatureFlags.facebookAdsEnabled){
            appUtil.logMessage("**AdUtil**AdUtil 11.1");
            if (facebookInterstitialAd != null){
                facebookInterstitialAd.show();
            }
        }
        else if (FeatureFlags.appodealEnabled) {
            appUtil.logMessage("**AdUtil**AdUtil Appo 11.1");
            Appodeal.show((Activity) context, 3);
        }
        else {
            if (publisherInterstitialAd != null) {
                publisherInterstitialAd.show();
            } else {
                appUtil.logMessage("**AdUtil**InterstitialAd = null, not calling show");
            }
            appUtil.logMessage("**AdUtil**AdUtil 12");
        }
    }

}
