package lanrotix.liveearthmap;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class MainClosure3 implements InterstitialAdListener {

    final Main main;

    MainClosure3(Main main) {
        this.main = main;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        Main.access$200(main).loadAd();
        Main.access$302(main, true);
        Main.access$500(main).removeCallbacks(Main.access$400(main));
    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
