/*
 * Shows a spinner of cricket series loaded from the server and, for the chosen series, a
 * RecyclerView of its matches; tapping a match opens a scorecard fragment on top.
 * onActivityCreated wires the list, the spinner listener and pull-to-refresh, then calls
 * SeriesTask, which fills the parallel lists sp_value (names shown) and sp_key (keys sent back)
 * and sets the spinner adapter. Choosing any entry but the prompt at position 0 stores its key in
 * selectedKey and calls FullSeriesTask, whose response builds a MoviesAdapter; pull-to-refresh
 * repeats that request for selectedKey. Both requests run through Retrofit, and their callbacks
 * hide the progress dialog and the refresh indicator.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.interfaces.CrickInterface;
import com.mivolia.livecricketscore.models.MatchInfoModel;
import com.mivolia.livecricketscore.models.ScheduleModel;
import com.mivolia.livecricketscore.models.SeriesDataModel;
import com.mivolia.livecricketscore.models.SeriesModelModel;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.EpochToDateConverterCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentSeriesCrick extends Fragment {

    /**
     * Spinner position chosen after the series list loads; 0 is the prompt row, so the prompt
     * stays selected unless a match is found.
     */
    private int selectedPos = 0;
    SwipeRefreshLayout mSwipeRefreshLayout;
    PrefManagerCrick prefManagerCrick;
    Spinner sp_series;
    RecyclerView recycle_series;
    /**
     * Parallel lists: index i in both belongs to spinner row i, and index 0 holds the prompt in
     * both, so every server series sits at its list index plus one.
     */
    List<String> sp_value, sp_key;
    /**
     * Message view shown in place of the match list: either the selection prompt or the connection
     * error text.
     */
    private TextViewPlusCrick txt_np_offer;


    /**
     * Captured in onCreate and used as the Context for toasts, the progress dialog, both adapters
     * and color lookups.
     */
    Activity activity;
    /**
     * selectedKey is the short name of the chosen series passed to GetSchedule; it is null while
     * the prompt row is selected, which makes pull-to-refresh show a toast instead of loading.
     */
    private String selectedKey, series_name, match_id;

    public FragmentSeriesCrick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefManagerCrick = new PrefManagerCrick(activity);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches the returned view itself.
        View fragView = inflater.inflate(R.layout.fragment_series_crick, container, false);
        sp_series = fragView.findViewById(R.id.sp_series);
        mSwipeRefreshLayout = fragView.findViewById(R.id.swipe_container);
        recycle_series = fragView.findViewById(R.id.recycle_series);
        txt_np_offer = fragView.findViewById(R.id.txt_np_offer);


        return fragView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creating Layout Manager

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recycle_series.setLayoutManager(mLayoutManager);
        recycle_series.setItemAnimator(new DefaultItemAnimator());
        recycle_series.setNestedScrollingEnabled(false);
        // Spinner calls this after SeriesTask sets its adapter and selection, not only on a user
        // tap, so a preselected series loads its matches without any touch.
        sp_series.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.colorWhite));
                // Any row but the prompt maps to the key at the same index; for example the second
                // server series is row 2, so sp_key.get(2) is its short name.
                if (position != 0) {
                    txt_np_offer.setVisibility(View.GONE);
                    selectedKey = sp_key.get(position);
                    FullSeriesTask(selectedKey);
                } else {
                    txt_np_offer.setText("Select any series from above list");
                    txt_np_offer.setVisibility(View.VISIBLE);
                    // Clearing the key makes a later refresh show the toast, and removing the
                    // adapter empties the list of the previous series.
                    selectedKey = null;
                    recycle_series.setAdapter(null);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh reloads only the chosen series' matches; the series list is loaded once,
                // from onActivityCreated. isEmpty also treats a null key as empty.
                if (!TextUtils.isEmpty( selectedKey))
                    FullSeriesTask( selectedKey);
                else {
                    // No request runs on this branch, so no callback would stop the indicator; it
                    // is stopped here.
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(activity, "Select any series from list", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txt_np_offer.setText("Select any series from above list");
        txt_np_offer.setVisibility(View.VISIBLE);
        // Called after both listeners are set, so the selection SeriesTask makes reaches the
        // spinner listener.
        SeriesTask();

    }


    @SuppressLint("SetTextI18n")
    private void SeriesTask() {
        // Both lists are rebuilt on each call, each starting with the same prompt string at index
        // 0.
        sp_value = new ArrayList<>();
        sp_key = new ArrayList<>();
        sp_value.add("Select any series from list");
        sp_key.add("Select any series from list");

        // The dialog is only shown while the activity is not finishing; both response callbacks
        // dismiss it.
        if (!activity.isFinishing())
            MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
        // Each request builds its own client and Retrofit instance; with five-minute connect and
        // read timeouts a stalled request keeps the dialog up until it finally fails.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();
        // The base URL is read through prefManagerCrick under the ConstantCrick.BASE_URL_APP key,
        // and Gson turns the JSON body into model objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        CrickInterface crickInterface = retrofit.create(CrickInterface.class);
        Call<SeriesModelModel> call = crickInterface.GetSeries();
        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // or onFailure on the main thread, so the callbacks may touch views.
        call.enqueue(new Callback<SeriesModelModel>() {
            @Override
            public void onResponse(@NonNull Call<SeriesModelModel> call, @NonNull Response<SeriesModelModel> response) {
                // For a non-2xx status response.body() is null; seriesModel then stays null,
                // getData throws below, the outer catch logs it and the spinner gets no adapter.
                SeriesModelModel seriesModel = null;
                try {
                    MyProgressDialogCrick.dismiss();
                    seriesModel = response.body();
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    List<SeriesDataModel> seriesList = seriesModel.getData();
                    try {
                        // A null list still gets an adapter holding only the prompt, plus a toast;
                        // an empty list sets no adapter at all.
                        if (seriesList != null) {
                            if (seriesList.size() != 0) {
                                // Example: with series A and B the lists become [prompt, A full, B
                                // full] and [prompt, A short, B short], so B is spinner row 2.
                                for (int i = 0; i < seriesList.size(); i++) {
                                    sp_value.add(seriesList.get(i).getFullName());
                                    sp_key.add(seriesList.get(i).getShortName());

                                    // Only an exact full-name match preselects a series; with
                                    // several matches the last one wins, and with none selectedPos
                                    // keeps its previous value (0 on first load), leaving the
                                    // prompt selected.
                                    if (seriesList.get(i).getFullName().equals("Indian Premier League, 2018")) {
                                        // spinner positions are shifted by one for the prompt entry
                                        selectedPos = i + 1;
                                        selectedKey = seriesList.get(i).getShortName();
                                    }
                                }
                                sp_series.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, sp_value));
                                // The selection is set after the adapter so the position exists;
                                // it triggers the spinner listener, which loads that series or
                                // shows the prompt for 0.
                                sp_series.setSelection(selectedPos);
                            }
                        } else {
                            sp_series.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, sp_value));
                            Toast.makeText(activity, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<SeriesModelModel> call, @NonNull Throwable t) {

                try {
                    if (activity != null) {
                        // Both the refresh indicator and the dialog are cleared so the screen is
                        // not left blocked after a network error.
                        mSwipeRefreshLayout.setRefreshing(false);
                        MyProgressDialogCrick.dismiss();
                        t.printStackTrace();
                    }
                } catch (Exception w) {
                    w.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void FullSeriesTask(String seriesKey) {
        // Same client setup as SeriesTask, but the request is GetSchedule for the given series
        // key.
        if (!activity.isFinishing())
            MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        CrickInterface crickInterface = retrofit.create(CrickInterface.class);
        Call<ScheduleModel> call = crickInterface.GetSchedule(seriesKey);
        call.enqueue(new Callback<ScheduleModel>() {
            @Override
            public void onResponse(@NonNull Call<ScheduleModel> call, @NonNull Response<ScheduleModel> response) {
                // The dialog and refresh indicator are cleared before parsing, so they close
                // whatever the body holds.
                MyProgressDialogCrick.dismiss();
                ScheduleModel scheduleModel = response.body();
                mSwipeRefreshLayout.setRefreshing(false);

                try {
                    // A null body throws here; the outer catch then shows the connection message
                    // and a toast, but only while the fragment is still added.
                    List<MatchInfoModel> matchList = scheduleModel.getMatchInfo();
                    try {
                        if (matchList != null) {
                            // Null and empty match lists both hide the list and show txt_np_offer
                            // with whatever text it last held, either the prompt or an earlier
                            // error, because no text is set on these branches.
                            if (matchList.size() != 0) {
                                // A new adapter replaces the old one on each load, refreshes
                                // included.
                                MoviesAdapter moviesAdapter = new MoviesAdapter(activity, matchList);
                                recycle_series.setAdapter(moviesAdapter);
                                moviesAdapter.notifyDataSetChanged();
                                recycle_series.setVisibility(View.VISIBLE);
                                txt_np_offer.setVisibility(View.GONE);
                            } else {
                                recycle_series.setVisibility(View.GONE);
                                txt_np_offer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recycle_series.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // An exception while building the list shows the connection message but no
                        // toast.
                        recycle_series.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) {
                        recycle_series.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                        Toast.makeText(activity, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ScheduleModel> call, @NonNull Throwable t) {

                // Cleanup runs only while the fragment is added; only a missing string resource is
                // caught.
                if (isAdded()) {
                    try {
                        mSwipeRefreshLayout.setRefreshing(false);
                        MyProgressDialogCrick.dismiss();
                        recycle_series.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Binds each MatchInfoModel to a raw_schedule_crick card; as an inner class it reaches
     * activity, getActivity() and the series_name and match_id fields of the fragment.
     */
    private class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

        Context context;
        private List<MatchInfoModel> matchList;

        /**
         * Keeps the caller's list reference; the adapter reads it on every bind and count.
         */
        MoviesAdapter(Context context, List<MatchInfoModel> matchList) {
            this.context = context;
            this.matchList = matchList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached, which RecyclerView
            // does itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_schedule_crick, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.tv_match_no.setText(matchList.get(position).getMatchNo());
            holder.tv_time.setText(matchList.get(position).getTime());
            holder.tv_date.setText(matchList.get(position).getDay());
            // getDate is parsed with Integer.parseInt and passed to the converter for day and
            // time; this text replaces what getDay and getTime set just above, and a non-numeric
            // date throws NumberFormatException while binding.
            holder.tv_date.setText(EpochToDateConverterCrick.epochToDay(Integer.parseInt(matchList.get(position).getDate())));
            holder.tv_time.setText(EpochToDateConverterCrick.epochToTime(Integer.parseInt(matchList.get(position).getDate())));
            holder.tv_full_name.setText(matchList.get(position).getFullName());
            holder.tv_team_1.setText(matchList.get(position).getTeam1());
            holder.tv_team_2.setText(matchList.get(position).getTeam2());
            holder.tv_score_1.setText(matchList.get(position).getTeam1Score());
            holder.tv_score_2.setText(matchList.get(position).getTeam2Score());
            holder.tv_venue.setText(matchList.get(position).getVenue());
            // An empty or null result means the match has not been played; that placeholder also
            // changes the text color, and a result takes the layout's (the venue's) back.
            if (!TextUtils.isEmpty(matchList.get(position).getResult())) {
                holder.tv_result.setText(matchList.get(position).getResult());
                // Both branches set a color because holders are recycled: without this a card that
                // once showed the placeholder would keep its color when it later shows a result.
                holder.tv_result.setTextColor(holder.tv_venue.getTextColors());
            } else {
                holder.tv_result.setText("Match is not start yet!");
                holder.tv_result.setTextColor(activity.getResources().getColor(R.color.colorThree));
            }

            // Picasso loads each flag in the background into the circle image, showing the
            // launcher icon while loading and on error; a new request for the same view replaces a
            // pending one when the holder is recycled.
            Picasso.with(context)
                    .load(matchList.get(position).getTeam1FlagUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.iv_team_1);
            Picasso.with(context)
                    .load(matchList.get(position).getTeam2FlagUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.iv_team_2);

            // Each tap builds a new FragmentScorecardCrick whose arguments carry the match's
            // series name and id under the keys series_name and match_id.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    series_name = "";
                    match_id = "";
                    FragmentScorecardCrick scorecardFragment = new FragmentScorecardCrick();
                    Bundle bundle = new Bundle();
                    bundle.putString("series_name", matchList.get(position).getSeriesName());
                    bundle.putString("match_id", matchList.get(position).getId());
                    scorecardFragment.setArguments(bundle);
                    String backStateName = scorecardFragment.getClass().getName();

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    // add, not replace, keeps this fragment beneath the scorecard in
                    // frame_container, and the back-stack entry named after the scorecard class
                    // lets Back pop it off.
                    ft.add(R.id.frame_container, scorecardFragment);
                    ft.addToBackStack(backStateName);
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // at the cost that the transaction is not restored with that state.
                    ft.commitAllowingStateLoss();


                }
            });

        }

        @Override
        public int getItemCount() {
            // matchList is never null here, because the adapter is only made from a non-empty
            // match list.
            return matchList.size();
        }

        /**
         * Looks each card view up once when the card is inflated, so binding a recycled card does
         * not search the layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CardView card_view;
            CircleImageView iv_team_1, iv_team_2;
            TextView
                    tv_team_1,
                    tv_full_name,
                    tv_match_no,
                    tv_score_1,
                    tv_team_2,
                    tv_score_2,
                    tv_venue,
                    tv_date,
                    tv_time,
                    tv_result;

            MyViewHolder(View view) {
                super(view);

                card_view = view.findViewById(R.id.card_view);
                tv_match_no = view.findViewById(R.id.tv_match_no);
                iv_team_1 = view.findViewById(R.id.iv_team_1);
                iv_team_2 = view.findViewById(R.id.iv_team_2);
                tv_date = view.findViewById(R.id.tv_date);
                tv_time = view.findViewById(R.id.tv_time);
                tv_full_name = view.findViewById(R.id.tv_full_name);
                tv_team_1 = view.findViewById(R.id.tv_team_1);
                tv_score_1 = view.findViewById(R.id.tv_score_1);
                tv_team_2 = view.findViewById(R.id.tv_team_2);
                tv_score_2 = view.findViewById(R.id.tv_score_2);
                tv_venue = view.findViewById(R.id.tv_venue);
                tv_result = view.findViewById(R.id.tv_result);

            }
        }
    }
}
