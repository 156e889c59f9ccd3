/*
 * Loads the teams of one series from the network, lists them with pull-to-refresh, and opens
 * SeriesTeamActivityCrick for a tapped team. A native banner ad and an interstitial ad are also
 * loaded, and this fragment is the listener for both. onCreateView reads the series id before
 * onViewCreated binds the views and starts the first fetch. The JsonParse callbacks refill the
 * shared teams list that TeamsAdapter reads. A tap either opens the activity directly or, when an
 * interstitial is ready, saves the team into the public p* fields and shows the ad.
 * onInterstitialDismissed then opens the activity from those fields.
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
import android.support.v7.widget.CardView;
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
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.SeriesTeamActivityCrick;
import com.mivolia.livecricketscore.models.series.TeamsSeries;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

@SuppressWarnings("ALL")
public class SerieTeamsFragmentCrick extends Fragment implements NativeAdListener, InterstitialAdListener {

    private static final String TAG = "SerieTeamsFragment";
    RecyclerView recyclerView;
    /**
     * Backing list for TeamsAdapter; only JsonParse clears or refills it, and every change is
     * followed by notifyDataSetChanged.
     */
    List<TeamsSeries.Team> teams = new ArrayList<>();
    TeamsAdapter teamsAdapter;
    Activity activity;
    TextViewPlusCrick tvMessage;
    SwipeRefreshLayout swipeRefreshLayout;
    String seriesId;
    String seriesName;
    /**
     * These hold the tapped team while the interstitial is on screen, because
     * onInterstitialDismissed has no other way to know which row started it.
     */
    public String pteamId, pteamName, pseriesId, pseriesName;


    InterstitialAd interstitialAd;
    private LinearLayout mAdView;
    private RelativeLayout mNativeBannerAdContainer;
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private RelativeLayout mAdChoicesContainer;
    @Nullable
    private AdChoicesView mAdChoicesView;
    /**
     * Guards against adding mAdView to the container twice when onAdLoaded runs more than once.
     */
    private boolean isAdViewAdded;

    public SerieTeamsFragmentCrick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the ad constructors and AdChoicesView need a context.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires an arguments bundle; seriesId must be set here, before onViewCreated calls
        // fetchTeams, which puts it in the request URL.
        seriesId = getArguments().getString("seriesId");
        seriesName = getArguments().getString("seriesName");
        return inflater.inflate(R.layout.fragment_series_teams_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: fetchTeams uses swipeRefreshLayout and tvMessage, and the ad setup below
        // uses mNativeBannerAdContainer.
        initViews(view);
        teamsAdapter = new TeamsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(teamsAdapter);
        // First load; the refresh listener below reuses the same method, so a refresh replaces the
        // list.
        fetchTeams();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTeams();
            }
        });

        // The container is passed only for layout params (attach is false); the view is attached
        // in onAdLoaded, so no empty banner appears if the ad never loads.
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        isAdViewAdded = false;
        mAdChoicesView = null;
        // A new native banner is made each time the view is created; its load result arrives in
        // onAdLoaded or onError.
        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        try {
            if (activity != null && isAdded()) {
                // Drops any interstitial left from an earlier view of this fragment so only one is
                // alive.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_interstitial_id));
                interstitialAd.setAdListener(this);
                // VIDEO asks the library to preload video media before the ad counts as loaded.
                EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.VIDEO);
                interstitialAd.loadAd(cacheFlags);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the ad's texts into the layout. The call-to-action button is made INVISIBLE, so it
     * keeps its space, when the ad has none. Only that button is registered as clickable, and the
     * icon view is handed over for the ad icon.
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
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The interstitial reports through this same listener, so loads of any ad other than the
        // current native banner are ignored.
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            return;
        }
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the AdChoices icon
        if (mAdChoicesView == null) {

            // Created once and inserted at index 0 so it sits first in its container.
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        // Inflate Native Banner Ad into Container
        inflateAd(mNativeBannerAd, mAdView, activity);

        // Set a Sample Test event listener to handle the touch event for debugging.
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.native_ad_call_to_action:
                            // Called when CTA button is clicked.
                            Log.d(TAG, "Call to action button clicked");
                            break;
                        case R.id.native_icon_view:
                            // Called when the icon view is touched.
                            Log.d(TAG, "Main image clicked");
                            break;
                        default:
                            // Other clicks are detected as clicks on the clickable views registered above.
                            Log.d(TAG, "Other ad component clicked");
                            break;
                    }
                }
                // Returning false to tell the view NOT to consume the touch event.
                return false;
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    @Override
    public void onDestroy() {
        // Releases both ads when the fragment is destroyed; each is nulled so later callbacks see
        // no ad.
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

        // The ad is shown once and then destroyed. No new one is loaded until the view is
        // recreated, so later taps find it null and navigate directly.
        interstitialAd.destroy();
        interstitialAd = null;

        // Sends the same extras as a direct tap, but from the saved p* fields.
        startActivity(new Intent(getActivity(), SeriesTeamActivityCrick.class)
                .putExtra("position", 1)
                .putExtra("seriesId", pseriesId)
                .putExtra("seriesName", pseriesName)
                .putExtra("teamName", pteamName)
                .putExtra("teamId", pteamId));

    }

    private void fetchTeams() {
        // The spinner and hidden message are reversed by whichever JsonParse callback runs.
        swipeRefreshLayout.setRefreshing(true);
        tvMessage.setVisibility(View.GONE);
        // ConnectApiCrick builds the URL from seriesId; the body is parsed into TeamsSeries and
        // handed to a new JsonParse.
        AndroidNetworking.get(ConnectApiCrick.getSeriesTeams(getContext(), seriesId))
                .build()
                .getAsObject(TeamsSeries.class, new JsonParse());
    }

    /**
     * Response handler for fetchTeams; it runs on the main thread, so it updates views directly.
     */
    class JsonParse implements ParsedRequestListener<TeamsSeries> {
        @Override
        public void onResponse(TeamsSeries series) {
            // Clearing first makes a refresh replace the rows instead of appending duplicates.
            teams.clear();
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            // A null or empty team list leaves the list empty and shows tvMessage with whatever
            // text it already holds.
            if (series.getTeams() != null && series.getTeams().size() > 0) {
                teams.addAll(series.getTeams());
            } else tvMessage.setVisibility(View.VISIBLE);


            teamsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ANError anError) {
            // fetchTeams always starts the spinner, so a failed request normally clears the old
            // rows too.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                teams.clear();
                teamsAdapter.notifyDataSetChanged();
            }
            tvMessage.setVisibility(View.VISIBLE);
            // Looks two causes down, which is null when the error has no cause. For example, an
            // error wrapping an UnknownHostException picks the no-internet text.
            Throwable rootCause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // getResources needs an attached fragment, so a response arriving after detach stops
            // here.
            if (!isAdded()) {
                return;
            }
            // The IOException test already matches the other three, since each is a subclass of
            // IOException.
            if (rootCause instanceof IOException ||
                    rootCause instanceof ConnectException ||
                    rootCause instanceof SocketTimeoutException ||
                    rootCause instanceof UnknownHostException
            ) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
            }
        }
    }

    private void initViews(View view) {
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        swipeRefreshLayout = view.findViewById(R.id.swTeams);
        recyclerView = view.findViewById(R.id.rvTeams);
        tvMessage = view.findViewById(R.id.tvMessage);
    }

    class TeamsAdapter extends RecyclerView.Adapter<TeamsAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_teams_crick, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            TeamsSeries.Team team = teams.get(position);
            holder.tvCaptain.setText("(C) " + team.getCaptain());
            // For example, name "India" and short name "IND" produce "India  (IND)".
            holder.tvTeam.setText(team.getName() + "  (" + team.getS_name() + ")");

            // The flag URL is built from the team id; the same drawable is used while loading and
            // on failure.
            Picasso.with(getContext()).load(ConnectApiCrick.getTeamFlag(getContext(), team.getId()))
                    .placeholder(R.drawable.player_dp)
                    .error(R.drawable.player_dp)
                    .into(holder.ivTeam);

            // Alternates row colours: row 0 gets colorDark3, row 1 colorPrimaryDark, row 2
            // colorDark3 again.
            if (position % 2 == 0) {
                holder.card_view.setBackgroundColor(getResources().getColor(R.color.colorDark3));
            } else {
                holder.card_view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvTeam, tvCaptain;
            CircleImageView ivTeam;
            CardView card_view;
            public MyViewHolder(View view) {
                super(view);
                ivTeam = view.findViewById(R.id.ivTeam);
                tvTeam = view.findViewById(R.id.tvTeam);
                tvCaptain = view.findViewById(R.id.tvCaptain);
                card_view = view.findViewById(R.id.card_view);
                // getAdapterPosition is read at click time, so the row matches the current list
                // even after a refresh.
                card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // A ready interstitial defers navigation: the team is saved and
                        // onInterstitialDismissed opens the screen later.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            pseriesId = seriesId;
                            pseriesName = seriesName;
                            pteamName = teams.get(getAdapterPosition()).getName();
                            pteamId = teams.get(getAdapterPosition()).getId();

                            interstitialAd.show();
                        } else {
                            // With no ad ready, the team screen opens at once with position 1 and
                            // the tapped team's id and name.
                            startActivity(new Intent(getActivity(), SeriesTeamActivityCrick.class)
                                    .putExtra("position", 1)
                                    .putExtra("seriesId", seriesId)
                                    .putExtra("seriesName", seriesName)
                                    .putExtra("teamName", teams.get(getAdapterPosition()).getName())
                                    .putExtra("teamId", teams.get(getAdapterPosition()).getId()));
                        }


                    }
                });
            }
        }
    }
}
