/*
 * Shows one cricket match's live state and refreshes it on a timer. The screen has a header area
 * for score, run rates, result or a countdown, a scrolling list of partnership, batsman, bowler
 * and commentary rows, and a native banner ad. fetchLiveScore sends a GET for the URL built from
 * the "dataPath" argument and parses it into a MatchDetailModel. JsonParser stores the response in
 * matchDetail, clears objectList and calls updateUI, which sets the header views by match state
 * and refills objectList for MatchDetailAdapter. Refreshes come from a swipe or from SwipeRefresh
 * reposting itself on handler every ConstantsCrick.REFRESH_RATE ms until onDestroy removes it.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.helper.DateConvertersCrick;
import com.mivolia.livecricketscore.models.BatsmanModel;
import com.mivolia.livecricketscore.models.BowlerModel;
import com.mivolia.livecricketscore.models.CommentaryModel;
import com.mivolia.livecricketscore.models.MatchDetailModel;
import com.mivolia.livecricketscore.models.MoreLayoutModel;
import com.mivolia.livecricketscore.models.OverSummaryModel;
import com.mivolia.livecricketscore.models.header.BatsmanHeader;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.ConstantsCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LiveScoreFragmentCrick extends Fragment implements NativeAdListener {

    /**
     * Log tag for the ad callbacks and the ad touch listener.
     */
    private static final String TAG = "LiveFragment";
    /**
     * Read from the "dataPath" argument in onCreateView and passed to
     * ConnectApiCrick.getMatchDetails to build the request URL; stays null when the fragment has
     * no arguments.
     */
    String dataPath;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    MatchDetailAdapter matchDetailAdapter;
    /**
     * Copy of the latest response's commentary lines, cleared and refilled on each response; the
     * adapter reads objectList, not this list.
     */
    List<CommentaryModel> commlines = new ArrayList<>();
    /**
     * Created in onCreateView; the same runnable is posted here repeatedly to drive auto-refresh.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Last parsed response, null until the first success. updateUI reads it, and the adapter reads
     * its miniscore when binding the partnership row.
     */
    MatchDetailModel matchDetail;
    /**
     * Backing list for the adapter, holding mixed row objects in this order: MoreLayoutModel,
     * BatsmanHeader and batsmen, BowlerHeader and bowlers, then commentary lines. getItemViewType
     * chooses each row's layout from the runtime class of its object.
     */
    List<Object> objectList = new ArrayList<>();
    TextView tvMessage, tvBatTeam, tvBatScore, tvBatOver, tvCrr, tvReq, tvStatus, tvStarts, tvRemainingTime;
    LinearLayout llContent, llMatchWon, llMom, llReq, llCrr, llCounter, llScoreCard;
    View viewDivider;
    TextView tvTeam1, tvTeam1Run, tvTeam1Over, tvTeam2, tvTeam2Run, tvTeam2Over;
    TextView tvMom;
    /**
     * Set true on the first successful response and never reset here. Once true, fetch errors
     * appear as a toast over the last data instead of replacing the content.
     */
    boolean contentLoaded = false;

    /**
     * Guards against adding mAdView to its container more than once, because onAdLoaded can run
     * again for later loads of the same ad.
     */
    private boolean isAdViewAdded;

    /**
     * Inflated in onViewCreated but attached to mNativeBannerAdContainer only when an ad loads.
     */
    private LinearLayout mAdView;
    private RelativeLayout mNativeBannerAdContainer;
    private RelativeLayout mAdChoicesContainer;
    /**
     * The ad currently being loaded or shown; onAdLoaded ignores callbacks for any other Ad
     * object, and onDestroy sets it to null.
     */
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    @Nullable
    private AdChoicesView mAdChoicesView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read again on every view creation, so dataPath always matches the current
        // arguments.
        if (getArguments() != null) {
            dataPath = getArguments().getString("dataPath");
        }

        // A recreated view starts a new refresh chain, so the old chain is stopped first.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Created on the thread running onCreateView, which is the main thread, so the posted
        // runnable can update views directly.
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_live_new_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first: the refresh listener, fetchLiveScore and updateUI all use views that
        // initViews looks up.
        initViews(view);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLiveScore();
            }
        });

        // Order matters here: one fetch runs immediately, autoRefreshMatch assigns runnable, and
        // only then is runnable posted, so the first automatic refresh comes REFRESH_RATE ms after
        // this call.
        fetchLiveScore();
        autoRefreshMatch();
        handler.postDelayed(runnable, ConstantsCrick.REFRESH_RATE);

        // The container is passed only to supply layout params; with attachToRoot false the view
        // is added in onAdLoaded once an ad arrives.
        mAdView = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        // Reset on each view creation so a new view hierarchy gets the ad view and the AdChoices
        // icon added again.
        isAdViewAdded = false;
        mAdChoicesView = null;
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        // The placement id comes from a string resource; each view creation builds a new
        // NativeBannerAd.
        mNativeBannerAd = new NativeBannerAd(getActivity(), getResources().getString(R.string.fb_native_banner_id));
        // Set a listener to get notified on changes or when the user interact with the ad.
        mNativeBannerAd.setAdListener(this);

        // Initiate a request to load an ad.
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Fills the ad layout with the ad's text and registers it for interaction. Only the
     * call-to-action button goes in the clickable list, and the icon view is passed separately so
     * the SDK can render the ad icon. The context parameter is not read.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the ad layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the ad view, icon and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Logs only; no view changes on media download.
        Log.d(TAG, "onMediaDownloaded");
    }

    /**
     * Runs on each successful ad load. It attaches mAdView once, re-binds the ad to it, adds the
     * AdChoices icon once, and installs a touch logger.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        // Ignore callbacks for any ad other than the current one
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            return;
        }
        // The first load attaches the ad view; later loads reuse the view that is already
        // attached.
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the AdChoices icon
        if (mAdChoicesView == null) {
            // Created once per view, placed at index 0 of its container, and reused on later
            // loads.
            mAdChoicesView = new AdChoicesView(getActivity(), mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        inflateAd(mNativeBannerAd, mAdView, getActivity());

        // Logs which ad part was touched, by view id, on ACTION_DOWN only; all other actions pass
        // through unlogged.
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int id = v.getId();

                    if (id == R.id.native_ad_call_to_action) {
                        Log.d(TAG, "Call to action button clicked");
                    } else if (id == R.id.native_icon_view) {
                        Log.d(TAG, "Main image clicked");
                    } else {
                        Log.d(TAG, "Other ad component clicked");
                    }
                }

                // Return false to keep the default behavior
                return false;
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    /**
     * No handling: when the first load fails, isAdViewAdded stays false and mAdView is never
     * attached, so no ad area appears.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Stops the refresh chain and releases the ad before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Both checks are needed because runnable is null if onViewCreated never ran;
        // removeCallbacks drops the one pending post, which ends the chain.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            Log.e("DEBUG", "Scorecard destroyed");
        }

        // Setting the field to null also makes any late onAdLoaded return early through its null
        // check.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }

        super.onDestroy();
    }

    /**
     * Only creates the runnable; the first post is made in onViewCreated, and each later post is
     * made by SwipeRefresh.run itself.
     */
    private void autoRefreshMatch() {
        runnable = new SwipeRefresh();
    }

    /**
     * Shows the refresh spinner and starts an asynchronous GET. The body is parsed into
     * MatchDetailModel and handed to a new JsonParser, which hides the spinner on success or
     * failure.
     */
    private void fetchLiveScore() {
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking.get(ConnectApiCrick.getMatchDetails(getContext(), dataPath))
                .build().getAsObject(MatchDetailModel.class, new JsonParser());
    }

    /**
     * Looks up every header view, the ad container and the swipe layout, and sets up the list. It
     * must run before any fetch or updateUI call.
     */
    private void initViews(View view) {
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        tvMessage = view.findViewById(R.id.tvMessage);
        llContent = view.findViewById(R.id.llContent);
        viewDivider = view.findViewById(R.id.view);
        tvBatTeam = view.findViewById(R.id.tvBatTeam);
        tvBatScore = view.findViewById(R.id.tvBatScore);
        tvBatOver = view.findViewById(R.id.tvBatOver);
        tvCrr = view.findViewById(R.id.tvCrr);
        tvReq = view.findViewById(R.id.tvReq);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvStarts = view.findViewById(R.id.tvStarts);
        tvRemainingTime = view.findViewById(R.id.tvRemainingTime);
        llCrr = view.findViewById(R.id.llCrr);
        llReq = view.findViewById(R.id.llReq);
        llCounter = view.findViewById(R.id.llCounter);
        llScoreCard = view.findViewById(R.id.llScore);
        llMatchWon = view.findViewById(R.id.llMatchWon);
        llMom = view.findViewById(R.id.llMom);
        tvTeam1 = view.findViewById(R.id.tvTeam1);
        tvTeam1Run = view.findViewById(R.id.tvTeam1Run);
        tvTeam1Over = view.findViewById(R.id.tvTeam1Over);
        tvTeam2 = view.findViewById(R.id.tvTeam2);
        tvTeam2Run = view.findViewById(R.id.tvTeam2Run);
        tvTeam2Over = view.findViewById(R.id.tvTeam2Over);
        tvMom = view.findViewById(R.id.tvMom);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.rvComments);
        // One adapter for the life of the view; JsonParser refreshes it through updateUI's
        // notifyDataSetChanged rather than replacing it.
        matchDetailAdapter = new MatchDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(matchDetailAdapter);
        // Passes each fling to the nested-scrolling parent as not consumed so the parent can
        // react. Returning false lets the RecyclerView carry out its normal fling as well.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                recyclerView.dispatchNestedFling(velocityX, velocityY, false);
                return false;
            }
        });
    }

    /**
     * Rebuilds the header for the current match state and appends rows to objectList. It relies on
     * JsonParser having cleared the list just before; calling it twice without that clear would
     * duplicate every row.
     */
    @SuppressLint("SetTextI18n")
    private void updateUI() {
        // With an additional status, both parts are joined: additional "A" and status "B" give "A
        // - B"; without one, only the status is shown.
        if (matchDetail.getHeader().getAddnStatus().isEmpty())
            tvStatus.setText(String.format("%s", matchDetail.getHeader().getStatus()));
        else
            tvStatus.setText(String.format("%s - %s",
                    matchDetail.getHeader().getAddnStatus(),
                    matchDetail.getHeader().getStatus()));

        // Hidden first and shown again only by setupCounter, so a match leaving the preview state
        // loses the countdown. The status is shown again, as only a preview hides it.
        llCounter.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);

        // State names are compared case-insensitively. Only the in-progress test strips spaces
        // first, so "in progress" is compared as "inprogress".
        if (matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.PREVIEW)) {
            tvStatus.setVisibility(View.GONE);
            // getResources needs an attached fragment, so each colour change checks for an
            // activity first.
            if (getActivity() != null)
                tvStatus.setTextColor(getResources().getColor(R.color.colorOne));
            // Preview: the status is hidden and the countdown shown; setupCounter shows the status
            // again when the start is under 10 s away.
            setupCounter();
        } else if (matchDetail.getHeader().getMchState().replace(" ", "").equalsIgnoreCase(ConstantsCrick.INPROGRESS) || matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.STUMP) || matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.TEA) || matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.LUNCH) || matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.RAIN) || matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.INNINGSBREAK)) {
            if (getActivity() != null)
                tvStatus.setTextColor(getResources().getColor(R.color.red_500));
            // Live states, including breaks, stumps, rain and innings break: the result area is
            // hidden and the mini scorecard and player tables are filled.
            llMatchWon.setVisibility(View.GONE);
            if (matchDetail.getMiniscore() != null) {
                llScoreCard.setVisibility(View.VISIBLE);
                // The batting team's short name is chosen by comparing batteamid with team1's id;
                // any other id shows team2's name.
                if (matchDetail.getMiniscore().getBatteamid().equals(matchDetail.getTeam1().getId())) {
                    tvBatTeam.setText(matchDetail.getTeam1().getsName());
                } else {
                    tvBatTeam.setText(matchDetail.getTeam2().getsName());
                }
                tvBatScore.setText(matchDetail.getMiniscore().getBatteamscore());
                tvBatOver.setText(String.format("(%s)", matchDetail.getMiniscore().getOvers()));
                // A null, "0.0" or "0" current rate hides its block with INVISIBLE, which keeps
                // the header layout from shifting; the required rate below follows the same rule.
                if (matchDetail.getMiniscore().getCrr() != null && !matchDetail.getMiniscore().getCrr().equals("0.0") && !matchDetail.getMiniscore().getCrr().equals("0")) {
                    llCrr.setVisibility(View.VISIBLE);
                    tvCrr.setText(matchDetail.getMiniscore().getCrr());
                } else {
                    llCrr.setVisibility(View.INVISIBLE);
                }
                if (matchDetail.getMiniscore().getRrr() != null && !matchDetail.getMiniscore().getRrr().equals("0.0") && !matchDetail.getMiniscore().getRrr().equals("0")) {
                    tvReq.setText(matchDetail.getMiniscore().getRrr());
                    llReq.setVisibility(View.VISIBLE);
                } else {
                    llReq.setVisibility(View.INVISIBLE);
                }
            }

            //add MoreLayoutModel
            if (matchDetail.getMiniscore() != null && matchDetail.getMiniscore().getCprtshp() != null && !matchDetail.getMiniscore().getCprtshp().equalsIgnoreCase("") && !matchDetail.getMiniscore().getCprtshp().isEmpty()) {
                MoreLayoutModel moreLayoutModel = new MoreLayoutModel();
                moreLayoutModel.setPartnerShipTitle("P'SHIP");
                moreLayoutModel.setPartnerShipData(matchDetail.getMiniscore().getCprtshp());
                moreLayoutModel.setOversLeftTitle("O'LEFT");
                moreLayoutModel.setOversLeftData(matchDetail.getMiniscore().getOversleft());
                objectList.add(moreLayoutModel);
            }

            //add BatsmanModel Model
            if (matchDetail.getBatsmen() != null && matchDetail.getBatsmen().size() != 0) {
                // A header row goes before the batsmen so the table shows column labels: Batsman,
                // R, B, 4s, 6s.
                BatsmanHeader batsmanHeader = new BatsmanHeader();
                batsmanHeader.setTitle("Batsman");
                batsmanHeader.setRun("R");
                batsmanHeader.setBall("B");
                batsmanHeader.setFours("4s");
                batsmanHeader.setSixes("6s");
                objectList.add(batsmanHeader);
                objectList.addAll(matchDetail.getBatsmen());
            }

            //add BowlerModel Model
            if (matchDetail.getBowlers() != null && matchDetail.getBowlers().size() != 0) {
                // Fully qualified because the adapter's view holder has the same simple name. The
                // header sets W and R, but the adapter binds column 4 to run and column 5 to
                // wicket, so the columns read Bowler, O, M, R, W.
                com.mivolia.livecricketscore.models.header.BowlerHeader bowlerHeader = new com.mivolia.livecricketscore.models.header.BowlerHeader();
                bowlerHeader.setTitle("Bowler");
                bowlerHeader.setOver("O");
                bowlerHeader.setMaiden("M");
                bowlerHeader.setWicket("W");
                bowlerHeader.setRun("R");
                objectList.add(bowlerHeader);
                objectList.addAll(matchDetail.getBowlers());
            }
        } else if (matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.COMPLETE)) {
            // Complete: the result area replaces the live scorecard, and the status turns blue.
            llMatchWon.setVisibility(View.VISIBLE);
            llScoreCard.setVisibility(View.GONE);
            if (getActivity() != null)
                tvStatus.setTextColor(getResources().getColor(R.color.blue_500));

            // The man-of-the-match line appears only when the name is non-empty; otherwise its row
            // is hidden.
            if (matchDetail.getHeader().getMOM() != null && !matchDetail.getHeader().getMOM().equalsIgnoreCase("") && !matchDetail.getHeader().getMOM().isEmpty()) {
                llMom.setVisibility(View.VISIBLE);
                tvMom.setText("Man of the match : " + matchDetail.getHeader().getMOM());
            } else {
                llMom.setVisibility(View.GONE);
            }
            tvTeam1.setText(matchDetail.getTeam1().getsName());
            tvTeam2.setText(matchDetail.getTeam2().getsName());

            // Without a miniscore (no result) the id matches neither team and no runs are set.
            String batTeamId = matchDetail.getMiniscore() == null ? "" : matchDetail.getMiniscore().getBatteamid();
            // Batting team is team1: team1 gets batting score and overs, team2 gets bowling-side
            // figures. For example, batteamscore "250/8" and overs "50" give tvTeam1Run "250/8
            // (50)".
            if (batTeamId.equals(matchDetail.getTeam1().getId())) {
                tvTeam1Run.setText(String.format("%s (%s)",
                        matchDetail.getMiniscore().getBatteamscore(),
                        matchDetail.getMiniscore().getOvers()));
                tvTeam2Run.setText(String.format("%s (%s)",
                        matchDetail.getMiniscore().getBowlteamscore(),
                        matchDetail.getMiniscore().getBowlteamovers()));

                tvTeam1Run.setVisibility(View.VISIBLE);

                // The other team's line shows only when both its overs and score strings are
                // non-empty, for example when it has not batted in the innings the data covers.
                if (matchDetail.getMiniscore().getBowlteamovers() != null && !matchDetail.getMiniscore().getBowlteamovers().equals("") && !matchDetail.getMiniscore().getBowlteamscore().equals("")) {
                    tvTeam2Run.setVisibility(View.VISIBLE);
                } else {
                    tvTeam2Run.setVisibility(View.GONE);
                }
            } else if (batTeamId.equals(matchDetail.getTeam2().getId())) {
                tvTeam2Run.setText(String.format("%s (%s)",
                        matchDetail.getMiniscore().getBatteamscore(),
                        matchDetail.getMiniscore().getOvers()));
                tvTeam1Run.setText(String.format("%s (%s)",
                        matchDetail.getMiniscore().getBowlteamscore(),
                        matchDetail.getMiniscore().getBowlteamovers()));

                tvTeam2Run.setVisibility(View.VISIBLE);
                if (matchDetail.getMiniscore().getBowlteamovers() != null && !matchDetail.getMiniscore().getBowlteamovers().equals("") && !matchDetail.getMiniscore().getBowlteamscore().equals("")) {
                    tvTeam1Run.setVisibility(View.VISIBLE);
                } else {
                    tvTeam1Run.setVisibility(View.GONE);
                }
            }
        } else if (matchDetail.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.ABANDON)) {
            if (getActivity() != null)
                tvStatus.setTextColor(getResources().getColor(R.color.colorThree));
        }

        // Commentary lines come last in every state, including preview and complete; the adapter
        // decides per line whether it renders as commentary or as an over summary.
        objectList.addAll(matchDetail.getCommlines());
        // A full rebind, because the whole list was rebuilt rather than changed item by item.
        matchDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the countdown to the start time. Hours and minutes are derived from the gap between
     * start_time and now, and the start date is formatted for tvStarts.
     */
    private void setupCounter() {
        llCounter.setVisibility(View.VISIBLE);

        // start_time is in seconds, and appending "000" to the string turns it into milliseconds:
        // "1234" becomes 1234000. Long.parseLong throws NumberFormatException if the field is not
        // all digits.
        long start_time = Long.parseLong(matchDetail.getHeader().getStart_time() + "000");
        // Whole seconds to the start, truncated. Example: 5 h 7 m 20 s away is 18440 s, so hours
        // is 5, the remainder is 440, minutes is 7, and the text is "05h 07m".
        int diff_secs = (int) ((start_time - System.currentTimeMillis()) / 1000);
        int hours = diff_secs / 3600;
        // seconds left after whole hours
        diff_secs = (diff_secs - (hours * 3600));
        int minutes = diff_secs / 60;

        // Values under 10 get a leading zero. The text is built even when the branch below hides
        // it.
        String timeRemaining = (hours < 10 ? "0" + hours : hours) + "h " + (minutes < 10 ? "0" + minutes : minutes) + "m";

        // This tests the total time to the start, not the seconds left after whole hours. Under
        // 10 s away, or past the start, the countdown is hidden and the status shown instead.
        if (start_time - System.currentTimeMillis() < 10000) {
            tvRemainingTime.setVisibility(View.GONE);
            tvStarts.setVisibility(View.GONE);
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvRemainingTime.setText(timeRemaining);
            tvRemainingTime.setVisibility(View.VISIBLE);
            tvStarts.setVisibility(View.VISIBLE);
        }

        // Set regardless of the branch above, so the text is ready even while tvStarts is hidden;
        // the same seconds-to-milliseconds suffix is applied before formatting.
        tvStarts.setText(String.format("Starts on %s", DateConvertersCrick.FormatDate("EEE, MMM dd - hh:mm a", matchDetail.getHeader().getStart_time() + "000")));
    }

    /**
     * Request listener for one fetch. A success replaces all displayed data; an error reports it
     * as a toast or in place of the content.
     */
    class JsonParser implements ParsedRequestListener<MatchDetailModel> {
        @Override
        public void onResponse(MatchDetailModel response) {
            matchDetail = response;
            // Cleared before updateUI because updateUI only appends rows.
            objectList.clear();
            contentLoaded = true;
            // Swaps any earlier error message out for the content.
            llContent.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            commlines.clear();
            commlines.addAll(response.getCommlines());
            updateUI();

            // The spinner is stopped only after the UI is rebuilt, so it stays visible through the
            // update.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onError(ANError anError) {
            // Stops the spinner before the attachment check, so it stops even when the fragment is
            // no longer added.
            anError.printStackTrace();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The branches below need getResources and getContext, which require an attached
            // fragment.
            if (!isAdded())
                return;

            // The network cause is looked for two levels down, as the cause of the ANError's
            // cause; with no first-level cause, cause is null and the generic message is used.
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // ConnectException, SocketTimeoutException and UnknownHostException are all subclasses
            // of IOException, so the first test alone decides this branch.
            if (cause instanceof IOException || cause instanceof ConnectException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                // After a first load a toast keeps the last data on screen; before it, the content
                // area is replaced by the message.
                if (contentLoaded) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else {
                    llContent.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(getResources().getString(R.string.no_internet));
                }
            } else {
                // Other errors show the generic "something went wrong" text: as a toast after a
                // first load, or in place of the content when nothing has loaded yet.
                if (contentLoaded) {
                    Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
                } else {
                    llContent.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
                }
            }
        }
    }

    /**
     * Each run shows the spinner, fetches, and reposts the same runnable REFRESH_RATE ms later, so
     * exactly one post is pending until onDestroy removes it.
     */
    class SwipeRefresh implements Runnable {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            fetchLiveScore();
            handler.postDelayed(runnable, ConstantsCrick.REFRESH_RATE);
        }
    }

    /**
     * Renders objectList, mapping each object's class to one of seven layouts and reading
     * matchDetail when it binds the partnership row.
     */
    class MatchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type ids returned by getItemViewType and switched on when creating and binding
         * holders; ITEM_MORE is 0, the value the base class returns by default.
         */
        final int ITEM_MORE = 0;
        final int ITEM_HEADER_BATSMEN = 1;
        final int ITEM_VIEW_BATSMEN = 2;
        final int ITEM_HEADER_BOWLER = 3;
        final int ITEM_VIEW_BOWLER = 4;
        final int ITEM_SUMMARY = 5;
        final int ITEM_COMMENTARY = 6;

        @Override
        public int getItemViewType(int position) {
            Object o = objectList.get(position);
            // Classes are tested in a fixed order; the bowler header model is fully qualified
            // because the inner holder class has the same simple name.
            if (o instanceof MoreLayoutModel) {
                return ITEM_MORE;
            } else if (o instanceof BatsmanHeader) {
                return ITEM_HEADER_BATSMEN;
            } else if (o instanceof BatsmanModel) {
                return ITEM_VIEW_BATSMEN;
            } else if (o instanceof com.mivolia.livecricketscore.models.header.BowlerHeader) {
                return ITEM_HEADER_BOWLER;
            } else if (o instanceof BowlerModel) {
                return ITEM_VIEW_BOWLER;
            } else if (o instanceof OverSummaryModel) {
                return ITEM_SUMMARY;
            } else if (o instanceof CommentaryModel) {
                // A commentary line with text and an event other than "over-break" is a ball
                // comment. An empty text or an over break renders as an over summary from the same
                // model.
                CommentaryModel comment = (CommentaryModel) objectList.get(position);
                if (!comment.getCommtxt().isEmpty() && !comment.getEvent().equalsIgnoreCase("over-break")) {
                    return ITEM_COMMENTARY;
                } else {
                    return ITEM_SUMMARY;
                }
            }

            // The base class returns 0 for an object of any other class.
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case ITEM_HEADER_BATSMEN:
                    // Both header types share one layout, and both player row types share another;
                    // the holder classes differ only in their TextView types.
                    viewHolder = new BatsmenHeader(LayoutInflater.from(getContext()).inflate(R.layout.item_header_inaction_player_crick, parent, false));
                    break;
                case ITEM_VIEW_BATSMEN:
                    viewHolder = new BatsmenHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_inaction_player_crick, parent, false));
                    break;
                case ITEM_HEADER_BOWLER:
                    viewHolder = new BowlerHeader(LayoutInflater.from(getContext()).inflate(R.layout.item_header_inaction_player_crick, parent, false));
                    break;
                case ITEM_VIEW_BOWLER:
                    viewHolder = new BowlerHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_inaction_player_crick, parent, false));
                    break;
                case ITEM_SUMMARY:
                    viewHolder = new SummaryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_over_summary_crick, parent, false));
                    break;
                case ITEM_COMMENTARY:
                    viewHolder = new CommentaryHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_commentary_crick, parent, false));
                    break;
                case ITEM_MORE:
                    viewHolder = new MoreHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_more_crick, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's type, which RecyclerView matches to getItemViewType for
            // this position, so each cast below agrees with the object at that position.
            switch (holder.getItemViewType()) {
                case ITEM_MORE:
                    MoreHolder moreHolder = (MoreHolder) holder;
                    MoreLayoutModel model = (MoreLayoutModel) objectList.get(position);
                    moreHolder.tvPartnerShipTitle.setText(model.getPartnerShipTitle());
                    moreHolder.tvPartnerShipData.setText(model.getPartnerShipData());
                    moreHolder.tvOversLeftTitle.setText(model.getOversLeftTitle());
                    moreHolder.tvOversLeftData.setText(model.getOversLeftData());

                    // The partnership block is hidden when the text is null or empty; the model's
                    // titles are set either way.
                    if (model.getPartnerShipData() != null && !model.getPartnerShipData().isEmpty() && !model.getPartnerShipData().equals("")) {
                        moreHolder.llPartnerShip.setVisibility(View.VISIBLE);
                    } else {
                        moreHolder.llPartnerShip.setVisibility(View.GONE);
                    }

                    // Overs-left visibility reads matchDetail's miniscore, not the model. The row
                    // exists only when miniscore was non-null during updateUI, and "0" or "0.0"
                    // hides the block.
                    if (!matchDetail.getMiniscore().getOversleft().equals("0") && !matchDetail.getMiniscore().getOversleft().equals("0.0")) {
                        moreHolder.llOversLeft.setVisibility(View.VISIBLE);
                    } else {
                        moreHolder.llOversLeft.setVisibility(View.GONE);
                    }
                    break;
                case ITEM_HEADER_BATSMEN:
                    BatsmenHeader batsmenHeader = (BatsmenHeader) holder;
                    BatsmanHeader batsmanHeader = (BatsmanHeader) objectList.get(position);
                    batsmenHeader.tvCol1.setText(batsmanHeader.getTitle());
                    batsmenHeader.tvCol2.setText(batsmanHeader.getRun());
                    batsmenHeader.tvCol3.setText(batsmanHeader.getBall());
                    batsmenHeader.tvCol4.setText(batsmanHeader.getFours());
                    batsmenHeader.tvCol5.setText(batsmanHeader.getSixes());
                    break;
                case ITEM_VIEW_BATSMEN:
                    BatsmenHolder batsmenHolder = (BatsmenHolder) holder;
                    BatsmanModel batsman = (BatsmanModel) objectList.get(position);
                    batsmenHolder.tvCol1.setText(batsman.getsName());
                    batsmenHolder.tvCol2.setText(batsman.getRuns());
                    batsmenHolder.tvCol3.setText(batsman.getBallsFaced());
                    batsmenHolder.tvCol4.setText(batsman.getFours());
                    batsmenHolder.tvCol5.setText(batsman.getSixes());
                    batsmenHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case ITEM_HEADER_BOWLER:
                    BowlerHeader bowlerHeaderHolder = (BowlerHeader) holder;
                    com.mivolia.livecricketscore.models.header.BowlerHeader bowlerHeader = (com.mivolia.livecricketscore.models.header.BowlerHeader) objectList.get(position);
                    bowlerHeaderHolder.tvCol1.setText(bowlerHeader.getTitle());
                    bowlerHeaderHolder.tvCol2.setText(bowlerHeader.getOver());
                    bowlerHeaderHolder.tvCol3.setText(bowlerHeader.getMaiden());
                    bowlerHeaderHolder.tvCol4.setText(bowlerHeader.getRun());
                    bowlerHeaderHolder.tvCol5.setText(bowlerHeader.getWicket());
                    break;
                case ITEM_VIEW_BOWLER:
                    BowlerHolder bowlerHolder = (BowlerHolder) holder;
                    BowlerModel bowler = (BowlerModel) objectList.get(position);
                    bowlerHolder.tvCol1.setText(bowler.getsName());
                    bowlerHolder.tvCol2.setText(bowler.getOvers());
                    bowlerHolder.tvCol3.setText(bowler.getMaiden());
                    bowlerHolder.tvCol4.setText(bowler.getRuns());
                    bowlerHolder.tvCol5.setText(bowler.getWkts());
                    bowlerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case ITEM_SUMMARY:
                    SummaryHolder summaryHolder = (SummaryHolder) holder;
                    CommentaryModel summaryModel = (CommentaryModel) objectList.get(position);
                    // Over summary formats: over "12", score "85", wickets "3" give "OVER 12" and
                    // "85-3"; bowler figures read overs-maidens-runs-wickets, e.g. "4-0-28-1".
                    summaryHolder.tvOver.setText(String.format("OVER %s", summaryModel.getO_no()));
                    summaryHolder.tvRun.setText(String.format("%s-%s", summaryModel.getScore(), summaryModel.getWkts()));
                    summaryHolder.tvStrikerBatsman.setText(summaryModel.getBat_s_name());
                    summaryHolder.tvStrikerRun.setText(String.format("%s(%s)", summaryModel.getBat_s_runs(), summaryModel.getBat_s_balls()));
                    summaryHolder.tvNonStrikerBatsman.setText(summaryModel.getBat_ns_name());
                    summaryHolder.tvNonStrikerRun.setText(String.format("%s(%s)", summaryModel.getBat_ns_runs(), summaryModel.getBat_ns_balls()));
                    summaryHolder.tvStrikerBowler.setText(summaryModel.getBowl_name());
                    summaryHolder.tvSummary.setText(String.format("%s (%s RUNS)", summaryModel.getO_summary(), summaryModel.getRuns()));
                    summaryHolder.tvStrikerBowlerRun.setText(String.format("%s-%s-%s-%s", summaryModel.getBowl_overs(), summaryModel.getBowl_maidens(), summaryModel.getBowl_runs(), summaryModel.getBowl_wickets()));
                    break;
                case ITEM_COMMENTARY:
                    CommentaryHolder commentaryHolder = (CommentaryHolder) holder;
                    CommentaryModel commentaryModel = (CommentaryModel) objectList.get(position);
                    // The ball-number badge is hidden when the number is null or empty.
                    if (commentaryModel.getBallno() != null && !commentaryModel.getBallno().equalsIgnoreCase("")) {
                        commentaryHolder.tvBall.setText(commentaryModel.getBallno());
                        commentaryHolder.llBallLayout.setVisibility(View.VISIBLE);
                    } else {
                        commentaryHolder.llBallLayout.setVisibility(View.GONE);
                    }
                    if (commentaryModel.getCommtxt() != null) {
                        // Commentary text may contain HTML markup, which Html.fromHtml turns into
                        // styled text.
                        commentaryHolder.tvComment.setText(Html.fromHtml(commentaryModel.getCommtxt()));
                    }
                    // Made visible first because a recycled holder may have hidden it for an
                    // earlier row; only four, six, wicket and fifty events keep an icon.
                    commentaryHolder.ivEvent.setVisibility(View.VISIBLE);
                    if (commentaryModel.getEvent().equalsIgnoreCase("four")) {
                        commentaryHolder.ivEvent.setImageResource(R.drawable.ic_4);
                    } else if (commentaryModel.getEvent().equalsIgnoreCase("six")) {
                        commentaryHolder.ivEvent.setImageResource(R.drawable.ic_6);
                    } else if (commentaryModel.getEvent().equalsIgnoreCase("wicket")) {
                        commentaryHolder.ivEvent.setImageResource(R.drawable.ic_w);
                    } else if (commentaryModel.getEvent().equalsIgnoreCase("fifty")) {
                        commentaryHolder.ivEvent.setImageResource(R.drawable.ic_50);
                    } else {
                        commentaryHolder.ivEvent.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows objectList directly, so the list shows nothing until the first
            // response fills it.
            return objectList.size();
        }

        /**
         * Holds the partnership and overs-left blocks and their title and value views.
         */
        class MoreHolder extends RecyclerView.ViewHolder {
            LinearLayout llPartnerShip, llOversLeft;
            TextViewPlusCrick tvPartnerShipTitle, tvPartnerShipData, tvOversLeftTitle, tvOversLeftData;

            MoreHolder(View view) {
                super(view);
                llPartnerShip = view.findViewById(R.id.llPartnerShip);
                llOversLeft = view.findViewById(R.id.llOversLeft);
                tvPartnerShipTitle = view.findViewById(R.id.tvPartnerShipTitle);
                tvPartnerShipData = view.findViewById(R.id.tvPartnerShipData);
                tvOversLeftTitle = view.findViewById(R.id.tvOversLeftTitle);
                tvOversLeftData = view.findViewById(R.id.tvOversLeftData);

            }
        }

        /**
         * Holds one ball comment: text, ball-number badge and event icon.
         */
        class CommentaryHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvComment;
            TextViewPlusCrick tvBall;
            ImageView ivEvent;
            LinearLayout llBallLayout;

            CommentaryHolder(View view) {
                super(view);
                tvComment = view.findViewById(R.id.tvComments);
                tvBall = view.findViewById(R.id.tvBallNo);
                ivEvent = view.findViewById(R.id.ivEvent);
                llBallLayout = view.findViewById(R.id.llBallLayout);
            }
        }

        /**
         * Holds an over summary: over number, team score, both batsmen with runs and balls, and
         * the bowler's figures.
         */
        class SummaryHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvOver;
            TextViewPlusCrick tvSummary;
            TextViewPlusCrick tvTeam;
            TextViewPlusCrick tvRun;
            TextViewPlusCrick tvStrikerBatsman;
            TextViewPlusCrick tvNonStrikerBatsman;
            TextViewPlusCrick tvStrikerBowler;
            TextViewPlusCrick tvStrikerRun;
            TextViewPlusCrick tvNonStrikerRun;
            TextViewPlusCrick tvStrikerBowlerRun;

            SummaryHolder(View view) {
                super(view);
                tvOver = view.findViewById(R.id.tvOver);
                tvSummary = view.findViewById(R.id.tvSummary);
                tvTeam = view.findViewById(R.id.tvTeam);
                tvRun = view.findViewById(R.id.tvRun);
                tvStrikerBatsman = view.findViewById(R.id.tvStrikerBatsman);
                tvNonStrikerBatsman = view.findViewById(R.id.tvNonStrikerBatsman);
                tvStrikerBowler = view.findViewById(R.id.tvStrikerBowler);
                tvStrikerRun = view.findViewById(R.id.tvStrikerRun);
                tvNonStrikerRun = view.findViewById(R.id.tvNonStrikerRun);
                tvStrikerBowlerRun = view.findViewById(R.id.tvStrikerBowlerRun);
            }
        }

        /**
         * Holds one bowler row; columns 1 to 5 are bound to name, overs, maidens, runs and
         * wickets.
         */
        class BowlerHolder extends RecyclerView.ViewHolder {
            TextView tvCol1;
            TextView tvCol2;
            TextView tvCol3;
            TextView tvCol4;
            TextView tvCol5;

            BowlerHolder(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol2 = view.findViewById(R.id.tvCol2);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
            }
        }

        /**
         * Header holder for the bowler table; its name shadows the model class inside the adapter.
         */
        class BowlerHeader extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvCol1;
            TextViewPlusCrick tvCol2;
            TextViewPlusCrick tvCol3;
            TextViewPlusCrick tvCol4;
            TextViewPlusCrick tvCol5;

            BowlerHeader(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol2 = view.findViewById(R.id.tvCol2);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
            }
        }

        /**
         * Holds one batsman row; columns 1 to 5 are bound to name, runs, balls, fours and sixes.
         */
        class BatsmenHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvCol1;
            TextViewPlusCrick tvCol2;
            TextViewPlusCrick tvCol3;
            TextViewPlusCrick tvCol4;
            TextViewPlusCrick tvCol5;

            BatsmenHolder(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol2 = view.findViewById(R.id.tvCol2);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
            }
        }

        /**
         * Header holder for the batsman table, filled from the BatsmanHeader model.
         */
        class BatsmenHeader extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvCol1;
            TextViewPlusCrick tvCol2;
            TextViewPlusCrick tvCol3;
            TextViewPlusCrick tvCol4;
            TextViewPlusCrick tvCol5;

            BatsmenHeader(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol2 = view.findViewById(R.id.tvCol2);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
            }
        }
    }
}
