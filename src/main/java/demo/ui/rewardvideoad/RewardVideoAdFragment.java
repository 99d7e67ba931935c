/*
 * Shows a screen that loads a portrait or landscape reward video ad and plays it, while the ad
 * state lives in RewardVideoAdViewModel. The request buttons ask the view model to load. A
 * non-null ad posted to its getAd LiveData enables the show button, and any value on getAdError
 * disables it and shows the error. The show button attaches an interaction listener to the held ad
 * and then plays it. That listener turns each ad event into a toast, clears the held ad once it is
 * shown and destroys the ad on close.
 */
package demo.ui.rewardvideoad;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAdFragment extends Fragment {

    /**
     * Fetched again in each onCreateView, but the provider returns the same instance for the
     * fragment's whole life, so a load started before a view re-creation still arrives.
     */
    private RewardVideoAdViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the anonymous listeners below can capture it and look the show button up again
        // when ad events arrive.
        final View view = inflater.inflate(R.layout.fragment_reward_video_ad, container, false);

        //use ViewModel to request ad
        view.findViewById(R.id.view_show_ads_button).setEnabled(false);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so a loaded ad
        // survives view re-creation. An unshown ad is destroyed in onCleared, a shown one on close.
        mViewModel = ViewModelProviders.of(this).get(RewardVideoAdViewModel.class);
        // Must run before any request click, since requestAd passes this activity into the ad
        // config. Repeating it on each view creation keeps the view model pointed at the current
        // host.
        mViewModel.setActivity(requireActivity());
        view.findViewById(R.id.view_request_ads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false picks the portrait loader and true the landscape one. Both report to the
                // same load listener, so whichever ad loads last replaces the held one.
                mViewModel.requestAd(false);
            }
        });
        view.findViewById(R.id.view_request_ads_hor_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.requestAd(true);
            }
        });
        view.findViewById(R.id.view_show_ads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show button is enabled only after a non-null ad arrives, so the click
                // expects getValue() to hold one. The listener is set before showAd so that the
                // events of this showing reach it.
                mViewModel.getAd().getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        //disable the button
                        view.findViewById(R.id.view_show_ads_button).setEnabled(false);
                        // A shown ad is not offered again, not even to a re-created view.
                        mViewModel.getAd().setValue(null);
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {
                        // requireContext() throws if the fragment is no longer attached when an ad
                        // event arrives.
                        Toast.makeText(requireContext(), R.string.ad_click, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                        Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        Toast.makeText(requireContext(), R.string.ad_video_complete, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        ad.destroy();
                        Toast.makeText(requireContext(), R.string.ad_close, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                        Toast.makeText(requireContext(), "on AD Reward", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        Toast.makeText(requireContext(), R.string.ad_skip, Toast.LENGTH_LONG).show();
                    }
                });
                mViewModel.getAd().getValue().showAd(getActivity());
            }
        });
        // LiveData delivers its latest value to a newly active observer, so a re-created view
        // re-enables the button if an unshown ad is already loaded.
        mViewModel.getAd().observe(getViewLifecycleOwner(), new Observer<MMRewardVideoAd>() {
            @Override
            public void onChanged(MMRewardVideoAd ad) {
                // The null that onAdShown posts also lands here and is skipped, so the button
                // stays disabled.
                if (ad != null) {
                    //enable the button to show a reward video
                    view.findViewById(R.id.view_show_ads_button).setEnabled(true);
                    Toast.makeText(requireContext(), R.string.ad_loaded, Toast.LENGTH_LONG).show();
                }
            }
        });
        mViewModel.getAdError().observe(getViewLifecycleOwner(), new Observer<MMAdError>() {
            @Override
            public void onChanged(MMAdError adError) {
                //disable the button
                view.findViewById(R.id.view_show_ads_button).setEnabled(false);
                // The view model also posts an error with code -100 when a load reports success
                // but brings no ad, so this toast covers that case as well.
                Toast.makeText(requireContext(), getString(R.string.ad_load_error, adError.errorMessage), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

}
