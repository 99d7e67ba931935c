/*
 * Fragment with buttons that request a landscape or portrait interstitial through
 * InterstitialViewModel and show the loaded ad. The request buttons record the chosen orientation
 * in isHor. The show button disables itself, flips the activity's orientation when isHor is set,
 * and shows the view model's current ad with a listener that flips back on dismiss. Observers on
 * the view model's LiveData re-enable the show button and keep the latest ad in mAd, or report a
 * load error and clear isHor. onDestroy releases mAd and clears the view model's value.
 */
package demo.ui.interstitialad;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

public class InterstitialadFragment extends Fragment {

    private static String TAG = "InterstitialadFragment";

    /**
     * Latest ad from the observer, kept so it can be released when a new one replaces it or the
     * fragment is destroyed.
     */
    private MMInterstitialAd mAd = null;
    private InterstitialViewModel mViewModel;
    /**
     * Set by the request buttons and cleared on dismiss or load error; changeScreenOrientation
     * flips only while it is true.
     */
    private Boolean isHor = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_interstitial_ad, container, false);
        // Scoped to this fragment, so the slots and the loaded ad outlive a recreated view.
        mViewModel = ViewModelProviders.of(this).get(InterstitialViewModel.class);
        // Set before any button can call requestAd, which places this activity into the ad config.
        mViewModel.setActivity(requireActivity());
        view.findViewById(R.id.view_request_imgads_button_hor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.requestAd(true);
                // The load finishes later, so isHor is already true when the ad arrives or the
                // error observer clears it.
                isHor = true;

            }
        });


        view.findViewById(R.id.view_request_imgads_button_ver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.requestAd(false);
                isHor = false;
            }
        });
        view.findViewById(R.id.view_show_ads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the observer receives another non-null ad, so each
                // delivered ad is shown from here once.
                view.findViewById(R.id.view_show_ads_button).setEnabled(false);
                // 打开插屏广告为了更好的用户体验，建议开发者在打开后，
                // 使用MMInterstitialAd.AdInsertActionListener 监听广告打开关闭，以及点击等事件
                changeScreenOrientation();
                // Reads the ad at click time; the button is enabled only after the observer has
                // seen a non-null value.
                mViewModel.getAd().getValue().show(new MMInterstitialAd.AdInsertActionListener() {
                    @Override
                    public void onAdShow() {
                        MLog.i(TAG, getResources().getString(R.string.ad_shown));
                    }

                    @Override
                    public void onAdClicked() {
                        MLog.i(TAG, getResources().getString(R.string.ad_click));
                    }

                    @Override
                    public void onAdDismissed() {
                        // Restores the orientation flipped before show, then clears isHor so
                        // another flip needs another landscape request.
                        changeScreenOrientation();
                        isHor = false;
                        MLog.i(TAG, getResources().getString(R.string.ad_dismiss));
                    }

                    @Override
                    public void onAdRenderFail(int i, String s) {
                        MLog.i(TAG, getResources().getString(R.string.ad_show_error));
                    }
                });
            }
        });
        // A newly created view's observer gets the current ad again from LiveData; the identity
        // check below keeps that same ad from being released.
        mViewModel.getAd().observe(getViewLifecycleOwner(), new Observer<MMInterstitialAd>() {
            @Override
            public void onChanged(MMInterstitialAd ad) {
                if (ad != null) {
                    // A newly loaded ad releases the one it replaces.
                    if (mAd != null && mAd != ad) {
                        mAd.onDestroy();
                    }
                    mAd = ad;
                    view.findViewById(R.id.view_show_ads_button).setEnabled(true);
                    Snackbar.make(getView(), R.string.ad_loaded, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        mViewModel.getAdError().observe(getViewLifecycleOwner(), new Observer<MMAdError>() {
            @Override
            public void onChanged(MMAdError error) {
                // A failed load in either orientation clears isHor, so a later show does not flip.
                if(isHor){
                    isHor = false;
                }
                Snackbar.make(getView(), getString(R.string.ad_load_error, error.errorMessage), Snackbar.LENGTH_SHORT).show();
            }
        });

        return view;
    }
    /**
     * Landscape requests portrait and portrait requests landscape; while isHor is false, or for
     * any other orientation value, nothing changes.
     */
    private void changeScreenOrientation() {
        if(!isHor){
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAd is the latest ad delivered to the observer, released together with the fragment.
        // The view model outlives a recreated fragment, so it no longer offers the released ad.
        if (mAd != null) {
            mAd.onDestroy();
            mViewModel.getAd().setValue(null);
        }
    }
}
