/*
 * Shows the list of statistic categories for one cricket series, and places a native banner ad and
 * an interstitial ad around that list. onCreateView reads the series id and name from the
 * arguments. onViewCreated finds the views, attaches StatsAdapter, starts the network fetch, wires
 * swipe-to-refresh and starts loading both ads. JsonParse fills the shared statsTypes list, and
 * StatsAdapter draws its rows from that list. Tapping a row opens StatsActivityCrick right away,
 * unless an interstitial is loaded. In that case the extras are stored and the activity is opened
 * only after the ad is dismissed.
 */
package com.mivolia.livecricketscore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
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
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.StatsActivityCrick;
import com.mivolia.livecricketscore.models.stats.SeriesStats;
import com.mivolia.livecricketscore.models.stats.StatsTypeStats;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both ad listener interfaces share onAdLoaded, onError, onAdClicked and onLoggingImpression, so
 * callbacks from the banner and the interstitial arrive at the same methods here.
 */
public class SeriesStatsFragmentCrick extends Fragment implements NativeAdListener, InterstitialAdListener {

    private static final String TAG = "SeriesStats";
    RecyclerView rvStats;
    TextViewPlusCrick tvMessage;
    SwipeRefreshLayout swipeRefreshLayout;
    Activity activity;
    StatsAdapter statsAdapter;
    SeriesStats seriesStats;
    String seriesId;
    String seriesName;
    /**
     * Backing list for StatsAdapter, whose getItemCount returns its size. It is cleared and
     * refilled in place, so the adapter keeps the same reference.
     */
    List<StatsTypeStats> statsTypes = new ArrayList<>();
    InterstitialAd interstitialAd;
    /**
     * Hold the navigation extras while the interstitial is on screen. onInterstitialDismissed
     * reads them to start the stats activity.
     */
    public String pseriesId, pseriesName;
    public String pstatsType;
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private LinearLayout mAdView;
    private RelativeLayout mNativeBannerAdContainer, mAdChoicesContainer;
    @Nullable
    private AdChoicesView mAdChoicesView;
    /**
     * Keeps mAdView from being added to the banner container more than once when onAdLoaded fires
     * repeatedly.
     */
    private boolean isAdViewAdded;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without arguments seriesId stays null, and fetchStatsList then shows the message view
        // instead of making a request.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            seriesName = getArguments().getString("seriesName");
        }
        return inflater.inflate(R.layout.fragment_series_stats_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        statsAdapter = new StatsAdapter();
        rvStats.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStats.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvStats.setAdapter(statsAdapter);
        fetchStatsList();
        setListener();

        // The container is passed only for layout parameters, with attach set to false. The banner
        // joins the screen in onAdLoaded, so no empty ad space shows before an ad arrives.
        mAdView =
                (LinearLayout) getLayoutInflater()
                        .inflate(
                                R.layout.native_banner_ad_unit,
                                mNativeBannerAdContainer,
                                false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        isAdViewAdded = false;
        mAdChoicesView = null;
        // Loading is asynchronous. The result arrives in onAdLoaded, or in onError, which does
        // nothing.
        mNativeBannerAd =
                new NativeBannerAd(
                        activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        try {
            // getResources needs the fragment to be attached. An earlier interstitial is destroyed
            // first so that only one instance stays registered with this listener when the view is
            // recreated.
            if (activity != null && isAdded()) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_interstitial_id));
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the banner's title, social context, sponsored label and call-to-action from the loaded
     * ad, then registers the view for interaction.
     */
    private void inflateAd(
            NativeBannerAd nativeBannerAd,
            View adView,
            Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the ad view with its icon; only the CTA button is clickable.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The interstitial's load also reaches this method, and the identity check makes it return
        // early. It also returns once onDestroy has nulled the banner.
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            return;
        }
        // Inflate Native Banner Ad into Container
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }

        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the AdChoices icon
        if (mAdChoicesView == null) {
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        inflateAd(mNativeBannerAd, mAdView, activity);

        // Add an onTouchListener to the ad's View Object
        mNativeBannerAd.setOnTouchListener((view, event) -> {
            int eventaction = event.getAction();
            switch (eventaction) {
                case MotionEvent.ACTION_DOWN: {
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
                    break;
                }
            }
            return false;
        });
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onDestroy() {
        // Releases both ads. A late banner callback then meets a null mNativeBannerAd and returns
        // early.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The ad is destroyed and not reloaded, so interstitialAd stays null and later taps open
        // the activity directly with no ad.
        interstitialAd.destroy();
        interstitialAd = null;
        startActivity(new Intent(getActivity(), StatsActivityCrick.class)
                .putExtra("seriesId", pseriesId)
                .putExtra("seriesName", pseriesName)
                .putExtra("statsType", pstatsType));
    }

    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchStatsList();
            }
        });
    }

    /**
     * A null seriesId skips the request. It shows the message, clears the recycler's child views
     * and stops the spinner.
     */
    private void fetchStatsList() {
        if (seriesId != null) {
            swipeRefreshLayout.setRefreshing(true);
            AndroidNetworking.get(ConnectApiCrick.getSeriesStats(getContext()))
                    .build()
                    .getAsJSONObject(new JsonParse());
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            rvStats.removeAllViews();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initViews(View view) {
        mNativeBannerAdContainer =
                view
                        .findViewById(R.id.native_banner_ad_container);
        rvStats = view.findViewById(R.id.rvStats);
        tvMessage = view.findViewById(R.id.tvMessage);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
    }

    class JsonParse implements JSONObjectRequestListener {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // Cleared before parsing. The "series-stats" object is mapped by Gson into
                // SeriesStats, and its stats types are copied in. For example, a response holding
                // three stats types gives three rows.
                statsTypes.clear();
                seriesStats = new Gson().fromJson(String.valueOf(response.getJSONObject("series-stats")), SeriesStats.class);
                statsTypes.addAll(seriesStats.getStatsType());
                statsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs whether or not parsing threw, so the spinner always stops and the message is
            // hidden after a response.
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.GONE);
        }

        @Override
        public void onError(ANError anError) {
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.VISIBLE);
            // Emptying the list makes getItemCount return 0, so stale rows disappear while the
            // error message shows.
            statsTypes.clear();
            statsAdapter.notifyDataSetChanged();
            // Server error responses carry no cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // The spinner and list updates above still run. Only the getResources calls below need
            // the fragment attached, and they would throw once it is detached.
            if (!isAdded()) {
                return;
            }
            // ConnectException, SocketTimeoutException and UnknownHostException are all subclasses
            // of IOException, so any IOException two levels down selects the no-internet text. Any
            // other cause, or none, gets the generic text.
            if (cause instanceof IOException || cause instanceof ConnectException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
            }
        }
    }

    class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.StatsViewHolder> {
        @Override
        public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_series_stats_crick, parent, false));
        }

        @Override
        public void onBindViewHolder(StatsViewHolder holder, int position) {
            // Indexes seriesStats directly. Its stats types are the same entries copied into
            // statsTypes, so position lines up with getItemCount.
            holder.tvTitle.setText(seriesStats.getStatsType().get(position).getHeader());

            // Rows alternate colours: row 0 uses colorDark3, row 1 colorPrimaryDark, row 2
            // colorDark3 again.
            if (position % 2 == 0) {
                holder.tvTitle.setBackgroundColor(getResources().getColor(R.color.colorDark3));
            } else {
                holder.tvTitle.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        @Override
        public int getItemCount() {
            return statsTypes.size();
        }

        class StatsViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;

            StatsViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);

                // Set once per holder. getAdapterPosition is read at click time, so a recycled
                // holder opens the row it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selected stats type is passed on as a Gson JSON string. With a
                        // loaded interstitial, the extras are stored in the p-fields and the ad is
                        // shown, and navigation waits for onInterstitialDismissed. Otherwise the
                        // activity starts at once with the same extras.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            pseriesId = seriesId;
                            pseriesName = seriesName;
                            pstatsType = new Gson().toJson(statsTypes.get(getAdapterPosition()));
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(getActivity(), StatsActivityCrick.class)
                                    .putExtra("seriesId", seriesId)
                                    .putExtra("seriesName", seriesName)
                                    .putExtra("statsType", new Gson().toJson(statsTypes.get(getAdapterPosition()))));
                        }
                    }
                });
            }
        }
    }
}
