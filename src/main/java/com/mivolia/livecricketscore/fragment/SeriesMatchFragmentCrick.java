/*
 * Lists the matches of one series, fetched page by page, with pull-to-refresh and an interstitial
 * ad before a match opens. The series id comes from the arguments bundle, and fetchMatches sends
 * the request for the current pageNo. JsonParse receives the parsed result and appends it to the
 * shared matches list, which MatchesAdapter reads to bind each card. The mIsLoading flag and
 * pageNo tie the scroll listener, the refresh listener and the response handler together, so only
 * one page request runs at a time. Tapping a card either shows the loaded ad, and opens the
 * details screen once the ad is dismissed, or opens it at once.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.MatchDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.helper.DateConvertersCrick;
import com.mivolia.livecricketscore.models.series.MatchDetailSeries;
import com.mivolia.livecricketscore.models.series.MatchSeries;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.ConstantsCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Also acts as the interstitial ad listener, so the ad's dismissal callback can open the match
 * that was tapped.
 */
public class SeriesMatchFragmentCrick extends Fragment implements InterstitialAdListener {

    /**
     * These four public fields carry the tapped match's extras from the card click to
     * onInterstitialDismissed, because the ad sits between the tap and the launch of the details
     * screen.
     */
    public String pdataPath;
    public String pseriesId;
    public String ptitle;
    public String psubTitle;
    TextViewPlusCrick tvMessage;
    ProgressBar pbLoading;
    RecyclerView rvMatches;
    MatchesAdapter matchesAdapter;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    String seriesId;
    Activity activity;
    InterstitialAd interstitialAd;
    /**
     * Shared by the response handler, which appends to it, the refresh listener, which clears it,
     * and the adapter, which reads it by position.
     */
    List<MatchDetailSeries> matches = new ArrayList<>();
    /**
     * Starts true so the scroll listener cannot ask for a page before the first request returns.
     * It stays true after an empty page or an error, which stops further paging until a refresh.
     */
    boolean mIsLoading = true;
    /**
     * Zero-based page index passed to the request. Page 0 also selects the swipe spinner and the
     * empty message instead of the bottom progress bar.
     */
    int pageNo = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Precondition: the fragment must be created with an arguments bundle holding "seriesId",
        // read here before the view exists so fetchMatches can use it.
        seriesId = getArguments().getString("seriesId");

        return inflater.inflate(R.layout.fragment_series_matches_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        matchesAdapter = new MatchesAdapter();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvMatches.setLayoutManager(mLayoutManager);
        rvMatches.setAdapter(matchesAdapter);

        // A view made again for the same fragment starts from page 0 on an empty list, as a
        // refresh does, so the rows it held are not listed twice.
        pageNo = 0;
        matches.clear();
        fetchMatches();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 0;
                matches.clear();
                matchesAdapter.notifyDataSetChanged();
                fetchMatches();
            }
        });

        rvMatches.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pages only when no request is in flight and the last item is on screen. For
                // example, first visible 15 plus 5 children is 20, which reaches an item count of
                // 20 and fetches the next page. The mIsLoading guard stops each scroll event from
                // firing another request.
                if (!mIsLoading && (mLayoutManager.findFirstVisibleItemPosition() + mLayoutManager.getChildCount()) >= mLayoutManager.getItemCount()) {
                    pageNo++;
                    fetchMatches();
                }
            }
        });

        // Any ad left from an earlier view is destroyed before a new one is made, so each view
        // keeps at most one live ad. Only the missing-resource case is caught.
        try {
            if (activity != null) {
                if (isAdded()) {
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_interstitial_id));
                    interstitialAd.setAdListener(this);
                    interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Releases the ad when the fragment is destroyed; the null check covers an ad already
        // released after being dismissed.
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
        // The ad is dropped after one showing, so later taps take the direct path in the click
        // handler until a new view loads another ad.
        interstitialAd.destroy();
        interstitialAd = null;

        // Uses the extras the click handler stored before calling show(), so these fields must be
        // set before the ad is displayed.
        startActivity(new Intent(getActivity(), MatchDetailsActivityCrick.class)
                .putExtra("dataPath", pdataPath)
                .putExtra("seriesId", pseriesId)
                .putExtra("title", ptitle)
                .putExtra("subTitle", psubTitle));
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    private void fetchMatches() {
        // Set before the request so the scroll listener won't start a second page while this one
        // is pending; JsonParse clears it on a non-empty result.
        mIsLoading = true;
        // The first page shows the pull-to-refresh spinner, and later pages show the bottom
        // progress bar and a short toast instead.
        if (pageNo == 0) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            pbLoading.setVisibility(View.VISIBLE);
            Toast.makeText(activity, getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();
        }
        tvMessage.setVisibility(View.GONE);

        // The library parses the response body into MatchSeries and calls JsonParse back with
        // either the object or an error.
        AndroidNetworking.get(ConnectApiCrick.getSeriesMatches(getContext(), seriesId, pageNo))
                .build()
                .getAsObject(MatchSeries.class, new JsonParse());

    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        pbLoading = view.findViewById(R.id.pbLoading);
        rvMatches = view.findViewById(R.id.rvMatches);
        tvMessage = view.findViewById(R.id.tvMessage);

        // Both start hidden; fetchMatches and JsonParse show them only as needed.
        pbLoading.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
    }

    class JsonParse implements ParsedRequestListener<MatchSeries> {

        @Override
        public void onResponse(MatchSeries series) {
            if (pbLoading.getVisibility() == View.VISIBLE) {
                pbLoading.setVisibility(View.GONE);
            }
            mIsLoading = false;
            // An empty page marks the end of the list. mIsLoading goes back to true so scrolling
            // asks for nothing more, and the empty message appears only when the first page is
            // empty.
            if (series.getMatches().size() == 0) {
                mIsLoading = true;
                if (pageNo == 0) {
                    tvMessage.setVisibility(View.VISIBLE);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }
            } else {
                // Pages are appended in the order they arrive, so the list grows as pageNo rises.
                matches.addAll(series.getMatches());
            }
            swipeRefreshLayout.setRefreshing(false);
            matchesAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(ANError anError) {
            // An error also stops paging. Only a failed first page shows the message, since later
            // pages already have rows on screen.
            mIsLoading = true;
            if (pbLoading.getVisibility() == View.VISIBLE) {
                pbLoading.setVisibility(View.GONE);
            }
            if (pageNo == 0) {
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setRefreshing(false);
            anError.printStackTrace();
            // The message text needs getResources(), which needs the fragment attached, so a
            // response that arrives after it has left its activity only resets the loading views.
            if (!isAdded()) {
                return;
            }
            // A cause whose own cause is an IOException is shown as no connection; every other
            // failure gets the general message.
            if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
            }
        }
    }

    class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MatchViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_series_match_crick, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MatchViewHolder matchHolder = (MatchViewHolder) holder;

            // Position indexes straight into the shared list, so getItemCount must report the same
            // list's size.
            MatchDetailSeries match = matches.get(position);

            // Each flag is loaded by team id, and the player image fills in while loading and on
            // failure.
            Picasso.with(getActivity())
                    .load(ConnectApiCrick.getTeamFlag(getContext(), match.getTeam1().getId()))
                    .error(R.drawable.player_dp)
                    .placeholder(R.drawable.player_dp)
                    .into(matchHolder.ivTeam1Flag);

            Picasso.with(getActivity())
                    .load(ConnectApiCrick.getTeamFlag(getContext(), match.getTeam2().getId()))
                    .error(R.drawable.player_dp)
                    .placeholder(R.drawable.player_dp)
                    .into(matchHolder.ivTeam2Flag);

            // Appending "000" to the start time as text multiplies it by 1000 before formatting;
            // for example "1500" becomes "1500000". The same value then gives the date on this
            // line and the time on the next.
            matchHolder.tvDate.setText(DateConvertersCrick.FormatDate("EEE, MMM dd", String.format("%s000", match.getHeader().getStart_time())));
            matchHolder.tvTime.setText(DateConvertersCrick.FormatDate("hh:mm a", String.format("%s000", match.getHeader().getStart_time())));
            matchHolder.tvDesc.setText(match.getHeader().getMatch_desc());

            // Preview matches show the full team names, and every other state shows the short
            // names.
            if (match.getHeader().getState().equalsIgnoreCase(ConstantsCrick.PREVIEW)) {
                matchHolder.tvTeam1Name.setText(match.getTeam1().getName());
                matchHolder.tvTeam2Name.setText(match.getTeam2().getName());
            } else {
                matchHolder.tvTeam1Name.setText(match.getTeam1().getS_name());
                matchHolder.tvTeam2Name.setText(match.getTeam2().getS_name());
            }


            // The status line has four cases. Complete is blue and abandoned uses colorThree, each
            // showing the server status. Preview and upcoming show the start date and time in
            // colorOne. Any other state counts as live, is red, and falls back to "Live" when the
            // status text is empty.
            if (!match.getHeader().getState().equalsIgnoreCase(ConstantsCrick.PREVIEW) && !match.getHeader().getState().equalsIgnoreCase(ConstantsCrick.UPCOMING)) {
                if (match.getHeader().getState().equalsIgnoreCase(ConstantsCrick.COMPLETE)) {
                    matchHolder.tvStatus.setTextColor(getResources().getColor(R.color.blue_500));
                    matchHolder.tvStatus.setText(String.format("%s", match.getHeader().getStatus()));
                } else if (match.getHeader().getState().equalsIgnoreCase(ConstantsCrick.ABANDON)) {
                    matchHolder.tvStatus.setTextColor(getResources().getColor(R.color.colorThree));
                    matchHolder.tvStatus.setText(String.format("%s", match.getHeader().getStatus()));
                } else {
                    matchHolder.tvStatus.setTextColor(getResources().getColor(R.color.red_500));
                    if (TextUtils.isEmpty(match.getHeader().getStatus())) {
                        matchHolder.tvStatus.setText("Live");
                    } else {
                        matchHolder.tvStatus.setText(String.format("%s", match.getHeader().getStatus()));
                    }
                }
            } else {
                matchHolder.tvStatus.setTextColor(getResources().getColor(R.color.colorOne));
                matchHolder.tvStatus.setText(DateConvertersCrick.FormatDate("EEE, dd MMM, hh:mm a", String.format("%s000", match.getHeader().getStart_time())));
            }

            // A score list holds one or two innings. Two innings are joined as "first & second".
            // Any other size leaves the run text empty. The batting team's id decides whether
            // team 1 or team 2 gets the score.
            matchHolder.tvTeam1Run.setText("");
            // Both run texts are cleared first because holders are reused. Without this, a row
            // could keep the score of the match it last showed.
            matchHolder.tvTeam2Run.setText("");
            if (match.getBat_team() != null) {
                // A match on team 1's id puts the score on the first row, and any other id puts it
                // on the second. For example, a score list of "250" and "180/4" gives "250 &
                // 180/4".
                if (match.getBat_team().getId().equalsIgnoreCase(match.getTeam1().getId())) {
                    if (match.getBat_team().getScore().size() == 1) {
                        matchHolder.tvTeam1Run.setText(match.getBat_team().getScore().get(0));
                    } else if (match.getBat_team().getScore().size() == 2) {
                        matchHolder.tvTeam1Run.setText(String.format("%s & %s", match.getBat_team().getScore().get(0), match.getBat_team().getScore().get(1)));
                    }
                } else {
                    if (match.getBat_team().getScore().size() == 1) {
                        matchHolder.tvTeam2Run.setText(match.getBat_team().getScore().get(0));
                    } else if (match.getBat_team().getScore().size() == 2) {
                        matchHolder.tvTeam2Run.setText(String.format("%s & %s", match.getBat_team().getScore().get(0), match.getBat_team().getScore().get(1)));
                    }
                }
                // Both run rows are shown whenever a batting team exists, even if only one team
                // has a score.
                matchHolder.llTeam2Runs.setVisibility(View.VISIBLE);
                matchHolder.llTeam1Runs.setVisibility(View.VISIBLE);
            } else {
                matchHolder.llTeam1Runs.setVisibility(View.GONE);
                matchHolder.llTeam2Runs.setVisibility(View.GONE);
            }

            // The bowling team is handled the same way. A null bowling team hides both run rows only
            // when there is no batting team either.
            if (match.getBow_team() != null) {
                if (match.getBow_team().getId().equalsIgnoreCase(match.getTeam1().getId())) {
                    if (match.getBow_team().getScore().size() == 1) {
                        matchHolder.tvTeam1Run.setText(match.getBow_team().getScore().get(0));
                    } else if (match.getBow_team().getScore().size() == 2) {
                        matchHolder.tvTeam1Run.setText(String.format("%s & %s", match.getBow_team().getScore().get(0), match.getBow_team().getScore().get(1)));
                    }
                } else {
                    if (match.getBow_team().getScore().size() == 1) {
                        matchHolder.tvTeam2Run.setText(match.getBow_team().getScore().get(0));
                    } else if (match.getBow_team().getScore().size() == 2) {
                        matchHolder.tvTeam2Run.setText(String.format("%s & %s", match.getBow_team().getScore().get(0), match.getBow_team().getScore().get(1)));
                    }
                }
                matchHolder.llTeam2Runs.setVisibility(View.VISIBLE);
                matchHolder.llTeam1Runs.setVisibility(View.VISIBLE);
            } else if (match.getBat_team() == null) {
                matchHolder.llTeam1Runs.setVisibility(View.GONE);
                matchHolder.llTeam2Runs.setVisibility(View.GONE);
            }

            // Each bind sets clickable in both branches, because a reused holder may have been set
            // to the other value for an earlier match.
            matchHolder.tvVenue.setText(match.getVenue().getName());

            if (match.getHeader().getState().equalsIgnoreCase(ConstantsCrick.UPCOMING)) {
                // Upcoming cards can't be tapped. This runs after the holder constructor has set
                // the click listener, which itself makes the card clickable, so the later setting
                // here decides.
                matchHolder.cardView.setClickable(false);
            } else {
                matchHolder.cardView.setClickable(true);
            }

        }

        @Override
        public int getItemCount() {
            return matches.size();
        }

        /**
         * Holds the item views looked up once per inflated row, so binding doesn't search the
         * layout each time.
         */
        class MatchViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tvTeam1Name, tvTeam2Name;
            TextViewPlusCrick tvTeam1Run, tvTeam2Run, tvSchedule, tvPointsTable;
            LinearLayout llTeam1Runs, llTeam2Runs;
            TextViewPlusCrick tvDate, tvTime, tvVenue, tvStatus, tvDesc;
            ImageView ivTeam1Flag;
            ImageView ivTeam2Flag;
            CardView cardView;

            MatchViewHolder(View itemView) {
                super(itemView);
                tvTeam1Name = itemView.findViewById(R.id.tvTeam1Name);
                tvTeam2Name = itemView.findViewById(R.id.tvTeam2Name);
                tvTeam1Run = itemView.findViewById(R.id.tvTeam1Run);
                tvTeam2Run = itemView.findViewById(R.id.tvTeam2Run);
                tvSchedule = itemView.findViewById(R.id.tvSchedule);
                tvPointsTable = itemView.findViewById(R.id.tvPointsTable);
                llTeam1Runs = itemView.findViewById(R.id.llTeam1Runs);
                llTeam2Runs = itemView.findViewById(R.id.llTeam2Runs);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvVenue = itemView.findViewById(R.id.tvVenue);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                tvDesc = itemView.findViewById(R.id.tvMatchDesc);
                ivTeam1Flag = itemView.findViewById(R.id.ivTeam1Flag);
                ivTeam2Flag = itemView.findViewById(R.id.ivTeam2Flag);
                cardView = itemView.findViewById(R.id.card_view);

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When an ad is ready, the tapped match's extras are stored and the ad is
                        // shown, and onInterstitialDismissed opens the details screen afterwards.
                        // Otherwise the screen opens at once with the same four extras read from
                        // the current adapter position.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            pdataPath = matches.get(getAdapterPosition()).getData_path();
                            pseriesId = matches.get(getAdapterPosition()).getSeries_id();
                            ptitle = matches.get(getAdapterPosition()).getHeader().getMatch_desc();
                            psubTitle = matches.get(getAdapterPosition()).getSeries_name();

                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(getActivity(), MatchDetailsActivityCrick.class)
                                    .putExtra("dataPath", matches.get(getAdapterPosition()).getData_path())
                                    .putExtra("seriesId", matches.get(getAdapterPosition()).getSeries_id())
                                    .putExtra("title", matches.get(getAdapterPosition()).getHeader().getMatch_desc())
                                    .putExtra("subTitle", matches.get(getAdapterPosition()).getSeries_name()));
                        }
                    }
                });
            }
        }
    }

}
