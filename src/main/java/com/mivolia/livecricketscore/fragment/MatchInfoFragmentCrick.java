/*
 * Loads one cricket match's details over the network and shows them as team names plus a list of
 * title and description rows. onViewCreated requests the match for dataPath, JsonParse stores the
 * parsed MatchDetailModel, and updateUI rebuilds the infos list that InfoAdapter reads;
 * swipe-to-refresh repeats the same request. Tapping a team opens the squads screen with the match
 * as JSON and a team index. If an interstitial is loaded, it is shown first and the screen opens
 * on dismissal, using the matchDetails and position saved before showing. A native banner ad is
 * loaded alongside, and its view is added to its container when its load callback arrives.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.MatchSquadsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.helper.DateConvertersCrick;
import com.mivolia.livecricketscore.models.InfoModel;
import com.mivolia.livecricketscore.models.MatchDetailModel;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MatchInfoFragmentCrick extends Fragment implements InterstitialAdListener, NativeAdListener {

    /**
     * Key given to ConnectApiCrick.getMatchDetails to build the request; read from the "dataPath"
     * argument and left null when the fragment has no arguments.
     */
    String dataPath;
    InfoModel info;
    RecyclerView rvInfo;
    InfoAdapter infoAdapter;
    /**
     * Rows shown by InfoAdapter; updateUI clears and refills this list on each successful
     * response.
     */
    ArrayList<InfoModel> infos = new ArrayList<>();
    TextViewPlusCrick tvMessage, tvTeam1, tvTeam2;
    /**
     * Last parsed response, null until the first successful fetch; the team taps serialize it to
     * JSON.
     */
    MatchDetailModel matchDetail;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout llInfo, llSquads, llTeam1, llTeam2;
    Activity activity;
    private static final String TAG = "MatchInfoFrag";
    private RelativeLayout mNativeBannerAdContainer;
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;
    /**
     * Set once mAdView is put into the banner container, so repeated load callbacks do not add the
     * same view twice.
     */
    private boolean isAdViewAdded;
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    @Nullable
    private AdChoicesView mAdChoicesView;
    InterstitialAd interstitialAd;
    /**
     * JSON and team index saved when an interstitial is shown, read back in
     * onInterstitialDismissed to open the squads screen.
     */
    private String matchDetails;
    private int position = 0;

    public MatchInfoFragmentCrick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here and used as the context for the banner ad and its AdChoicesView.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before onViewCreated runs fetchInfo, which passes dataPath into the request URL.
        if (getArguments() != null) {
            dataPath = getArguments().getString("dataPath");
        }

        return inflater.inflate(R.layout.fragment_about_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: adapter setup, fetchInfo and the click listeners all use views looked up
        // here.
        initViews(view);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        infoAdapter = new InfoAdapter();
        rvInfo.setAdapter(infoAdapter);
        fetchInfo();

        swipeRefreshLayout.setOnRefreshListener(new Refresh());
        llTeam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded interstitial, index 0 and the JSON are saved and the ad is shown,
                // so the squads screen opens only after dismissal; otherwise it opens at once with
                // the same extras.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    position = 0;
                    matchDetails = new Gson().toJson(matchDetail);
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), MatchSquadsActivityCrick.class).putExtra("matchDetails", new Gson().toJson(matchDetail)).
                            putExtra("position", 0));
                }
            }
        });
        llTeam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    // Same flow as the first team, with index 1.
                    position = 1;
                    matchDetails = new Gson().toJson(matchDetail);
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), MatchSquadsActivityCrick.class).putExtra("matchDetails", new Gson().toJson(matchDetail)).
                            putExtra("position", 1));
                }
            }
        });

        try {
            if (activity != null && isAdded()) {
                // Destroys any earlier interstitial before making a new one, so a recreated view
                // does not leave an older ad behind.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial_id));
                interstitialAd.setAdListener(this);

                // Loads asynchronously; the result arrives in this fragment's listener methods,
                // which also serve the banner ad.
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Inflate the native banner ad view
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        // Reset for each new view so onAdLoaded adds the freshly inflated mAdView and builds a new
        // AdChoicesView for it.
        isAdViewAdded = false;
        mAdChoicesView = null;
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);

        // Request an ad
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Binds the ad's advertiser name, social context, sponsored label and call-to-action text to
     * adView's children, then registers adView with the icon view for interaction.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the call-to-action button is clickable.
        List<View> clickableViews = new ArrayList<>();
        // Because only this view is in the list, it is the only one registered as clickable.
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.d(TAG, "onMediaDownloaded");
    }

    /**
     * Shared by both ads; on failure nothing is shown and the banner container stays without the
     * ad view.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignore callbacks that are not for the current native banner ad
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            // Interstitial load callbacks also arrive here, since both ads use this fragment as
            // listener, and they stop at this return.
            return;
        }
        if (!isAdViewAdded) {
            // The ad view is added lazily on the first matching load, so the container stays empty
            // until an ad arrives.
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }

        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the Ad Choices icon
        if (mAdChoicesView == null) {
            // Built once per view and inserted at index 0 so it sits first in its container.
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        // Create native UI using the ad metadata.
        inflateAd(mNativeBannerAd, mAdView, activity);

        // Log which part of the ad was touched
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN is logged, and returning false leaves the touch unconsumed, so
                // the ad's own click handling still runs.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d(TAG, "Call to action button clicked");
                            break;
                        case R.id.native_icon_view:
                            Log.d(TAG, "Main image clicked");
                            break;
                        default:
                            Log.d(TAG, "Other ad component clicked");
                    }
                }
                return false;
            }

        });
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Impression", "onLoggingImpression");
    }

    @Override
    public void onDestroy() {
        // Dereference the ad.
        if (mNativeBannerAd != null) {
            // Releases the banner's view registration and drops both ad references when the
            // fragment is destroyed.
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The interstitial is destroyed and nulled after one showing, so later team taps go
        // straight to the squads screen until the view is created again.
        interstitialAd.destroy();
        interstitialAd = null;
        // Uses the JSON and index saved by the team tap that showed the ad.
        startActivity(new Intent(getActivity(), MatchSquadsActivityCrick.class).putExtra("matchDetails", matchDetails).
                putExtra("position", position));
    }

    class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the RecyclerView for layout params but not attached to it; the
            // RecyclerView attaches the row itself.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_info_crick, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            // The adapter position indexes infos directly, and getItemCount returns its size.
            myViewHolder.tvTitle.setText(infos.get(position).getTitle());
            myViewHolder.tvDescription.setText(infos.get(position).getDescription());
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvDescription;
            LinearLayout linear1;

            public MyViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvDescription = view.findViewById(R.id.tvDescription);
                linear1 = view.findViewById(R.id.linear1);
            }
        }
    }

    private void initViews(View view) {
        rvInfo = view.findViewById(R.id.rvInfo);
        tvMessage = view.findViewById(R.id.tvMessage);
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvTeam1 = view.findViewById(R.id.tvTeam1);
        tvTeam2 = view.findViewById(R.id.tvTeam2);
        llTeam1 = view.findViewById(R.id.llTeam1);
        llTeam2 = view.findViewById(R.id.llTeam2);
        llSquads = view.findViewById(R.id.llSquads);
        llInfo = view.findViewById(R.id.llInfo);
        // Both sections stay hidden until updateUI shows them after the first successful response.
        llInfo.setVisibility(View.GONE);
        llSquads.setVisibility(View.GONE);
        rvInfo.setNestedScrollingEnabled(false);
    }

    private void fetchInfo() {
        tvMessage.setVisibility(View.GONE);
        // The spinner runs until JsonParse turns it off in either callback.
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking
                .get(ConnectApiCrick.getMatchDetails(getContext(), dataPath))
                .build()
                .getAsObject(MatchDetailModel.class, new JsonParse());
    }

    class JsonParse implements ParsedRequestListener<MatchDetailModel> {
        @Override
        public void onResponse(MatchDetailModel response) {
            // Shows the content again in case an earlier error had hidden the refresh layout.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            matchDetail = response;
            // The rows are rebuilt before the spinner is stopped.
            updateUI();
            swipeRefreshLayout.setRefreshing(false);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onError(ANError anError) {
            anError.printStackTrace();
            // The spinner is stopped before the isAdded check, so it stops even when the fragment
            // has left its activity.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            // A detached fragment cannot call getResources, so the message is skipped.
            if (!isAdded())
                return;
            tvMessage.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            // Server error responses carry no cause
            Throwable rootCause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // ConnectException, SocketTimeoutException and UnknownHostException all extend
            // IOException, so any I/O root cause, for example an UnknownHostException, shows
            // no_internet; a null root cause or any other type shows the generic message.
            if (rootCause instanceof IOException || rootCause instanceof ConnectException ||
                    rootCause instanceof SocketTimeoutException ||
                    rootCause instanceof UnknownHostException) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
            }
        }
    }

    class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Repeats the original request with the same dataPath.
            fetchInfo();
        }
    }

    /**
     * Builds three to six rows: Match, Series and Toss only when their source text is non-empty,
     * while Date, Time and Venue are always added.
     */
    private void updateUI() {
        llInfo.setVisibility(View.VISIBLE);
        llSquads.setVisibility(View.VISIBLE);
        tvTeam1.setText(matchDetail.getTeam1().getName());
        tvTeam2.setText(matchDetail.getTeam2().getName());
        // Cleared first so that a refresh replaces the rows instead of appending duplicates.
        infos.clear();

        if (!matchDetail.getHeader().getMnum().isEmpty()) {
            info = new InfoModel();
            info.setTitle("Match");
            info.setDescription(matchDetail.getHeader().getMnum());
            infos.add(info);
        }

        if (!matchDetail.getSrs().isEmpty()) {
            info = new InfoModel();
            info.setTitle("Series");
            info.setDescription(matchDetail.getSrs());
            infos.add(info);
        }

        info = new InfoModel();
        info.setTitle("Date");
        // The string passed is start_time with "000" appended; for example, a start_time of
        // 1500000000 becomes "1500000000000", a value 1000 times larger.
        info.setDescription(DateConvertersCrick.FormatDate("EEE, MMM dd", String.format("%s000", matchDetail.getHeader().getStart_time())));
        infos.add(info);

        info = new InfoModel();
        info.setTitle("Time");
        // Uses the same derived string as Date, formatted with a 12-hour clock pattern.
        info.setDescription(DateConvertersCrick.FormatDate("hh:mm a", String.format("%s000", matchDetail.getHeader().getStart_time())));
        infos.add(info);

        if (!matchDetail.getHeader().getTW().isEmpty()) {
            info = new InfoModel();
            info.setTitle("Toss");
            // The toss winner and the decision are joined by " - "; the decision is shown without
            // its own emptiness check.
            info.setDescription(matchDetail.getHeader().getTW() + " - " + matchDetail.getHeader().getDecisn());
            infos.add(info);
        }

        info = new InfoModel();
        info.setTitle("Venue");
        // Ground and city are joined by ", " with no emptiness checks.
        info.setDescription(matchDetail.getHeader().getGrnd() + ", " + matchDetail.getHeader().getVcity());
        infos.add(info);

        // A full notify is used because the whole list was replaced.
        infoAdapter.notifyDataSetChanged();
    }
}
