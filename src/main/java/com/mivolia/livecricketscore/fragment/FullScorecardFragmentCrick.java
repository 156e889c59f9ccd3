/*
 * Shows a cricket match's full scorecard in a list, fetches it again on a timer or on a pull to
 * refresh, and shows a native banner ad above or beside it. Each fetch goes through
 * AndroidNetworking and is parsed into a ScoreCardModel. JsonParse then flattens every innings
 * into objectList, one entry per row in display order, and ScoreCardAdapter picks a row layout
 * from each entry's class. A Handler re-posts SwipeRefresh every ConstantsCrick.REFRESH_RATE
 * milliseconds until onDestroy removes it. The ad is requested once when the view is created and
 * added to its container when it loads.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.InningDetail;
import com.mivolia.livecricketscore.models.PlayerModel;
import com.mivolia.livecricketscore.models.ScoreCardModel;
import com.mivolia.livecricketscore.models.header.BatsmanHeader;
import com.mivolia.livecricketscore.models.header.BowlerHeader;
import com.mivolia.livecricketscore.models.header.FallOfWicketHeader;
import com.mivolia.livecricketscore.models.header.InningHeader;
import com.mivolia.livecricketscore.models.header.YetToBatHeader;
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

/**
 * Fragment that owns the scorecard list, its refresh loop and the banner ad, and also acts as the
 * ad's listener.
 */
public class FullScorecardFragmentCrick extends Fragment implements NativeAdListener{
    /**
     * Panel shown in place of llContent when there is no header or no innings data, or when the
     * first fetch fails.
     */
    LinearLayout llMatchNotStarted;
    /**
     * Holds the SwipeRefresh instance; SwipeRefresh re-posts this same field, so onDestroy can
     * cancel the loop through it.
     */
    Runnable runnable;
    Handler handler;
    Activity activity;
    /**
     * Flat list of rows rebuilt on each successful response and read by every adapter method. It
     * mixes header objects and InningDetail items, so an entry's class alone decides its row type.
     */
    List<Object> objectList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Latest parsed response; getPlayerName and updateUI read it, so it must be assigned before
     * either is called.
     */
    ScoreCardModel scoreCard;
    /**
     * Path passed from the fragment arguments to ConnectApiCrick.getScoreCard to build the request
     * URL; stays null if no arguments were supplied.
     */
    String dataPath;
    int position= 0;
    private static final String TAG = "FullScorecard";
    /**
     * Count of successful responses handled. While it is zero no scorecard has been shown yet, so
     * onError replaces the content with a message instead of showing a toast.
     */
    int times = 0;
    ScoreCardAdapter adapter;
    RelativeLayout llContent;
    SwipeRefreshLayout swipeRefreshLayout;
    TextViewPlusCrick tvStatus,tvMessage;

    private NativeBannerAd mNativeBannerAd;
    private LinearLayout mAdView;
    private RelativeLayout mNativeBannerAdContainer;
    private RelativeLayout mAdChoicesContainer;
    private AdChoicesView mAdChoicesView;
    /**
     * Guards the single addView of mAdView into its container, because onAdLoaded may run more
     * than once for the same ad.
     */
    private boolean isAdViewAdded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that the ad code and the response guard can use the host activity.
        activity = getActivity();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here rather than in onCreate; every fetch uses dataPath, and the first fetch starts
        // in onViewCreated, after this method returns.
        if (getArguments() != null) {
            dataPath = getArguments().getString("dataPath");
        }
        // Inflate the layout for this fragment
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_scorecard_new_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views must be looked up first, because the listener, the adapter and the first fetch all
        // use the fields that initViews fills.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListener();
        adapter = new ScoreCardAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The first fetch runs at once; autoRefreshMatch must run before postDelayed so that the
        // post schedules a real SwipeRefresh and not a null field.
        fetchScoreCard();
        autoRefreshMatch();
        handler.postDelayed(runnable, ConstantsCrick.REFRESH_RATE);
        // Inflate the ad view.
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // Create a native banner ad request with the placement ID.
        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        // Initiate a request to load an ad.
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    /**
     * Copies the loaded ad's text fields into the inflated ad layout and registers the layout for
     * impressions and clicks. Only the call-to-action button is passed as clickable, so taps
     * elsewhere on the unit are not registered as ad clicks here.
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
        // The button stays in the layout when hidden (INVISIBLE rather than GONE), so the row
        // keeps its width whether or not the ad has a call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    @Override
    public void onError(Ad ad, AdError adError) { }

    @Override
    public void onAdLoaded(Ad ad) {

        // Ads other than the current request are ignored; this includes every callback after
        // onDestroy has set the field to null.
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            // Ignore ads other than the current request
            return;
        }
        // Only the first load attaches mAdView; adding the same view a second time would throw,
        // because it would already have a parent.
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // Unregister last ad
        mNativeBannerAd.unregisterView();
        // The AdChoices badge is created once and kept at index 0 of its container for later
        // loads.
        if (mAdChoicesView == null) {
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }
        // Inflate Native Banner Ad into Container
        inflateAd(mNativeBannerAd, mAdView, activity);
        // Logs which ad part was pressed. Returning false leaves the touch unconsumed, so the ad's
        // own click handling still runs.
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d(TAG, "Call to action button clicked");
                            break;
                        case R.id.native_icon_view:
                            Log.d(TAG, "Main image clicked");
                            break;
                        default:
                            Log.d(TAG, "Other ad component clicked");
                            break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) { }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void onDestroy() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            Log.e("DEBUG", "Scorecard destroyed");
        }

        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        super.onDestroy();
    }
    /**
     * Only creates the runnable; the caller schedules it.
     */
    private void autoRefreshMatch() {
        runnable = new SwipeRefresh();
    }

    /**
     * Shows the refresh spinner and starts an asynchronous GET. JsonParse receives the parsed
     * model or the error on a later callback, where the spinner is turned off again.
     */
    private void fetchScoreCard() {
        swipeRefreshLayout.setRefreshing(true);
        AndroidNetworking.get(ConnectApiCrick.getScoreCard(getContext(), dataPath)).build().getAsObject(ScoreCardModel.class, new JsonParse());
    }

    /**
     * Colours and fills the status line from the match header. States equal to PREVIEW or ABANDON,
     * ignoring case, leave the colour unchanged. COMPLETE turns it blue, and any other state (for
     * example a match in progress) turns it red, provided the fragment still has an activity to
     * resolve colours from.
     */
    private void updateUI() {
        if (scoreCard.getHeader() != null && scoreCard.getHeader().getMchState() != null) {
            if (!scoreCard.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.PREVIEW) && !scoreCard.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.ABANDON) && (getActivity() != null)) {
                if (scoreCard.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.PREVIEW)) {
                    tvStatus.setTextColor(getResources().getColor(R.color.colorOne));
                } else if (scoreCard.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.COMPLETE)) {
                    tvStatus.setTextColor(getResources().getColor(R.color.blue_500));
                }else if(scoreCard.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.ABANDON)){
                    tvStatus.setTextColor(getResources().getColor(R.color.colorThree));
                } else  {
                    tvStatus.setTextColor(getResources().getColor(R.color.red_500));
                }
            }
        }
        // With an empty additional status only the main status is shown. Otherwise the two are
        // joined, so an additional status "Day 2" and a status "Stumps" give "Day 2 - Stumps".
        if(scoreCard.getHeader().getAddnStatus().isEmpty()){
            tvStatus.setText(String.format("%s", scoreCard.getHeader().getStatus()));
        }else {
            tvStatus.setText(String.format("%s - %s", scoreCard.getHeader().getAddnStatus(), scoreCard.getHeader().getStatus()));
        }

    }

    /**
     * Looks up a player's first name by id. indexOf relies on PlayerModel.equals, so a match
     * depends on how that equality treats a model built from the id alone. An id not found yields
     * an empty string, so the row shows a blank name.
     */
    private String getPlayerName(String id) {
        int index = scoreCard.getPlayers().indexOf(new PlayerModel(id));
        if (index >= 0)
            return scoreCard.getPlayers().get(index).getfName();
        else
            return "";
    }

    private void setListener() {
        // A pull to refresh starts the same fetch as the timer, and the same JsonParse handles the
        // result.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchScoreCard();
            }
        });
    }

    private void initViews(View view) {
        tvMessage = view.findViewById(R.id.tvMessage);
        recyclerView = view.findViewById(R.id.rvScoreCard);
        // Container for the native banner ad
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvStatus = view.findViewById(R.id.tvStatus);
        llContent = view.findViewById(R.id.llContent);
        llMatchNotStarted = view.findViewById(R.id.llMatchNotStarted);
    }

    /**
     * Receives each fetch result and turns the scorecard into the flat row list the adapter draws.
     */
    class JsonParse implements ParsedRequestListener<ScoreCardModel> {
        @Override
        public void onResponse(ScoreCardModel response) {
            // Responses that arrive after the fragment has left its activity are dropped, because
            // the steps below touch views and resources.
            if (activity != null && isAdded()) {
                times++;
                scoreCard = response;
                swipeRefreshLayout.setRefreshing(false);
                // The list is rebuilt from scratch on each response, so rows from the previous
                // fetch never remain.
                objectList.clear();
                // No header means nothing to show yet; the cleared list is still pushed to the
                // adapter at the end, so the list ends up empty.
                if (scoreCard.getHeader() == null) {
                    llContent.setVisibility(View.GONE);
                    llMatchNotStarted.setVisibility(View.VISIBLE);
                } else {
                    updateUI();
                    if (response.getInnings() != null) {
                        llContent.setVisibility(View.VISIBLE);
                        llMatchNotStarted.setVisibility(View.GONE);
                        // Innings are taken in order from first to fourth, up to the header's
                        // innings count; Integer.valueOf throws NumberFormatException if that
                        // count is not numeric text.
                        for (int i = 1; i <= Integer.valueOf(response.getHeader().getNoOfIngs()); i++) {
                            position = position + 1;
                            InningDetail innings = new InningDetail();
                            if (i == 1) {
                                innings = response.getInnings().getFirst();
                            } else if (i == 2) {
                                innings = response.getInnings().getSecond();
                            } else if (i == 3) {
                                innings = response.getInnings().getThird();
                            } else if (i == 4) {
                                innings = response.getInnings().getFourth();
                            }

                            InningHeader inningHeader = new InningHeader();
                            // Innings title and score line; for example 245 runs, 6 wickets and
                            // 50.0 overs give the subtitle "245 - 6 (50.0)".
                            inningHeader.setTitle(innings.getBattingteam() + " " + innings.getInnDesc());
                            inningHeader.setSubTitle(innings.getRuns()+" - "+innings.getWickets()+" ("+innings.getOvers()+")");
                            objectList.add(inningHeader);

                            // Rows for one innings are added in this fixed order: innings header,
                            // batting header and batsmen, extras, total, did-not-bat, bowling
                            // header and bowlers, fall-of-wickets header and entries. With 11
                            // batsmen, 5 bowlers and 3 wickets that makes 26 rows, counting the
                            // optional did-not-bat row.
                            if (innings.getBatsmen() != null) {
                                BatsmanHeader batsmanHeader = new BatsmanHeader();
                                batsmanHeader.setTitle("Batsman");
                                batsmanHeader.setRun("R");
                                batsmanHeader.setBall("B");
                                batsmanHeader.setFours("4s");
                                batsmanHeader.setSixes("6s");
                                batsmanHeader.setSr("SR");
                                objectList.add(batsmanHeader);
                                // Names are written onto the model objects before they are added,
                                // because the adapter shows getName() and the response carries
                                // only player ids.
                                for (int m = 0; m < innings.getBatsmen().size(); m++) {
                                    innings.getBatsmen().get(m).setName(getPlayerName(innings.getBatsmen().get(m).getBatsmanId()));
                                }
                                objectList.addAll(innings.getBatsmen());
                            }

                            if (innings.getExtras() != null) {
                                objectList.add(innings.getExtras());
                            }
                            if (innings.getTotal() != null) {
                                objectList.add(innings.getTotal());
                            }

                            // The did-not-bat row is skipped when the value is null or empty.
                            if (innings.getNextbatsman() != null && !innings.getNextbatsman().isEmpty() && !innings.getNextbatsman().equals("")) {
                                YetToBatHeader yetToBatHeader = new YetToBatHeader();
                                yetToBatHeader.setTitle(getResources().getString(R.string.did_not_bat));
                                yetToBatHeader.setSubTitle(innings.getNextbatsman());
                                objectList.add(yetToBatHeader);
                            }
                            if (innings.getBowlers() != null) {
                                BowlerHeader bowlerHeader = new BowlerHeader();
                                bowlerHeader.setTitle("Bowler");
                                bowlerHeader.setOver("O");
                                bowlerHeader.setMaiden("M");
                                bowlerHeader.setRun("R");
                                bowlerHeader.setWicket("W");
                                bowlerHeader.setEconomy("ER");
                                objectList.add(bowlerHeader);
                                for (int n = 0; n < innings.getBowlers().size(); n++) {
                                    innings.getBowlers().get(n).setName(getPlayerName(innings.getBowlers().get(n).getBowlerId()));
                                }
                                objectList.addAll(innings.getBowlers());

                            }
                            // The fall-of-wickets section is added only when at least one wicket
                            // has fallen, so an unbroken innings has no empty header.
                            if (innings.getFow() != null && innings.getFow().size() > 0) {
                                FallOfWicketHeader fallOfWicketHeader = new FallOfWicketHeader();
                                fallOfWicketHeader.setTitle("Fall of Wickets");
                                fallOfWicketHeader.setScore("Score");
                                fallOfWicketHeader.setOver("Over");
                                objectList.add(fallOfWicketHeader);

                                for (int f = 0; f < innings.getFow().size(); f++) {
                                    innings.getFow().get(f).setName(getPlayerName(innings.getFow().get(f).getOutBatsmanId()));
                                }
                                objectList.addAll(innings.getFow());
                    }
                }
                    } else {
                        llContent.setVisibility(View.GONE);
                        llMatchNotStarted.setVisibility(View.VISIBLE);
                    }
            }
                // Runs for every response that passes the guard, whichever branch built the list,
                // so the adapter always shows the current contents of objectList.
                adapter.notifyDataSetChanged();

        }
        }

        @Override
        public void onError(ANError anError) {
            // The spinner is stopped before the isAdded check, so it does not keep spinning even
            // when the rest of this handler is skipped.
            swipeRefreshLayout.setRefreshing(false);
            if (!isAdded()) {
                return;
            }
            // Without any earlier successful load there is nothing worth keeping on screen, so the
            // content panel gives way to the message panel.
            if (times == 0) {
                llContent.setVisibility(View.GONE);
                llMatchNotStarted.setVisibility(View.VISIBLE);
            }
            // Server error responses carry no underlying cause
            Throwable cause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // ConnectException, SocketTimeoutException and UnknownHostException all extend
            // IOException, so the first test alone already catches every connectivity failure
            // listed here.
            if (cause instanceof IOException || cause instanceof ConnectException
                    || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                // On the first load the message goes into the panel. After that a toast is used,
                // so the last scorecard stays visible.
                if (times == 0) {
                    tvMessage.setText(getResources().getString(R.string.check_internet));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other failure, such as a server error with no nested cause, shows the
                // no-record message in the panel. That panel is visible only if no load has
                // succeeded yet.
                tvMessage.setText(getResources().getString(R.string.no_record));
            }
        }
    }

    /**
     * Adapter over objectList that maps each entry's class to one of ten row layouts and binds
     * that entry's fields into the row.
     */
    class ScoreCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type codes for the ten row kinds. They start at 1, so none of them equals the
         * default type 0 that getItemViewType returns for an unknown class.
         */
        final int INNING_HEADER = 1;
        final int BATSMAN_HEADER = 2;
        final int BATSMAN = 3;
        final int EXTRAS = 4;
        final int TOTAL = 5;
        final int YETTOBAT = 6;
        final int BOWLER_HEADER=7;
        final int BOWLER=8;
        final int FOW_HEADER =9;
        final int FOW = 10;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case INNING_HEADER:
                    return new InningHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_inning_crick, parent, false));
                case BATSMAN_HEADER:
                    return new BatsmanHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_batsman_crick, parent, false));
                case BATSMAN:
                    return new BatsmanViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_batsman_crick, parent, false));
                case EXTRAS:
                    return new ExtrasViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_extras_crick, parent, false));
                case TOTAL:
                    return new TotalViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_total_crick, parent, false));
                case YETTOBAT:
                    return new NextBatsmanViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_nextbatsman_crick, parent, false));
                case BOWLER_HEADER:
                    return new BowlerHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_bowler_crick, parent, false));
                case BOWLER:
                    return new BowlerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_bowler_crick, parent, false));
                case FOW_HEADER:
                    return new FOWHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_fow_crick, parent, false));
                case FOW:
                    return new FOWViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_fow_crick, parent, false));
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            if (objectList.get(position) instanceof InningHeader) {
                return INNING_HEADER;
            } else if (objectList.get(position) instanceof BatsmanHeader) {
                return BATSMAN_HEADER;
            }else if (objectList.get(position) instanceof InningDetail.Batsman) {
                    return BATSMAN;
                }
            else if (objectList.get(position) instanceof InningDetail.Extras) {
                return EXTRAS;
                }
            else if (objectList.get(position) instanceof InningDetail.Total) {
                return TOTAL;
                }else if (objectList.get(position) instanceof YetToBatHeader) {
                return YETTOBAT;
                }else if (objectList.get(position) instanceof BowlerHeader) {
                return BOWLER_HEADER;
            }else if (objectList.get(position) instanceof InningDetail.Bowler) {
                return BOWLER;
            }else if (objectList.get(position) instanceof FallOfWicketHeader) {
                return FOW_HEADER;
            }else if (objectList.get(position) instanceof InningDetail.Fow) {
                return FOW;
                }

            return super.getItemViewType(position);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case INNING_HEADER:
                    InningHeaderViewHolder inningHeaderViewHolder = (InningHeaderViewHolder) holder;
                    InningHeader inningHeader = (InningHeader) objectList.get(position);
                    inningHeaderViewHolder.tvTitle.setText(inningHeader.getTitle());
                    inningHeaderViewHolder.tvSubTitle.setText(inningHeader.getSubTitle());
                    break;
                case BATSMAN_HEADER:
                    BatsmanHeaderViewHolder batsmanHeaderViewHolder = (BatsmanHeaderViewHolder) holder;
                    BatsmanHeader batsmanHeader = ( BatsmanHeader) objectList.get(position);
                    batsmanHeaderViewHolder.tvTitle.setText(batsmanHeader.getTitle());
                    batsmanHeaderViewHolder.tvRun.setText(batsmanHeader.getRun());
                    batsmanHeaderViewHolder.tvBall.setText(batsmanHeader.getBall());
                    batsmanHeaderViewHolder.tv4s.setText(batsmanHeader.getFours());
                    batsmanHeaderViewHolder.tv6s.setText(batsmanHeader.getSixes());
                    batsmanHeaderViewHolder.tvSr.setText(batsmanHeader.getSr());
                    break;
                case BATSMAN:
                    BatsmanViewHolder batsmanViewHolder = (BatsmanViewHolder) holder;
                    InningDetail.Batsman batsman = (InningDetail.Batsman) objectList.get(position);
                    batsmanViewHolder.tvTitle.setText(batsman.getName());
                    batsmanViewHolder.tvRun.setText(batsman.getRun());
                    batsmanViewHolder.tvBall.setText(batsman.getBall());
                    batsmanViewHolder.tv4s.setText(batsman.getFour());
                    batsmanViewHolder.tv6s.setText(batsman.getSix());
                    batsmanViewHolder.tvSr.setText(batsman.getSr());
                    batsmanViewHolder.tvOutDesc.setText(batsman.getOutdescription());
                    batsmanViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case EXTRAS:
                    ExtrasViewHolder extrasViewHolder = (ExtrasViewHolder) holder;
                    InningDetail.Extras extras = (InningDetail.Extras) objectList.get(position);
                    extrasViewHolder.tvTitle.setText("Extras");
                    extrasViewHolder.tvRun.setText(extras.getTotal());
                    // Breakdown of the extras into byes, leg byes, wides, no-balls and penalties;
                    // for example "b 4, lb 2, w 7, nb 1, p 0".
                    extrasViewHolder.tvSubTitle.setText(String.format("b %s, lb %s, w %s, nb %s, p %s", extras.getByes(), extras.getLegByes(), extras.getWideBalls(), extras.getNoBalls(), extras.getPenalty()));
                    break;
                case TOTAL:
                    TotalViewHolder totalViewHolder = (TotalViewHolder) holder;
                    InningDetail.Total total = (InningDetail.Total) objectList.get(position);
                    // For example 245 runs, 6 wickets and 50.0 overs give "245-6 (50.0)", with
                    // "CRR 4.90" on the rate line.
                    totalViewHolder.tvRun.setText(String.format("%s-%s (%s)", total.getRuns(), total.getWickets(), total.getOvers()) );
                    totalViewHolder.tvCrr.setText(String.format("CRR %s", total.getRurrate()));
                    break;
                case YETTOBAT:
                    NextBatsmanViewHolder nextBatsmanViewHolder = (NextBatsmanViewHolder) holder;
                   YetToBatHeader  yetToBatHeader = (YetToBatHeader ) objectList.get(position);
                    nextBatsmanViewHolder.tvTitle.setText(yetToBatHeader.getTitle());
                    nextBatsmanViewHolder.tvSubTitle.setText(yetToBatHeader.getSubTitle());
                    break;
                case BOWLER_HEADER:
                    BowlerHeaderViewHolder bowlerHeaderViewHolder =  (BowlerHeaderViewHolder) holder;
                    BowlerHeader  bowlerHeader = (BowlerHeader) objectList.get(position);
                    bowlerHeaderViewHolder.tvTitle.setText(bowlerHeader.getTitle());
                    bowlerHeaderViewHolder.tvEr.setText(bowlerHeader.getEconomy());
                    bowlerHeaderViewHolder.tvWicket.setText(bowlerHeader.getWicket());
                    bowlerHeaderViewHolder.tvMaiden.setText(bowlerHeader.getMaiden());
                    bowlerHeaderViewHolder.tvOver.setText(bowlerHeader.getOver());
                    bowlerHeaderViewHolder.tvRun.setText(bowlerHeader.getRun());
                    break;
                case BOWLER:
                    BowlerViewHolder bowlerViewHolder = (BowlerViewHolder) holder;
                    InningDetail.Bowler bowler = (InningDetail.Bowler) objectList.get(position);
                    bowlerViewHolder.tvTitle.setText(bowler.getName());
                    // Fills the bowler row's economy column from the bowler model's getSr value.
                    bowlerViewHolder.tvEr.setText(bowler.getSr());
                    bowlerViewHolder.tvWicket.setText(bowler.getWicket());
                    bowlerViewHolder.tvMaiden.setText(bowler.getMaiden());
                    bowlerViewHolder.tvOver.setText(bowler.getOver());
                    bowlerViewHolder.tvRun.setText(bowler.getRun());
                    bowlerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
                case FOW_HEADER:
                    FOWHeaderViewHolder fowHeaderViewHolder = (FOWHeaderViewHolder) holder;
                    FallOfWicketHeader  fallOfWicketHeader = (FallOfWicketHeader) objectList.get(position);
                    fowHeaderViewHolder.tvOver.setText(fallOfWicketHeader.getOver());
                    fowHeaderViewHolder.tvTitle.setText(fallOfWicketHeader.getTitle());
                    fowHeaderViewHolder.tvScore.setText(fallOfWicketHeader.getScore());
                    break;
                case FOW:
                    FOWViewHolder fowViewHolder = (FOWViewHolder) holder;
                    InningDetail.Fow fow = (InningDetail.Fow) objectList.get(position);
                    fowViewHolder.tvOver.setText(fow.getOvernbr());
                    fowViewHolder.tvTitle.setText(fow.getName());
                    // Team score at the fall, then the wicket number, for example "120-3".
                    fowViewHolder.tvScore.setText(String.format("%s-%s", fow.getRun(), fow.getWicketnbr()));
                    fowViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        /**
         * Each view holder below finds its child views once, so binding only sets text. Each
         * header holder uses the same view ids as the row it labels.
         */
        class TotalViewHolder extends RecyclerView.ViewHolder {
            /**
             * tvTitle is looked up but not set during binding, so it keeps whatever text the
             * layout gives it.
             */
            TextViewPlusCrick tvTitle, tvRun, tvCrr;

            TotalViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvRun = itemView.findViewById(R.id.tvRun);
                tvCrr = itemView.findViewById(R.id.tvCrr);
            }
        }

        class NextBatsmanViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvSubTitle, tvTitle;

            NextBatsmanViewHolder(View itemView) {
                super(itemView);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }
        }

        class InningHeaderViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvSubTitle;

            InningHeaderViewHolder(View itemView) {
                super(itemView);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }
        }
        class FOWViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvScore, tvOver;

            FOWViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvScore = itemView.findViewById(R.id.tvScore);
                tvOver = itemView.findViewById(R.id.tvOver);

            }
        }

        class FOWHeaderViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvScore, tvOver;

            FOWHeaderViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvScore = itemView.findViewById(R.id.tvScore);
                tvOver = itemView.findViewById(R.id.tvOver);
            }
        }

        class ExtrasViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvRun, tvSubTitle;

            ExtrasViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvRun = itemView.findViewById(R.id.tvRun);
                tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            }
        }

        class BowlerViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvRun, tvWicket, tvOver, tvMaiden, tvEr;

            BowlerViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvRun = itemView.findViewById(R.id.tvRun);
                tvWicket = itemView.findViewById(R.id.tvWicket);
                tvOver = itemView.findViewById(R.id.tvOver);
                tvMaiden = itemView.findViewById(R.id.tvMaiden);
                tvEr = itemView.findViewById(R.id.tvEr);
            }
        }

        class BowlerHeaderViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle, tvRun, tvWicket, tvOver, tvMaiden, tvEr;

            BowlerHeaderViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvRun = itemView.findViewById(R.id.tvRun);
                tvWicket = itemView.findViewById(R.id.tvWicket);
                tvOver = itemView.findViewById(R.id.tvOver);
                tvMaiden = itemView.findViewById(R.id.tvMaiden);
                tvEr = itemView.findViewById(R.id.tvEr);
            }
        }

        class BatsmanViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle,tvRun,tvBall,tv4s,tv6s,tvSr, tvOutDesc;
            BatsmanViewHolder(View itemView) {
                super(itemView);
                tvTitle=itemView.findViewById(R.id.tvTitle);
                tvRun=itemView.findViewById(R.id.tvRun);
                tvBall=itemView.findViewById(R.id.tvBall);
                tv4s=itemView.findViewById(R.id.tv4s);
                tv6s=itemView.findViewById(R.id.tv6s);
                tvSr=itemView.findViewById(R.id.tvSr);
                tvOutDesc=itemView.findViewById(R.id.tvOutDesc);
            }
        }
        class BatsmanHeaderViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTitle,tvRun,tvBall,tv4s,tv6s,tvSr;
            BatsmanHeaderViewHolder(View itemView) {
                super(itemView);
                tvTitle=itemView.findViewById(R.id.tvTitle);
                tvRun=itemView.findViewById(R.id.tvRun);
                tvBall=itemView.findViewById(R.id.tvBall);
                tv4s=itemView.findViewById(R.id.tv4s);
                tv6s=itemView.findViewById(R.id.tv6s);
                tvSr=itemView.findViewById(R.id.tvSr);
            }
        }
    }

    /**
     * One refresh tick: it shows the spinner, fetches, and schedules the next tick through the
     * runnable field. Removing that field's callbacks in onDestroy therefore ends the chain.
     */
    class SwipeRefresh implements Runnable {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            fetchScoreCard();
            handler.postDelayed(runnable, ConstantsCrick.REFRESH_RATE);
        }
    }
}
