package com.daldetro.eightword;

import android.app.Activity;
import android.os.Bundle;

import com.daldetro.eightword.Data.ADSet;
import com.daldetro.eightword.Main.FragmentMain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher activity: hosts every screen in layoutRoot, starting with FragmentMain.
 */
public class ActivityMain extends Activity {

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_page_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // After a restart the fragment manager brings FragmentMain back by itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.layoutRoot, FragmentMain.newInstance())
                    .commit();
        }
    }

    /**
     * Counts the page ads asked for in ADSet and shows the page ad once one has loaded.
     */
    public void showPageAD() {
        ADSet adSet = new ADSet(this);
        adSet.setCount(adSet.getCount() + 1);
        adSet.saveSet();

        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }
}
