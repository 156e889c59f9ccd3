/*
 * Shows a list of cricket matches fetched from the home endpoint, refreshes it on a timer and by
 * swipe, and opens a match or series detail screen when a card or its schedule link is tapped.
 * currentMatch sends the request, ParseJson copies the parsed MatchModel list into matchesLists,
 * and MiniScoreCardAdapter draws each entry from that shared list by position. A Handler reposts
 * the Refresh runnable every ConstantsCrick.REFRESH_RATE until the fragment is destroyed or its
 * view is recreated. When an interstitial ad is loaded, a tap stores the chosen match in fields
 * and shows the ad, and onInterstitialDismissed reads those fields to start the detail screen.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.MatchDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.SeriesDetailActivityCrick;
import com.mivolia.livecricketscore.models.MatchModel;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.ConstantsCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class HomeFragmentCrick extends Fragment implements InterstitialAdListener {
    View view;
    /**
     * Selection saved while an interstitial is on screen; onInterstitialDismissed uses type to
     * pick the destination and then resets all six to empty strings.
     */
    String Mnum, MchDesc, srs, srsId, dataPath, type;
    /**
     * Shared between ParseJson, which replaces its whole contents on each successful response, and
     * the adapter, which reads it by position.
     */
    ArrayList<MatchModel> matchesLists = new ArrayList<>();
    MiniScoreCardAdapter miniScoreCardAdapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextViewPlusCrick tvMessage;
    Handler handler;
    /**
     * Stays false until the first successful response; after that, errors appear as a toast so the
     * list already shown is not covered by tvMessage.
     */
    boolean contentLoaded = false;
    Runnable runnable;
    SwipeRefreshLayout swipeRefreshLayout;
    Activity activity;
    private InterstitialAd interstitialAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before currentMatch, which reads swipeRefreshLayout and progressBar.
        view = inflater.inflate(R.layout.fragment_miniscorecard_crick, container, false);
        activity = getActivity();
        initViews();
        currentMatch();
        // A recreated view starts a new refresh chain below, so the old chain is stopped first.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        autoRefreshMatch();
        // The first automatic fetch happens one REFRESH_RATE after the view is created, since
        // currentMatch above already covers the initial load.
        handler.postDelayed(runnable, ConstantsCrick.REFRESH_RATE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is already showing here, so currentMatch keeps the progress
                // bar hidden; ParseJson turns the spinner off when the request ends.
                currentMatch();
            }
        });
        return view;
    }

    private void initViews() {
        tvMessage = view.findViewById(R.id.tvMessage);
        recyclerView = view.findViewById(R.id.rvMiniScore);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The adapter takes no data; it reads matchesLists directly, so ParseJson only has to
        // notify it.
        miniScoreCardAdapter = new MiniScoreCardAdapter();
        recyclerView.setAdapter(miniScoreCardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (activity != null && isAdded()) {
                // Any earlier ad is destroyed before a new one is built, so the old instance stops
                // delivering callbacks to this fragment.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                // If the ad id string is missing, the catch below logs it and interstitialAd stays
                // null, so taps open detail screens without an ad.
                interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_id));
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void currentMatch() {
        // Exactly one loading indicator shows: the swipe spinner when a swipe or Refresh started
        // the fetch, otherwise the centered progress bar.
        if (swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The Authentication header is the current time in milliseconds with its last four digits
        // dropped, for example "1234567890123" becomes "123456789".
        AndroidNetworking.get(ConnectApiCrick.getHomeLink(getContext())).addHeaders("Authentication", String.valueOf(System.currentTimeMillis()).substring(0, String.valueOf(System.currentTimeMillis()).length() - 4))
                .build()
                .getAsObjectList(MatchModel.class, new ParseJson());
    }

    private void autoRefreshMatch() {
        // Only builds the runnable; onCreateView schedules its first run.
        runnable = new Refresh();
    }

    /**
     * Each run marks the swipe layout as refreshing, which makes currentMatch hide the progress
     * bar, and then schedules itself again, so the chain repeats until removeCallbacks stops it.
     */
    class Refresh implements Runnable {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
            currentMatch();
            handler.postDelayed(runnable, ConstantsCrick.REFRESH_RATE);
        }
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Without this the Refresh chain would keep firing and touching views after the fragment
        // is gone.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Receives the parsed match list or the failure from the request made in currentMatch.
     */
    class ParseJson implements ParsedRequestListener<List<MatchModel>> {

        @Override
        public void onResponse(List<MatchModel> matchModels) {
            // The list is replaced, not merged, so matches missing from a new response disappear;
            // an empty response leaves an empty list with tvMessage hidden.
            matchesLists.clear();
            contentLoaded = true;
            matchesLists.addAll(matchModels);
            miniScoreCardAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onError(ANError error) {
            error.printStackTrace();
            // Loading indicators are cleared before the isAdded check so they stop even when the
            // fragment is detached; getResources below needs the fragment attached.
            progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (!isAdded()) {
                return;
            }
            // The network exception is looked for two causes deep; if either level is missing,
            // cause is null and the generic error text is used.
            Throwable cause = error.getCause() != null ? error.getCause().getCause() : null;
            if (cause instanceof IOException || cause instanceof ConnectException
                    || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException) {
                // Before any list has loaded the message fills the list area; once content exists
                // a toast is used so the old list stays visible.
                if (contentLoaded) {
                    Toast.makeText(activity, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(getResources().getString(R.string.no_internet));
                }
            } else {
                if (contentLoaded) {
                    Toast.makeText(activity, getResources().getString(R.string.something_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
                }
            }

        }
    }

    class MiniScoreCardAdapter extends RecyclerView.Adapter<MiniScoreCardAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the item view itself.
            return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_miniscard_crick, parent, false));
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            MatchModel item = matchesLists.get(position);
            // Flags are loaded by team id, with player_dp shown while loading and when the image
            // fails.
            Picasso.with(activity).load(ConnectApiCrick.getTeamFlag(getContext(), item.getTeam1().getId())).error(R.drawable.player_dp).placeholder(R.drawable.player_dp).into(holder.ivTeam1Flag);
            Picasso.with(activity).load(ConnectApiCrick.getTeamFlag(getContext(), item.getTeam2().getId())).error(R.drawable.player_dp).placeholder(R.drawable.player_dp).into(holder.ivTeam2Flag);
            holder.tvSeries.setText(item.getSrs());
            holder.tvDesc.setText(item.getHeader().getMnum());
            // The additional status and the status are joined with one space, for example "A" and
            // "B" give "A B".
            holder.tvStatus.setText(String.format("%s %s", item.getHeader().getAddnStatus(), item.getHeader().getStatus()));
            // Reset to visible because a recycled holder may still have these rows hidden from an
            // earlier match.
            holder.llTeam1Runs.setVisibility(View.VISIBLE);
            holder.llTeam2Runs.setVisibility(View.VISIBLE);
            holder.tv_date.setText(item.getHeader().getStartdt());
            String startTime = item.getHeader().getStTme();
            // Turns the 24-hour start time into a 12-hour one, for example "17:05" becomes "5:05
            // PM" and "12:30" becomes "12:30 PM". If parsing fails, tv_time keeps whatever the
            // recycled view showed before.
            DateFormat f1 = new SimpleDateFormat("H:mm");
            try {
                Date d = f1.parse(startTime);
                DateFormat f2 = new SimpleDateFormat("h:mm a");
                holder.tv_time.setText(f2.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Status color follows mchState case-insensitively: preview uses colorOne, complete
            // blue_500, abandon colorThree, and any other state red_500.
            if (item.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.PREVIEW)) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.colorOne));
            } else if (item.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.COMPLETE)) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.blue_500));
            } else if (item.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.ABANDON)) {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.colorThree));
            } else {
                holder.tvStatus.setTextColor(getResources().getColor(R.color.red_500));
            }

            if (item.getMiniscore() != null) {

                holder.tvTeam1Name.setText(item.getTeam1().getsName());
                holder.tvTeam2Name.setText(item.getTeam2().getsName());

                // The batting team's score always goes next to the team whose id matches
                // batteamid. If it matches neither team, no runs are shown, as without a miniscore.
                String batteamid = item.getMiniscore().getBatteamid();
                if (batteamid.equals(item.getTeam1().getId())) {
                    holder.tvTeam1Run.setText(String.format("%s (%s)", item.getMiniscore().getBatteamscore(), item.getMiniscore().getOvers()));
                    holder.tvTeam2Run.setText(String.format("%s (%s)", item.getMiniscore().getBowlteamscore(), item.getMiniscore().getBowlteamovers()));
                    holder.tvTeam1Run.setVisibility(View.VISIBLE);
                    // The bowling side's score shows only when its overs are non-null and
                    // non-empty and its score is non-empty; otherwise just the batting side's
                    // score is visible.
                    if (item.getMiniscore().getBowlteamovers() != null && !item.getMiniscore().getBowlteamovers().equals("") && !item.getMiniscore().getBowlteamscore().equals("")) {
                        holder.tvTeam2Run.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTeam2Run.setVisibility(View.GONE);
                    }
                } else if (batteamid.equals(item.getTeam2().getId())) {
                    holder.tvTeam2Run.setText(String.format("%s (%s)", item.getMiniscore().getBatteamscore(), item.getMiniscore().getOvers()));
                    holder.tvTeam1Run.setText(String.format("%s (%s)", item.getMiniscore().getBowlteamscore(), item.getMiniscore().getBowlteamovers()));
                    holder.tvTeam2Run.setVisibility(View.VISIBLE);
                    if (item.getMiniscore().getBowlteamovers() != null && !item.getMiniscore().getBowlteamovers().equals("") && !item.getMiniscore().getBowlteamscore().equals("")) {
                        holder.tvTeam1Run.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTeam1Run.setVisibility(View.GONE);
                    }
                } else {
                    holder.llTeam1Runs.setVisibility(View.GONE);
                    holder.llTeam2Runs.setVisibility(View.GONE);
                }
            } else {
                holder.llTeam1Runs.setVisibility(View.GONE);
                holder.llTeam2Runs.setVisibility(View.GONE);
                holder.tvTeam1Name.setText(item.getTeam1().getsName());
                holder.tvTeam2Name.setText(item.getTeam2().getsName());
            }
        }

        @Override
        public int getItemCount() {
            // Item count follows matchesLists, which is why ParseJson must call
            // notifyDataSetChanged after changing it.
            return matchesLists.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick tv_date, tv_time, tvTeam1Name, tvTeam2Name, tvTeam1Run, tvTeam2Run, tvSchedule, tvPointsTable, tvSeries, tvStatus, tvDesc;
            LinearLayout llSchedule, llTeam1Runs, llTeam2Runs;
            CircleImageView ivTeam1Flag, ivTeam2Flag;
            CardView cardView;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_time = itemView.findViewById(R.id.tv_time);
                tvTeam1Name = itemView.findViewById(R.id.tvTeam1Name);
                tvTeam2Name = itemView.findViewById(R.id.tvTeam2Name);
                tvTeam1Run = itemView.findViewById(R.id.tvTeam1Run);
                tvTeam2Run = itemView.findViewById(R.id.tvTeam2Run);
                tvSchedule = itemView.findViewById(R.id.tvSchedule);
                tvPointsTable = itemView.findViewById(R.id.tvPointsTable);
                llSchedule = itemView.findViewById(R.id.llSchedule);
                llTeam1Runs = itemView.findViewById(R.id.llTeam1Runs);
                llTeam2Runs = itemView.findViewById(R.id.llTeam2Runs);
                tvSeries = itemView.findViewById(R.id.tvSeries);
                tvStatus = itemView.findViewById(R.id.tvStatus);
                tvDesc = itemView.findViewById(R.id.tvMatchDesc);
                ivTeam1Flag = itemView.findViewById(R.id.ivTeam1Flag);
                ivTeam2Flag = itemView.findViewById(R.id.ivTeam2Flag);
                cardView = itemView.findViewById(R.id.card_view);
                // The NO_POSITION guard skips taps on a holder whose item has been removed or is
                // being re-laid out, which would otherwise index matchesLists with -1.
                cardView.setOnClickListener(view -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // With a loaded ad the match details are saved in fragment fields and the
                    // detail screen opens from onInterstitialDismissed; without one it opens at
                    // once with the same extras.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        type = "card";
                        dataPath = matchesLists.get(getAdapterPosition()).getDatapath();
                        srsId = matchesLists.get(getAdapterPosition()).getSrsid();
                        MchDesc = matchesLists.get(getAdapterPosition()).getHeader().getMchDesc();
                        Mnum = matchesLists.get(getAdapterPosition()).getHeader().getMnum();
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(activity, MatchDetailsActivityCrick.class).putExtra("dataPath", matchesLists.get(getAdapterPosition()).getDatapath()).putExtra("seriesId", matchesLists.get(getAdapterPosition()).getSrsid()).putExtra("title", matchesLists.get(getAdapterPosition()).getHeader().getMchDesc()).putExtra("subTitle", matchesLists.get(getAdapterPosition()).getHeader().getMnum()));
                    }
                });
                // Same pattern as the card tap, but saves only the series id and name and leads to
                // SeriesDetailActivityCrick.
                tvSchedule.setOnClickListener(view -> {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        type = "text";
                        srsId = matchesLists.get(getAdapterPosition()).getSrsid();
                        srs = matchesLists.get(getAdapterPosition()).getSrs();
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(activity, SeriesDetailActivityCrick.class).putExtra("seriesId", matchesLists.get(getAdapterPosition()).getSrsid()).putExtra("seriesName", matchesLists.get(getAdapterPosition()).getSrs()));
                    }
                });
            }
        }
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // The identity check ignores callbacks from any ad other than the current instance.
        if (ad == interstitialAd) {
            Log.d("Interstitial ad failed", adError.getErrorMessage());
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

    /**
     * The ad is destroyed and nulled, so later taps open screens directly until onActivityCreated
     * builds a new ad.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        interstitialAd.destroy();
        interstitialAd = null;
        // type decides the destination: "text" opens the series screen, "card" the match screen,
        // and any other value starts nothing.
        if (type.equals("text")) {
            startActivity(new Intent(activity, SeriesDetailActivityCrick.class).putExtra("seriesId", srsId).putExtra("seriesName", srs));
        } else if (type.equals("card")) {
            startActivity(new Intent(activity, MatchDetailsActivityCrick.class).putExtra("dataPath", dataPath).putExtra("seriesId", srsId).putExtra("title", MchDesc).putExtra("subTitle", Mnum));
        }
        // The saved selection is cleared so a later dismissal cannot reopen this match.
        type = "";
        dataPath = "";
        srs = "";
        srsId = "";
        MchDesc = "";
        Mnum = "";
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Impression", "onLoggingImpression");
    }
}
