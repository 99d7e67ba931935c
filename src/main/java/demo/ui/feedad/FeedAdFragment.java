/*
 * Shows one feed ad on a demo screen. A radio group picks an ad slot index from 0 to 2 and passes
 * it to the view model, and the request button clears the old text and asks the view model for a
 * new ad. The fragment observes the view model's ad and error LiveData. When an ad arrives, it
 * prints the ad's fields into a text view, registers the ad's views with the SDK, and picks the
 * image, icon, video or three-image layout from the ad's pattern type. Both observers are bound to
 * the view lifecycle, so they are dropped when the view is destroyed.
 */
package demo.ui.feedad;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.midevik.jgdnc.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FeedAdFragment extends Fragment {
    public static final String TAG = "FeedAdFragment";

    private View mView;
    private FeedAdViewModel mViewModel;
    private TextView mTvAdContent;
    /**
     * Starts at 0 to match the native_1 button that onCreateView checks by default.
     */
    private int mAdIndex = 0;

    private ViewGroup mAdContent;
    // 带有广告标识的容器view
    private ViewGroup mAdViewContainer;
    private TextView mCTAView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_feed_ad, container, false);
        mViewModel = ViewModelProviders.of(this).get(FeedAdViewModel.class);
        RadioGroup radioGroup = mView.findViewById(R.id.native_radio);
        // The default button is checked before the listener is attached, so this selection does
        // not call initAdFeed.
        radioGroup.check(R.id.native_1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the three buttons keeps the previous index, and initAdFeed is
                // still called with it.
                switch (checkedId) {
                    case R.id.native_1:
                        mAdIndex = 0 ;
                        break;
                    case R.id.native_2:
                        mAdIndex = 1 ;
                        break;
                    case R.id.native_3:
                        mAdIndex = 2 ;
                        break;
                }
                // Called on every selection change, including a switch to another slot.
                mViewModel.initAdFeed(mAdIndex);
            }
        });
        mTvAdContent = mView.findViewById(R.id.tv_adContent);
        mView.findViewById(R.id.btn_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old text is cleared at once, so an ad that fails to load leaves the text
                // view empty rather than showing the previous ad.
                mTvAdContent.setText("");
                mViewModel.requestAd();
            }
        });
        mView.findViewById(R.id.view_ad_download_layout).setVisibility(View.GONE);
        mAdContent = mView.findViewById(R.id.view_ad_view);
        mCTAView = mView.findViewById(R.id.view_ad_cta);
        mAdViewContainer = mView.findViewById(R.id.view_ad_container);

        // LiveData sends its current value to a new observer, so when the view is recreated, the
        // last loaded ad is shown and rendered again.
        mViewModel.getAd().observe(getViewLifecycleOwner(), new Observer<MMFeedAd>() {
            @Override
            public void onChanged(MMFeedAd mmFeedAd) {
                // A null value is ignored, which leaves whatever ad was rendered before.
                if (mmFeedAd != null) {
                    Snackbar.make(getView(), R.string.ad_loaded, Snackbar.LENGTH_LONG).show();
                    onAdLoaded(mmFeedAd);
                }
            }
        });
        mViewModel.getAdError().observe(getViewLifecycleOwner(), new Observer<MMAdError>() {
            @Override
            public void onChanged(MMAdError mmAdError) {
                // The error's message is placed into the ad_load_error format string.
                Snackbar.make(getView(),
                        getString(R.string.ad_load_error, mmAdError.errorMessage),
                        Snackbar.LENGTH_LONG).show();
            }
        });
        return mView;
    }

    /**
     * The text dump is written before rendering, so the text view is filled even if rendering
     * fails partway.
     */
    private void onAdLoaded(MMFeedAd ad) {
        updateContent(ad);
        // 渲染信息流广告
        renderAd(ad);
    }

    /**
     * An ad without an icon shows "null" there, as for any other absent field. Image URLs end in
     * their own newlines, and with no images the brand label follows "广告主图:" on the same line.
     */
    private void updateContent(MMFeedAd ad) {
        // Each label is followed by its value and a newline, except the image block, whose URLs
        // bring their own newlines.
        StringBuilder builder = new StringBuilder();
        builder.append("广告标题:").append(ad.getTitle())
                .append("\n")
                .append("广告描述:").append(ad.getDescription())
                .append("\n")
                .append("广告主图:").append(getImageUrl(ad))
                .append("广告标识:").append(ad.getBrand())
                .append("\n")
                .append("操作按钮文案:").append(ad.getCTAText())
                .append("\n")
                .append("广告图标:").append(ad.getIcon() == null ? null : ad.getIcon().getUrl())
                .append("\n")
                .append("广告类别:").append(ad.getPatternType()+ " ").append(getAdStyleName(ad.getPatternType()))
                .append("\n")
                .append("广告类型:").append(getInteractType(ad.getInteractionType()))
                .append("\n");

        String content = builder.toString();
        // The dump is also logged under TAG so it can be read without the screen.
        mTvAdContent.setText(content);

        Log.d(TAG, content);
    }

    /**
     * Gives each image URL followed by a newline, or an empty string when the list is empty; two
     * images u1 and u2 give "u1\nu2\n".
     */
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder builder = new StringBuilder();
        for (MMAdImage image : ad.getImageList()) {
            builder.append(image.getUrl() + "\n");
        }
        return builder.toString();
    }

    /**
     * Only pattern types 1, 2 and 4 have names. Types 3 and 5, which renderAd handles as group and
     * video, get the unknown label here.
     */
    private String getAdStyleName(int type) {
        if (type == 1) {
            return "大图";
        } else if (type == 2) {
            return "小图";
        } else if (type == 4) {
            return "组图";
        }
        return "未知";
    }

    /**
     * Maps interaction codes 1 to 4 to short English names; any other code gives "unknown".
     */
    private String getInteractType(int interactType) {
        String type = "unknown";
        // 广告跳转
        if (interactType == 2) {
            type = "webpage";
        } else if (interactType == 1) {
            // App下载
            type = "download";
        } else if (interactType == 3) {
            // 唤醒
            type = "deeplink";
        } else if (interactType == 4) {
            type = "makecall";
        }
        return type;
    }

    // 渲染信息流广告
    private void renderAd(MMFeedAd ad) {
        // 可点击View列表，将需要点击的View传入
        List<View> clickableViews = new ArrayList<>();
        // 点击广告的通用区域，不区分每个点击view点击，将整体区域的点击信息收集
        clickableViews.add(mAdContent);


        // 将cta文案点击后单独归因
        List<View> ctaViews = new ArrayList<>();
        // The CTA view goes in its own list, so the SDK reports its clicks apart from the general
        // ad area.
        ctaViews.add(mCTAView);

        // 下面简单处理了一下，可根据接入点自身需求进行定制
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);

        // When reached from the ad observer, this is the same object that was passed in as ad.
        MMFeedAd feedAd = mViewModel.getAd().getValue();
        // 接入方调用广告注册
        feedAd.registerView(getContext(), mAdViewContainer, mAdContent, clickableViews,
                ctaViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd data) {
                        // 广告展示回调

                        Snackbar.make(mAdContent, R.string.ad_shown, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdClicked(MMFeedAd data) {
                        // 广告点击
                        Snackbar.make(mAdContent, R.string.ad_click, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdError(MMFeedAd data, MMAdError error) {
                        // 广告错误
                        String errorMsg = mAdContent.getResources().
                                getString(R.string.ad_load_error, error.errorMessage);
                        Snackbar.make(mAdContent, errorMsg, Snackbar.LENGTH_LONG).show();
                    }
                }, null);

        // 开发者根据自己的需求进行渲染
        TextView titleTv = mView.findViewById(R.id.view_title);
        // Title and description are set for every pattern type, before the media branch runs.
        titleTv.setText(ad.getTitle());

        TextView descTv = mView.findViewById(R.id.view_desc);
        descTv.setText(ad.getDescription());

        ImageView logo = mView.findViewById(R.id.view_ad_logo);
        // The bitmap is cleared when there is no logo, so a logo from an earlier ad does not stay
        // on screen.
        if (ad.getAdLogo() != null) {
            // 这是广告logo的bitmap，由开发者自行选取位置放置
            logo.setImageBitmap(ad.getAdLogo());
        } else {
            logo.setImageBitmap(null);
        }

        // An empty or null CTA text leaves the button with the text it already had.
        if (!TextUtils.isEmpty(ad.getCTAText())) {
            mCTAView.setText(ad.getCTAText());
        }

        ImageView iconView = mView.findViewById(R.id.view_icon);
        ImageView largeImageView = mView.findViewById(R.id.view_large_image);
        FrameLayout videoContainerView = mView.findViewById(R.id.view_video_container);
        // Each successful branch shows one media view and hides the others. When the needed image
        // is missing, a toast is shown and all visibilities are left as the previous ad set them.
        switch (ad.getPatternType()) {
            case 1:
                // 大图
                if (ad.getImageList().size() > 0) {
                    // Only the first image is used, even if the list holds more.
                    Glide.with(requireContext()).load(ad.getImageList().get(0).getUrl()).into(largeImageView);
                    largeImageView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    videoContainerView.setVisibility(View.GONE);
                    setCompsImgVisibility(View.GONE);
                }else {
                    Toast.makeText(requireContext(),"图片url为空",Toast.LENGTH_SHORT).show();
                }

                break;
            case 5: // 视频
                videoContainerView.setVisibility(View.VISIBLE);
                largeImageView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                setCompsImgVisibility(View.GONE);
                // The previous video ad's view makes way for this one.
                videoContainerView.removeAllViews();
                // The video fills the container in both directions.
                videoContainerView.addView(ad.getVideoView(requireContext()),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                break;
            case 2:
                // 小图
                if (ad.getIcon() != null) {
                    Glide.with(requireContext()).load(ad.getIcon().getUrl()).into(iconView);
                    iconView.setVisibility(View.VISIBLE);
                    largeImageView.setVisibility(View.GONE);
                    videoContainerView.setVisibility(View.GONE);
                    setCompsImgVisibility(View.GONE);
                } else {
                    // This fallback runs only when the icon is null; the first list image then
                    // goes into the icon slot.
                    if (ad.getImageList().size() > 0) {
                        // 当icon返回为空时，用第一张大图进行替代，非错误情况
                        Glide.with(requireContext()).load(ad.getImageList().get(0).getUrl()).into(iconView);
                        iconView.setVisibility(View.VISIBLE);
                        largeImageView.setVisibility(View.GONE);
                        videoContainerView.setVisibility(View.GONE);
                        setCompsImgVisibility(View.GONE);
                    } else {
                        Toast.makeText(requireContext(),"图片url为空",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:
            case 4:
                // 组图
                largeImageView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                videoContainerView.setVisibility(View.GONE);
                if (ad.getIcon() != null) {
                    Glide.with(requireContext()).load(ad.getIcon().getUrl()).into(iconView);
                }
                // Up to three images fill the three group slots in order. Null entries and missing
                // indexes are skipped, and the slots are shown only when the list is non-empty.
                if(ad.getImageList().size() > 0) {
                    if(ad.getImageList().get(0) != null) {
                        Glide.with(requireContext()).load(ad.getImageList().get(0).getUrl()).into((ImageView) mView.findViewById(R.id.composImg1));
                    }
                    if(ad.getImageList().size() > 1 && ad.getImageList().get(1) != null) {
                        Glide.with(requireContext()).load(ad.getImageList().get(1).getUrl()).into((ImageView) mView.findViewById(R.id.composImg2));
                    }
                    if(ad.getImageList().size() > 2 && ad.getImageList().get(2) != null) {
                        Glide.with(requireContext()).load(ad.getImageList().get(2).getUrl()).into((ImageView) mView.findViewById(R.id.composImg3));
                    }
                    setCompsImgVisibility(View.VISIBLE);
                }
                break;
            // Any other pattern type changes no media views.
            default:
        }
    }

    /**
     * The three group image views always share one visibility value.
     */
    private void setCompsImgVisibility(int visibility){
        mView.findViewById(R.id.composImg1).setVisibility(visibility);
        mView.findViewById(R.id.composImg2).setVisibility(visibility);
        mView.findViewById(R.id.composImg3).setVisibility(visibility);
    }
}
