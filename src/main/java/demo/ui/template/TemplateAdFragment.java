/*
 * Screen for the template ad demo. Two radio groups pick one of six template ids and one of three
 * container paddings, a load button requests an ad through TemplateAdViewModel, and a show button
 * renders the loaded ad. The fragment keeps no ad itself: it reads the ad from the view model's
 * LiveData and observes both the ad and the error LiveData to toggle the show button and report
 * results. The show button is enabled only after a non-null ad arrives, and any new selection, new
 * load request, error or showing of the ad disables it again.
 */
package demo.ui.template;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

public class TemplateAdFragment extends Fragment {
    private View mShowAdBtn;
    private int mAdIndex = 0;
    private int mAdSizeIndex = 0;
    private TemplateAdViewModel mViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_template, container, false);
        mViewModel = ViewModelProviders.of(this).get(TemplateAdViewModel.class);
        mShowAdBtn = root.findViewById(R.id.btn_show_ad);
        ((RadioGroup) root.findViewById(R.id.template_radio)).check(R.id.template_1);
        ((RadioGroup) root.findViewById(R.id.template_radio)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps button ids to indexes 0 to 5 of the view model's id list. An unknown id
                // leaves mAdIndex unchanged but still re-initializes the current template.
                switch (checkedId) {
                    case R.id.template_1:
                        mAdIndex = 0;
                        break;
                    case R.id.template_2:
                        mAdIndex = 1;
                        break;
                    case R.id.template_3:
                        mAdIndex = 2;
                        break;
                    case R.id.template_4:
                        mAdIndex = 3;
                        break;
                    case R.id.template_5:
                        mAdIndex = 4;
                        break;
                    case R.id.template_6:
                        mAdIndex = 5;
                        break;
                    default:
                        break;
                }
                mViewModel.initAdTemplate(mAdIndex);
                // A loaded ad belongs to the previous template, so it cannot be shown until a new
                // load finishes.
                mShowAdBtn.setEnabled(false);
            }
        });

        ((RadioGroup) root.findViewById(R.id.template_size_radio)).check(R.id.size_big);
        ((RadioGroup) root.findViewById(R.id.template_size_radio)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Indexes 0, 1 and 2 select paddings of 0, 50 and 100 in the view model; the new
                // padding takes effect on the next load.
                switch (checkedId) {
                    case R.id.size_big:
                        mAdSizeIndex = 0;
                        break;
                    case R.id.size_middle:
                        mAdSizeIndex = 1;
                        break;
                    case R.id.size_small:
                        mAdSizeIndex = 2;
                        break;
                    default:
                        break;
                }
                mViewModel.setAdSize(mAdSizeIndex);
                mShowAdBtn.setEnabled(false);
            }
        });

        // Must be set before the first load, because requestAd pads this container and hands it to
        // the SDK.
        mViewModel.setContainer(root.findViewById(R.id.template_container));

        root.findViewById(R.id.btn_load_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.btn_show_ad).setEnabled(false);
                mViewModel.requestAd();
            }
        });

        mShowAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getValue() is non-null here because only the ad observer enables this button,
                // and only after it receives a non-null value.
                mViewModel.getAd().getValue()
                        .showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                // Disables the button so the same ad is not shown twice.
                                mShowAdBtn.setEnabled(false);
                            }

                            @Override
                            public void onAdLoaded() {

                            }

                            @Override
                            public void onAdRenderFailed() {

                            }

                            @Override
                            public void onAdDismissed() {

                            }

                            @Override
                            public void onError(MMAdError error) {
                                MLog.e("TemplateAdFragment", "code = " + error.errorCode
                                        + "msg = " + error.errorMessage);
                            }

                            @Override
                            public void onAdClicked() {

                            }
                        });
            }
        });

        // These observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // When the view is recreated, LiveData delivers the latest ad again, which re-enables the
        // button.
        mViewModel.getAd().observe(getViewLifecycleOwner(), new Observer<MMTemplateAd>() {
            @Override
            public void onChanged(@Nullable MMTemplateAd mmTemplateAd) {
                if (mmTemplateAd != null) {
                    mShowAdBtn.setEnabled(true);
                    Snackbar.make(getView(), R.string.ad_loaded, Snackbar.LENGTH_LONG).show();
                }
            }
        });
        mViewModel.getAdError().observe(getViewLifecycleOwner(), new Observer<MMAdError>() {
            @Override
            public void onChanged(@Nullable MMAdError mmAdError) {
                mShowAdBtn.setEnabled(false);
                Snackbar.make(getView(), getString(R.string.ad_load_error,
                        mmAdError.errorMessage), Snackbar.LENGTH_LONG).show();
            }
        });
        return root;
    }
}
