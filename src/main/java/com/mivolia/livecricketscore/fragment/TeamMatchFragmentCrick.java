/*
 * Shows the matches one team plays in one series as a pull-to-refresh list, and opens a match's
 * details when its card is tapped. onCreateView reads seriesId and teamId from the arguments.
 * onViewCreated wires the adapter, starts fetchMatches and preloads an interstitial ad. JsonParses
 * appends the parsed response to the shared matches list, which MatchesAdapter reads by position.
 * A tap opens the details screen directly, or, when the ad has loaded, shows the ad first and
 * opens the details from onInterstitialDismissed, with pdataPath and ptitle carrying the chosen
 * match across that gap.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.mivolia.livecricketscore.MatchDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.helper.DateConvertersCrick;
import com.mivolia.livecricketscore.models.series.MatchDetailSeries;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.ConstantsCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamMatchFragmentCrick extends Fragment implements InterstitialAdListener {


    RecyclerView rvMatches;
    MatchesAdapter matchesAdapter;
    TextViewPlusCrick tvMessage;
    /**
     * pdataPath and ptitle are set only when a tap shows the interstitial. They hold the tapped
     * match's data path and title until onInterstitialDismissed starts the details screen.
     */
    String seriesId, teamId, pdataPath, ptitle;
    ProgressBar pbLoading;
    /**
     * A refresh clears this list, each successful response appends to it, and the adapter reads it
     * by position.
     */
    List<MatchDetailSeries> matches = new ArrayList<>();
    boolean mIsLoading = true;
    LinearLayoutManager mLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Captured in onCreate and used to build the interstitial. A null activity skips ad setup.
     */
    Activity activity;

    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; both ids are later passed to ConnectApiCrick to
        // build the request URL.
        seriesId = getArguments().getString("seriesId");
        teamId = getArguments().getString("teamId");
        return inflater.inflate(R.layout.fragment_series_matches_spec_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        matchesAdapter = new MatchesAdapter();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvMatches.setLayoutManager(mLayoutManager);
        rvMatches.setAdapter(matchesAdapter);
        // Responses append rather than replace, and this list is a field that outlives the view,
        // so it is emptied before each fresh load to avoid duplicated rows.
        matches.clear();
        // fetchMatches touches swipeRefreshLayout and tvMessage, so it must run after initViews
        // has looked them up.
        fetchMatches();
        setListener();

        try {
            if (activity != null && isAdded()) {
                // Any earlier ad is destroyed before a new one is built, so only one instance
                // remains tied to this listener.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                // If the ad id resource can't be found, the catch below logs it and the list keeps
                // working with no ad, because taps then take the direct path.
                interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_id));

                interstitialAd.setAdListener(this);

                // Load a new interstitial ad
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The identity check ignores callbacks from any ad instance other than the current one.
        if (ad == interstitialAd) {
            Log.d("Interstitial ad failed", error.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == interstitialAd) {
            Log.d("Ad loaded", "Click show to present!");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // After the ad is destroyed and nulled, later taps see a null ad and open details
        // directly. Only one interstitial is loaded per view creation.
        interstitialAd.destroy();
        interstitialAd = null;
        // The adapter position isn't reachable from this callback, so the path and title stored at
        // tap time are used instead.
        startActivity(new Intent(getActivity(), MatchDetailsActivityCrick.class)
                .putExtra("dataPath", pdataPath).putExtra("title", ptitle));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Impression", "onLoggingImpression");
    }

    private void setListener() {
        //pull to refresh listener
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are cleared and the adapter is notified before the new request, so
                // stale matches disappear at once and the response doesn't append to them.
                matches.clear();
                matchesAdapter.notifyDataSetChanged();
                fetchMatches();
            }
        });
    }

    private void fetchMatches() {
        mIsLoading = true;
        // The swipe spinner is the loading indicator. Each JsonParses callback turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        tvMessage.setVisibility(View.GONE);
        // The URL comes from ConnectApiCrick for this series and team. Results arrive on
        // JsonParses.
        AndroidNetworking.get(ConnectApiCrick.getSeriesTeamMatches(getContext(), seriesId, teamId))
                .build()
                .getAsJSONObject(new JsonParses());
    }

    private void initViews(View view) {
        tvMessage = view.findViewById(R.id.tvMessage);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        pbLoading = view.findViewById(R.id.pbLoading);
        rvMatches = view.findViewById(R.id.rvMatches);
        // pbLoading starts hidden and nothing shown sets it visible, so the visibility checks in
        // JsonParses find it already gone.
        pbLoading.setVisibility(View.GONE);
    }

    class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from item_series_match_crick and wrapped in a MatchViewHolder
            // that caches its views.
            return new MatchViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_series_match_crick, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MatchViewHolder viewHolder = (MatchViewHolder) holder;
            MatchDetailSeries data = matches.get(position);
            Picasso.with(getActivity()).
                    load(ConnectApiCrick.getTeamFlag(getContext(), data.getTeam1().getId()))
                    .into(viewHolder.ivTeam1Flag);
            Picasso.with(getActivity()).
                    load(ConnectApiCrick.getTeamFlag(getContext(), data.getTeam2().getId()))
                    .into(viewHolder.ivTeam2Flag);
            // Appending "000" to the numeric start time multiplies it by 1000, e.g. "1500000000"
            // becomes "1500000000000", before FormatDate reads it.
            viewHolder.tvDate.setText(DateConvertersCrick.FormatDate("EEE, MMM dd",
                    String.format("%s000", data.getHeader().getStart_time())));
            viewHolder.tvDesc.setText(data.getHeader().getMatch_desc());
            // Preview matches show the full team names; every other state shows the short names.
            if (data.getHeader().getState().equalsIgnoreCase(ConstantsCrick.PREVIEW)) {
                viewHolder.tvTeam1Name.setText(data.getTeam1().getName());
                viewHolder.tvTeam2Name.setText(data.getTeam2().getName());
            } else {
                viewHolder.tvTeam1Name.setText(data.getTeam1().getS_name());
                viewHolder.tvTeam2Name.setText(data.getTeam2().getS_name());
            }

            // The status colour and text are chosen by state. Preview and upcoming show the start
            // time, complete and abandoned show the status text, and any other state is treated as
            // live, with "Live" shown when the status is empty.
            if (data.getHeader().getState().equalsIgnoreCase(ConstantsCrick.PREVIEW)
                    || data.getHeader().getState().equalsIgnoreCase(ConstantsCrick.UPCOMING)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.colorOne));
                viewHolder.tvStatus.setText(DateConvertersCrick.FormatDate("EEE, dd MMM, hh:mm a",
                        String.format("%s000", data.getHeader().getStart_time())));
            } else if (data.getHeader().getState().equalsIgnoreCase(ConstantsCrick.COMPLETE)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.blue_500));
                viewHolder.tvStatus.setText(String.format("%s", data.getHeader().getStatus()));
            } else if (data.getHeader().getState().equalsIgnoreCase(ConstantsCrick.ABANDON)) {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.colorThree));
                viewHolder.tvStatus.setText(String.format("%s", data.getHeader().getStatus()));
            } else {
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.red_500));
                if (TextUtils.isEmpty(data.getHeader().getStatus())) {
                    viewHolder.tvStatus.setText("Live");
                } else {
                    viewHolder.tvStatus.setText(String.format("%s", data.getHeader().getStatus()));
                }
            }
            // Only score lists of size 1 or 2 set the text. Any other size leaves it empty, not
            // whatever this recycled holder showed for an earlier row.
            viewHolder.tvTeam1Run.setText("");
            viewHolder.tvTeam2Run.setText("");
            if (data.getBat_team() != null) {
                // A score goes to the team-1 row only when the batting team's id matches team 1
                // (ignoring case); any other id goes to the team-2 row. For example, a score list
                // of ["250", "180/4"] becomes "250 & 180/4", and ["120/3"] stays "120/3".
                if (data.getBat_team().getId().equalsIgnoreCase(data.getTeam1().getId())) {
                    if (data.getBat_team().getScore().size() == 1) {
                        viewHolder.tvTeam1Run.setText(data.getBat_team().getScore().get(0));
                    } else if (data.getBat_team().getScore().size() == 2) {
                        viewHolder.tvTeam1Run.setText(String.format("%s & %s", data.getBat_team().getScore().get(0),
                                data.getBat_team().getScore().get(1)));
                    }
                } else {
                    if (data.getBat_team().getScore().size() == 1) {
                        viewHolder.tvTeam2Run.setText(data.getBat_team().getScore().get(0));
                    } else if (data.getBat_team().getScore().size() == 2) {
                        viewHolder.tvTeam2Run.setText(String.format("%s & %s", data.getBat_team().getScore().get(0),
                                data.getBat_team().getScore().get(1)));
                    }
                }
                // Both score rows are shown even when only one of them received text, so the other
                // row appears empty.
                viewHolder.llTeam2Runs.setVisibility(View.VISIBLE);
                viewHolder.llTeam1Runs.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llTeam1Runs.setVisibility(View.GONE);
                viewHolder.llTeam2Runs.setVisibility(View.GONE);
            }
            // This block runs after the batting block. A null bowling team hides both score rows
            // only when the batting team is null too; otherwise the batting score stays shown.
            if (data.getBow_team() != null) {
                // The bowling team's score uses the same id matching. If it resolves to the same
                // row as the batting team, it overwrites the batting score written above.
                if (data.getBow_team().getId().equalsIgnoreCase(data.getTeam1().getId())) {
                    if (data.getBow_team().getScore().size() == 1) {
                        viewHolder.tvTeam1Run.setText(data.getBow_team().getScore().get(0));
                    } else if (data.getBow_team().getScore().size() == 2) {
                        viewHolder.tvTeam1Run.setText(String.format("%s & %s", data.getBow_team().getScore().get(0),
                                data.getBow_team().getScore().get(1)));
                    }
                } else {
                    if (data.getBow_team().getScore().size() == 1) {
                        viewHolder.tvTeam2Run.setText(data.getBow_team().getScore().get(0));
                    } else if (data.getBow_team().getScore().size() == 2) {
                        viewHolder.tvTeam2Run.setText(String.format("%s & %s", data.getBow_team().getScore().get(0),
                                data.getBow_team().getScore().get(1)));
                    }
                }
                viewHolder.llTeam2Runs.setVisibility(View.VISIBLE);
                viewHolder.llTeam1Runs.setVisibility(View.VISIBLE);
            } else if (data.getBat_team() == null) {
                viewHolder.llTeam1Runs.setVisibility(View.GONE);
                viewHolder.llTeam2Runs.setVisibility(View.GONE);
            }

            viewHolder.tvVenue.setText(data.getVenue().getName());
            // setOnClickListener made the card clickable once, in the holder. Clickability is
            // reset on every bind so that a recycled holder that last showed an upcoming match
            // doesn't stay disabled.
            if (data.getHeader().getState().equalsIgnoreCase(ConstantsCrick.UPCOMING)) {
                viewHolder.cardView.setClickable(false);
            } else {
                viewHolder.cardView.setClickable(true);
            }


        }

        @Override
        public int getItemCount() {
            // The count tracks the shared list, so every change to matches must be followed by a
            // notify call before the list is scrolled.
            return matches.size();
        }

        /**
         * Each holder looks up its views once and attaches its click listener once, reading the
         * row's current position only when a tap happens.
         */
        class MatchViewHolder extends RecyclerView.ViewHolder {

            ImageView ivTeam1Flag, ivTeam2Flag;
            TextViewPlusCrick tvTeam2Run, tvTeam2Name, tvTeam1Run, tvTeam1Name, tvSchedule, tvPointsTable,
                    tvDate, tvVenue, tvStatus, tvDesc;
            LinearLayout llTeam1Runs, llTeam2Runs;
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
                tvVenue = itemView.findViewById(R.id.tvVenue);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                tvDesc = itemView.findViewById(R.id.tvMatchDesc);
                ivTeam1Flag = itemView.findViewById(R.id.ivTeam1Flag);
                ivTeam2Flag = itemView.findViewById(R.id.ivTeam2Flag);
                cardView = itemView.findViewById(R.id.card_view);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A loaded ad delays navigation: the match is stored in the fields and the
                        // ad is shown, and onInterstitialDismissed opens the details. Without a
                        // loaded ad, details open straight away with the same two extras.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            pdataPath = matches.get(getAdapterPosition()).getData_path();
                            ptitle = matches.get(getAdapterPosition()).getHeader().getMatch_desc();
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(getActivity(), MatchDetailsActivityCrick.class)
                                    .putExtra("dataPath", matches.get(getAdapterPosition()).getData_path()).
                                            putExtra("title", matches.get(getAdapterPosition()).getHeader().getMatch_desc()));
                        }
                    }
                });
            }
        }
    }


    /**
     * Receives the callbacks of the request built in fetchMatches and updates the list and the
     * message view from them.
     */
    class JsonParses implements JSONObjectRequestListener {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // Appends the parsed "matches" array. A missing "matches" key throws
                // JSONException, which stops the spinner and shows the error message instead.
                matches.addAll(new Gson().fromJson(response.getString("matches"), new MatchListType().getType()));
                if (pbLoading.getVisibility() == View.VISIBLE) {
                    pbLoading.setVisibility(View.GONE);
                }
                mIsLoading = true;
                // The spinner is stopped before the adapter is notified, so the refreshed rows
                // appear once loading has ended.
                swipeRefreshLayout.setRefreshing(false);
                matchesAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                // On a parse failure the rows added before this call stay, and the message view is
                // laid over them.
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(R.string.something_went_wrong_please_try_after_some_time);
            }
        }

        @Override
        public void onError(ANError anError) {
            // These view updates run before the isAdded check below, so the spinner stops and the
            // message view shows even when the fragment has been detached.
            if (pbLoading.getVisibility() == View.VISIBLE) {
                pbLoading.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setRefreshing(false);
            tvMessage.setVisibility(View.VISIBLE);
            anError.printStackTrace();
            // server errors carry no cause
            Throwable rootCause = anError.getCause() != null ? anError.getCause().getCause() : null;
            // getResources() throws once the fragment is no longer attached, so the message text
            // is set only while it is added.
            if (!isAdded()) {
                return;
            }
            // Any IOException, which covers the three subclasses also listed, shows the
            // no-internet text. Every other cause, or none, shows the generic error text.
            if (rootCause instanceof IOException
                    || rootCause instanceof ConnectException
                    || rootCause instanceof SocketTimeoutException
                    || rootCause instanceof UnknownHostException) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
            }
        }

        /**
         * A subclass of TypeToken keeps the List<MatchDetailSeries> generic type at runtime, so
         * Gson can build typed elements rather than plain maps.
         */
        class MatchListType extends TypeToken<List<MatchDetailSeries>> {
        }
    }

}
