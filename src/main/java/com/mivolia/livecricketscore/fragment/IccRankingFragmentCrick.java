/*
 * Shows one cricket ranking list in a RecyclerView. The list holds player or team rows, chosen by
 * the integer "selection" argument, for the Test, ODI or T20 format picked in a radio group, and a
 * native banner ad goes into its container once one loads. fetchRanking downloads the whole player
 * or team ranking response, caches it in rank and passes it to updateView, which copies the rows
 * for the chosen format into objectList. Both inner adapters read that same objectList, so the
 * adapter in use is notified after the list is refilled. After the first successful response,
 * format switches and pull-to-refresh rebuild the list from the cached rank instead of downloading
 * again. The ad is requested in onViewCreated, bound in onAdLoaded and released in onDestroy.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.header.RankPlayerHeader;
import com.mivolia.livecricketscore.models.header.RankTeamHeader;
import com.mivolia.livecricketscore.models.ranking.PlayerRanking;
import com.mivolia.livecricketscore.models.ranking.RankForRanking;
import com.mivolia.livecricketscore.models.ranking.TeamRanking;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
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
import java.util.List;

import static com.mivolia.livecricketscore.utility.ConstantsCrick.ODI;
import static com.mivolia.livecricketscore.utility.ConstantsCrick.T20;
import static com.mivolia.livecricketscore.utility.ConstantsCrick.TEST;

/**
 * Also acts as the listener for its own native banner ad, so the ad callbacks below run against
 * this fragment's views and fields.
 */
public class IccRankingFragmentCrick extends Fragment implements NativeAdListener {

    private static final String TAG = "IccRankingFragmentCrick";

    /**
     * Host activity captured in onCreate; used as the Context for the native banner ad and its
     * AdChoicesView.
     */
    Activity activity;
    /**
     * Which list is shown, read from the "selection" argument: 0 batting, 1 bowling, 2 all-rounder
     * player ranks, 3 team ranks, as updateView's branches read them.
     */
    int position;
    /**
     * Last successful response, null until one arrives; it carries every format, so once set,
     * format changes are served from it without a new request.
     */
    RankForRanking rank;

    /**
     * Rows for the RecyclerView, shared by both adapters; holds header objects mixed with
     * PlayerRanking or TeamRanking entries.
     */
    List<Object> objectList = new ArrayList<>();

    /**
     * Only one of the two adapters is created, depending on position; the other stays null, which
     * is why fetchRanking null-checks both.
     */
    PlayerAdapter playerAdapter;
    TeamRankingAdapter teamRankingAdapter;

    TextViewPlusCrick tvMessage;
    RecyclerView recyclerView;

    /**
     * Inflated ad layout; it is attached to mNativeBannerAdContainer only when the first ad loads.
     */
    private LinearLayout mAdView;

    SwipeRefreshLayout swipeRefreshLayout;

    RadioGroup rgFormat;
    RadioButton rbOdi, rbTest, rbT20;

    /**
     * Chooses how a failed request is reported: a toast when true, the inline tvMessage when
     * false.
     */
    boolean contentLoaded = false;

    @Nullable
    private NativeBannerAd mNativeBannerAd;

    /**
     * Keeps mAdView from being added to its container a second time when another ad loads.
     */
    private boolean isAdViewAdded;

    private RelativeLayout mAdChoicesContainer;

    private RelativeLayout mNativeBannerAdContainer;

    /**
     * Created on the first loaded ad and reused for later loads.
     */
    @Nullable
    private AdChoicesView mAdChoicesView;


    /**
     * The framework recreates fragments through a public no-argument constructor, so all input
     * must come through the argument Bundle read in onCreateView.
     */
    public IccRankingFragmentCrick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; a Bundle without the "selection" key yields 0, the
        // batting list.
        position = getArguments().getInt("selection");
        return inflater.inflate(R.layout.fragment_ranking_new_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up first because everything below, including the ad container used when
        // inflating mAdView, depends on them.
        initViews(view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Position 3 is the team list; every other value gets the player adapter, though
        // updateView only fills rows for 0, 1 and 2.
        if (position == 3) {
            teamRankingAdapter = new TeamRankingAdapter();
            recyclerView.setAdapter(teamRankingAdapter);
        } else {
            playerAdapter = new PlayerAdapter();
            recyclerView.setAdapter(playerAdapter);
        }
        // Test is the starting format, matching the radio button checked in setListeners.
        fetchRanking(TEST);

        setListeners();

        // The container is passed only for layout params; with attachToRoot false nothing appears
        // until onAdLoaded adds the view.
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        isAdViewAdded = false;
        mAdChoicesView = null;

        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);

        // The placement id comes from a string resource; this fragment receives the load
        // callbacks.
        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    @Override
    public void onDestroy() {
        // Nulling the field makes a late onAdLoaded fail its null check and return without
        // touching views.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        super.onDestroy();
    }

    private void setListeners() {
        // Test is checked before the listener is attached, so this does not fire CheckedChange and
        // start a second request alongside the one from onViewCreated.
        rbTest.setChecked(true);
        rgFormat.setOnCheckedChangeListener(new CheckedChange());
        swipeRefreshLayout.setOnRefreshListener(new Refresh());
    }

    /**
     * On a format change, rebuilds from the cached rank when present, otherwise requests the
     * ranking, which then shows the newly chosen format.
     */
    class CheckedChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == R.id.rbTest) {
                if (rank != null) {
                    updateView(TEST);
                } else {
                    fetchRanking(TEST);
                }
            } else if (id == R.id.rbOdi) {
                if (rank != null) {
                    updateView(ODI);
                } else {
                    fetchRanking(ODI);
                }
            } else if (id == R.id.rbT20) {
                if (rank != null) {
                    updateView(T20);
                } else {
                    fetchRanking(T20);
                }
            } else {
                Log.d("T20", "T20");
            }
        }
    }

    /**
     * Because the cached rank is used whenever one exists, a refresh only reaches the network
     * while no response has succeeded yet; otherwise it redraws the checked format, and updateView
     * stops the spinner.
     */
    class Refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            int id = rgFormat.getCheckedRadioButtonId();
            if (id == R.id.rbTest) {
                if (rank != null) {
                    updateView(TEST);
                } else {
                    fetchRanking(TEST);
                }
            } else if (id == R.id.rbOdi) {
                if (rank != null) {
                    updateView(ODI);
                } else {
                    fetchRanking(ODI);
                }
            } else if (id == R.id.rbT20) {
                if (rank != null) {
                    updateView(T20);
                } else {
                    fetchRanking(T20);
                }
            } else {
                Log.d("T20", "T20");
            }
        }
    }

    /**
     * Clears the list and notifies whichever adapter exists so old rows vanish while the request
     * runs. The same endpoint returns all formats, and format only picks which part updateView
     * shows. Example: fetchRanking(ODI) at position 1 requests the "player" ranking and then
     * displays the ODI bowling rows.
     */
    private void fetchRanking(int format) {
        tvMessage.setVisibility(View.GONE);
        objectList.clear();
        if (playerAdapter != null) {
            playerAdapter.notifyDataSetChanged();
        }
        if (teamRankingAdapter != null) {
            teamRankingAdapter.notifyDataSetChanged();
        }

        swipeRefreshLayout.setRefreshing(true);
        // The path segment is "team" for position 3 and "player" for every other position; the
        // response is parsed into RankForRanking.
        AndroidNetworking.get(ConnectApiCrick.getRanking(getContext(), position == 3 ? "team" : "player"))
                .build().getAsObject(RankForRanking.class, new ParsedRequestListener<RankForRanking>() {
            @Override
            public void onResponse(RankForRanking rank) {
                tvMessage.setVisibility(View.GONE);
                objectList.clear();
                swipeRefreshLayout.setRefreshing(false);
                // The response can arrive after the fragment is detached; the spinner is already
                // stopped, and returning here skips caching and the resource and adapter work in
                // updateView.
                if (!isAdded()) return;
                IccRankingFragmentCrick.this.rank = rank;
                // format is the value passed when the request began; a format switch made while
                // waiting starts its own request through CheckedChange, since rank is still null
                // then.
                updateView(format);
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                if (!isAdded()) return;
                objectList.clear();
                // server error responses carry no cause
                Throwable rootCause = anError.getCause() != null ? anError.getCause().getCause() : null;
                // The cause is read two levels deep. Any IOException there counts as a
                // connectivity failure, and that also covers the other three listed types, which
                // are its subclasses. Anything else, including a null root cause, gets the generic
                // message.
                if (rootCause instanceof IOException || rootCause instanceof ConnectException || rootCause instanceof SocketTimeoutException || rootCause instanceof UnknownHostException) {
                    // When content is already shown, a toast leaves the list visible; otherwise
                    // the message takes the place of the empty list.
                    if (contentLoaded) {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText(getResources().getString(R.string.no_internet));
                    }
                } else {
                    if (contentLoaded) {
                        Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
                    } else {
                        tvMessage.setVisibility(View.VISIBLE);
                        tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
                    }
                }
            }
        });
    }

    /**
     * Precondition: rank is non-null and each section read on the way (format, then batting,
     * bowling or all-rounder) is non-null, or this throws; only a null rank list is tolerated. A
     * format matching none of TEST, ODI and T20 leaves the player list empty and the team list
     * with only its header.
     */
    private void updateView(int format) {
        objectList.clear();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Positions 0, 1 and 2 differ only in the section they read: batting, bowling or
        // all-rounder.
        if (position == 0) {
            if (format == ODI) {
                if (rank.getODI().getBatting().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getODI().getBatting().getPlayerCurrentRanks());
                }
            }
            if (format == TEST) {
                if (rank.getTEST().getBatting().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getTEST().getBatting().getPlayerCurrentRanks());
                }
            }
            if (format == T20) {
                if (rank.getT20().getBatting().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getT20().getBatting().getPlayerCurrentRanks());
                }
            }
            playerAdapter.notifyDataSetChanged();
        } else if (position == 1) {
            if (format == ODI) {
                if (rank.getODI().getBowling().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getODI().getBowling().getPlayerCurrentRanks());
                }
            }
            if (format == TEST) {
                if (rank.getTEST().getBowling().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getTEST().getBowling().getPlayerCurrentRanks());
                }
            }
            if (format == T20) {
                if (rank.getT20().getBowling().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getT20().getBowling().getPlayerCurrentRanks());
                }
            }
            playerAdapter.notifyDataSetChanged();
        } else if (position == 2) {
            if (format == ODI) {
                if (rank.getODI().getAllrounder().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getODI().getAllrounder().getPlayerCurrentRanks());
                }
            }
            if (format == TEST) {
                if (rank.getTEST().getAllrounder().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getTEST().getAllrounder().getPlayerCurrentRanks());
                }
            }
            if (format == T20) {
                if (rank.getT20().getAllrounder().getPlayerCurrentRanks() != null) {
                    objectList.addAll(rank.getT20().getAllrounder().getPlayerCurrentRanks());
                }
            }
            playerAdapter.notifyDataSetChanged();
        }
        else if (position == 3) {
            // The team list always starts with a header, so at least one row is always present.
            objectList.add(new RankTeamHeader());
            if (format == ODI) {
                if (rank.getODI().getTeamCurrentRanks() != null) {
                    objectList.addAll(rank.getODI().getTeamCurrentRanks());
                }
            }
            if (format == T20) {
                if (rank.getT20().getTeamCurrentRanks() != null) {
                    objectList.addAll(rank.getT20().getTeamCurrentRanks());
                }
            }
            if (format == TEST) {
                if (rank.getTEST().getTeamCurrentRanks() != null) {
                    objectList.addAll(rank.getTEST().getTeamCurrentRanks());
                }
            }
            teamRankingAdapter.notifyDataSetChanged();
        }

        // set visibility for empty message
        if (position == 3) {
            // Empty is judged by row count. For position 3 the header added above is not a team.
            if (teamRankingAdapter.getItemCount() == 1) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(getResources().getString(R.string.no_ranking_found));
            } else {
                tvMessage.setVisibility(View.GONE);
            }
        } else {
            // Player lists get a header only when rows exist. With 10 ranked players the count is
            // 10, the header goes to index 0 and the list holds 11 entries; with none, only the
            // message shows. The header is inserted after notifyDataSetChanged has already run
            // above.
            if (playerAdapter.getItemCount() == 0) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(getResources().getString(R.string.no_ranking_found));
            } else {
                objectList.add(0, new RankPlayerHeader());
                tvMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view the fragment uses; this must run before any method that touches them.
     */
    private void initViews(View view) {
        tvMessage = view.findViewById(R.id.tvMessage);
        recyclerView = view.findViewById(R.id.recyclerView);

        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        rgFormat = view.findViewById(R.id.rgFormat);
        rbOdi = view.findViewById(R.id.rbOdi);
        rbTest = view.findViewById(R.id.rbTest);
        rbT20 = view.findViewById(R.id.rbT20);
    }

    /**
     * Copies the ad's texts into the layout and registers it for interaction, passing only the
     * call-to-action button as clickable and the icon view as the ad icon. The call-to-action is
     * hidden with INVISIBLE rather than GONE, so it keeps its space when the ad has none.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, final Context context) {

        // Create native UI using the ad metadata
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // This binds the ad to adView; onAdLoaded unregisters the previous binding before calling
        // this again.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.d(TAG, "onMediaDownloaded");
    }

    /**
     * Binds a loaded ad: attaches the ad layout once, releases any earlier binding, adds the
     * AdChoices icon once, then fills the views through inflateAd.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        // Native ad is loaded and ready to be displayed
        // Ignore ads other than the current one
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            // This also covers a load that finishes after onDestroy, which nulls the field.
            return;
        }
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the Ad Choices icon
        if (mAdChoicesView == null) {
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            // Index 0 puts the icon before any other children of the container.
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        inflateAd(mNativeBannerAd, mAdView, activity);

        // Logs which part of the ad was pressed; checking ACTION_DOWN only means each tap logs
        // once rather than on every move or release.
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Handle ad click
                    int viewId = view.getId();
                    if (viewId == R.id.native_ad_call_to_action) {
                        Log.d(TAG, "Call to action button clicked");
                    } else if (viewId == R.id.native_icon_view) {
                        Log.d(TAG, "Main image clicked");
                    } else {
                        Log.d(TAG, "Other ad component clicked");
                    }
                }
                // Return false if you want the ad system to handle the click,
                // return true if you are handling the click yourself
                return false;
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d(TAG, "onLoggingImpression");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
    }


    /**
     * Renders objectList for positions 0 to 2: PlayerRanking entries become player rows, and any
     * other object, such as RankPlayerHeader, becomes a header row with no data bound.
     */
    class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final int ITEM_HEADER = 0;
        final int ITEM_PLAYER = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_PLAYER) {
                View playerView = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_player_crick, parent, false);
                return new PlayerViewHolder(playerView);
            } else {
                View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_player_header_crick, parent, false);
                return new PlayerHeaderHolder(headerView);
            }
        }

        /**
         * The type is decided per object, so a header can sit at any index; ITEM_HEADER is the
         * fallback for every object that is not a PlayerRanking.
         */
        @Override
        public int getItemViewType(int position) {
            if (objectList.get(position) instanceof PlayerRanking) {
                return ITEM_PLAYER;
            }
            return ITEM_HEADER;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only player rows are bound; header rows keep their inflated layout unchanged.
            switch (holder.getItemViewType()) {
                case ITEM_PLAYER:

                    PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;

                    PlayerRanking playerRanking = (PlayerRanking) objectList.get(position);

                    playerViewHolder.tvPlayer.setText(playerRanking.getName());
                    playerViewHolder.tvTeam.setText(playerRanking.getCountry());
                    playerViewHolder.tvPoints.setText(playerRanking.getCurrentRating());
                    playerViewHolder.tvRank.setText(playerRanking.getCurrentRank());

                    // getTrend must be non-null. Any value other than up or down shows no icon.
                    if (playerRanking.getTrend().equalsIgnoreCase("up")) {
                        playerViewHolder.ivTrend.setImageResource(R.drawable.ic_up);
                    } else if (playerRanking.getTrend().equalsIgnoreCase("down")) {
                        playerViewHolder.ivTrend.setImageResource(R.drawable.ic_down);
                    } else {
                        playerViewHolder.ivTrend.setImageDrawable(null);
                    }

                    // The photo URL is built from the player id; player_dp shows while loading and
                    // when loading fails.
                    Picasso.with(getActivity()).load(ConnectApiCrick.getProfileFace(getContext(), playerRanking.getId())).placeholder(R.drawable.player_dp).error(R.drawable.player_dp).into(playerViewHolder.ivPlayer);

                    playerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

                    // Rows alternate background by adapter position, with the header counted. With
                    // the header at 0, the first player at 1 gets colorDark3 and the second at 2
                    // gets colorPrimaryDark.
                    if (position % 2 == 0) {
                        playerViewHolder.card_view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        playerViewHolder.card_view.setBackgroundColor(getResources().getColor(R.color.colorDark3));
                    }
                    break;
            }
        }

        /**
         * Header rows are counted too, which updateView relies on when it judges whether a list is
         * empty.
         */
        @Override
        public int getItemCount() {
            return objectList.size();
        }

        class PlayerHeaderHolder extends RecyclerView.ViewHolder {

            PlayerHeaderHolder(View itemView) {
                super(itemView);

            }

        }

        class PlayerViewHolder extends RecyclerView.ViewHolder {

            TextViewPlusCrick tvPlayer, tvRank, tvPoints, tvTeam;
            CircleImageView ivPlayer;
            ImageView ivTrend;
            LinearLayout card_view;

            PlayerViewHolder(View itemView) {
                super(itemView);
                tvPlayer = itemView.findViewById(R.id.tvPlayer);
                tvRank = itemView.findViewById(R.id.tvRank);
                tvPoints = itemView.findViewById(R.id.tvPoints);
                tvTeam = itemView.findViewById(R.id.tvTeam);
                ivPlayer = itemView.findViewById(R.id.ivPlayer);
                ivTrend = itemView.findViewById(R.id.ivTrend);
                card_view = itemView.findViewById(R.id.card_view);

            }
        }
    }

    /**
     * Renders objectList for position 3: TeamRanking entries become team rows, and anything else,
     * such as the RankTeamHeader at index 0, becomes an unbound header row.
     */
    class TeamRankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final int ITEM_HEADER = 0;
        final int ITEM_TEAM = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ITEM_TEAM) {
                View teamView = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_team_crick, parent, false);
                return new TeamViewHolder(teamView);
            } else {
                View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_team_header_crick, parent, false);
                return new TeamHeaderViewHolder(headerView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case ITEM_HEADER:

                    break;

                case ITEM_TEAM:

                    TeamRanking teamRanking = (TeamRanking) objectList.get(position);

                    TeamViewHolder teamViewHolder = (TeamViewHolder) holder;

                    // The matches value is placed into a fixed "Matches: %s" label; the other
                    // fields are shown as returned.
                    teamViewHolder.tvMatch.setText(String.format("Matches: %s", teamRanking.getMatches()));
                    teamViewHolder.tvRatings.setText(teamRanking.getCurrentRating());
                    teamViewHolder.tvPoints.setText(teamRanking.getCurrentPoints());
                    teamViewHolder.tvTeam.setText(teamRanking.getName());
                    teamViewHolder.tvRank.setText(teamRanking.getCurrentRank());

                    // The flag URL is built from the team id, and the player placeholder image is
                    // used while loading and on failure.
                    Picasso.with(getContext()).load(ConnectApiCrick.getTeamFlag(getContext(), teamRanking.getId())).placeholder(R.drawable.player_dp).error(R.drawable.player_dp).into(teamViewHolder.ivTeam);

                    // Same parity striping as the player list; with the header always at 0, the
                    // top team at position 1 gets colorDark3.
                    if (position % 2 == 0) {
                        teamViewHolder.linear_bg.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        teamViewHolder.linear_bg.setBackgroundColor(getResources().getColor(R.color.colorDark3));
                    }
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (objectList.get(position) instanceof TeamRanking) {
                return ITEM_TEAM;
            }
            return ITEM_HEADER;
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        class TeamHeaderViewHolder extends RecyclerView.ViewHolder {

            TeamHeaderViewHolder(View itemView) {
                super(itemView);

            }

        }

        /**
         * Holds the team row's views, looked up once for each inflated row and reused when the row
         * is rebound.
         */
        class TeamViewHolder extends RecyclerView.ViewHolder {

            TextViewPlusCrick tvTeam, tvMatch, tvRatings, tvPoints, tvRank;
            ImageView ivTeam;
            LinearLayout linear_bg;

            TeamViewHolder(View itemView) {
                super(itemView);

                tvTeam = itemView.findViewById(R.id.tvTeam);
                tvMatch = itemView.findViewById(R.id.tvMatches);
                tvRatings = itemView.findViewById(R.id.tvRatings);
                tvPoints = itemView.findViewById(R.id.tvPoints);
                tvRank = itemView.findViewById(R.id.tvRank);
                ivTeam = itemView.findViewById(R.id.ivTeam);
                linear_bg = itemView.findViewById(R.id.linear_bg);
            }
        }
    }

}
