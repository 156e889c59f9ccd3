/*
 * Loads the scheduled matches for the series named in a string resource from a web service and
 * shows them as cards in a RecyclerView, or shows a message view in place of the list when the
 * list is missing or empty or the call fails. onCreate caches the activity and preference manager,
 * onCreateView finds the views, and onActivityCreated sets up the list and swipe-to-refresh before
 * running the first load. Each load, first or swiped, goes through ScheduleTask, whose callbacks
 * clear the progress dialog and refresh spinner and then choose which of the two views is visible.
 * The inner adapter binds one card per match, with date and time derived from an epoch value and
 * two flag images.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.interfaces.CrickInterface;
import com.mivolia.livecricketscore.models.MatchInfoModel;
import com.mivolia.livecricketscore.models.ScheduleModel;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.EpochToDateConverterCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * ScheduleTask uses the activity cached in onCreate and the views found in onCreateView, so it may
 * only run after both, which onActivityCreated ensures.
 */
public class FragmentScheduleCrick extends Fragment {
    /**
     * Message view shown instead of the list; this class only ever sets its text to the connection
     * message and never restores it, so an empty result after an earlier failure still shows that
     * message.
     */
    private TextViewPlusCrick txt_np_offer;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recycle_schedule;
    PrefManagerCrick prefManagerCrick;
    Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same Activity is used for the dialog, the toast and the adapter; the preference
        // manager built from it supplies the base URL for every load.
        activity = getActivity();
        prefManagerCrick = new PrefManagerCrick(activity);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_schedule_crick, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        recycle_schedule = view.findViewById(R.id.recycle_schedule);
        txt_np_offer = view.findViewById(R.id.txt_np_offer);
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recycle_schedule.setLayoutManager(layoutManager);
        recycle_schedule.setItemAnimator(new DefaultItemAnimator());
        recycle_schedule.setNestedScrollingEnabled(false);

        // A swipe runs a full reload; the spinner it starts is stopped in onResponse and, when the
        // fragment is still added, in onFailure.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ScheduleTask();
                    }
                }
        );
        ScheduleTask();
    }

    @SuppressLint("SetTextI18n")
    private void ScheduleTask() {
        // Avoids showing a dialog window on an activity that is already being torn down.
        if (!activity.isFinishing()) {
            MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
        }
        // A new client is built on every load, so a base URL changed in preferences is used from
        // the next refresh on; Retrofit throws here, outside any callback, if that URL does not
        // end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CrickInterface service = retrofit.create(CrickInterface.class);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so they may touch views directly.
        service.GetSchedule(activity.getResources().getString(R.string.series_name)).enqueue(new Callback<ScheduleModel>() {
            @Override
            public void onResponse(@NonNull Call<ScheduleModel> call, @NonNull Response<ScheduleModel> response) {
                // Dialog and spinner are cleared before the body is read, so they are gone even
                // when reading it throws.
                MyProgressDialogCrick.dismiss();
                // body() is null for a non-2xx response; getMatchInfo then throws
                // NullPointerException, and the outer catch shows the connection message and a
                // toast.
                ScheduleModel scheduleModel = response.body();
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    List<MatchInfoModel> matchList = scheduleModel.getMatchInfo();
                    try {
                        // A null list and an empty list both hide the list and show the message
                        // view without changing its text.
                        if (matchList != null){
                            if (matchList.size() != 0) {
                                recycle_schedule.setVisibility(View.VISIBLE);
                                txt_np_offer.setVisibility(View.GONE);
                                // Each successful load replaces the previous adapter with one
                                // holding the new list.
                                MoviesAdapter moviesAdapter = new MoviesAdapter(activity, matchList);
                                recycle_schedule.setAdapter(moviesAdapter);
                                moviesAdapter.notifyDataSetChanged();
                            } else {
                                recycle_schedule.setVisibility(View.GONE);
                                txt_np_offer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recycle_schedule.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        recycle_schedule.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fragment.getResources throws IllegalStateException once the fragment is
                    // detached, which is why this path checks isAdded first.
                    if (isAdded()) {
                        recycle_schedule.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                        Toast.makeText(activity,getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ScheduleModel> call, @NonNull Throwable t) {
                if (isAdded()) {
                    try {
                        mSwipeRefreshLayout.setRefreshing(false);
                        MyProgressDialogCrick.dismiss();
                        recycle_schedule.setVisibility(View.GONE);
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
     * Binds one card per entry of the list passed in; getItemCount reads that list's size, so the
     * list must not be null.
     */
    private class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

        private List<MatchInfoModel> matchList;
        Context context;

        MoviesAdapter(Context context, List<MatchInfoModel> matchList) {
            this.context = context;
            this.matchList = matchList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_schedule_crick, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.tv_match_no.setText(matchList.get(position).getMatchNo());
            // The date string is parsed to an int twice, once for the day and once for the time; a
            // value that is not a decimal integer within int range throws NumberFormatException,
            // which this method does not catch.
            holder.tv_date.setText(EpochToDateConverterCrick.epochToDay(Integer.parseInt(matchList.get(position).getDate())));
            holder.tv_time.setText(EpochToDateConverterCrick.epochToTime(Integer.parseInt(matchList.get(position).getDate())));
            holder.tv_full_name.setText(matchList.get(position).getFullName());
            holder.tv_team_1.setText(matchList.get(position).getTeam1());
            holder.tv_team_2.setText(matchList.get(position).getTeam2());
            holder.tv_score_1.setText(matchList.get(position).getTeam1Score());
            holder.tv_score_2.setText(matchList.get(position).getTeam2Score());
            holder.tv_venue.setText(matchList.get(position).getVenue());
            // TextUtils.isEmpty treats null and "" alike, so either one shows the not-started text
            // in colorThree.
            if (!TextUtils.isEmpty(matchList.get(position).getResult())) {
                holder.tv_result.setText(matchList.get(position).getResult());
                // a recycled holder may hold colorThree; the layout gives the venue's colour
                holder.tv_result.setTextColor(holder.tv_venue.getTextColors());
            } else {
                holder.tv_result.setText("Match is not start yet!");
                holder.tv_result.setTextColor(activity.getResources().getColor(R.color.colorThree));
            }
            // Picasso shows the launcher icon while loading and when loading fails, and calling
            // into() on a recycled ImageView cancels the request it had before, so a late image
            // cannot land on the wrong row.
            Picasso.with(context).load(matchList.get(position).getTeam1FlagUrl()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.iv_team_1);
            Picasso.with(context).load(matchList.get(position).getTeam2FlagUrl()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.iv_team_2);
        }

        @Override
        public int getItemCount() {
            return matchList.size();
        }
        /**
         * Each child view is found once when the holder is created, so binding a row does no
         * further view lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            CardView card_view;
            TextView tv_match_no, tv_date, tv_time, tv_full_name, tv_team_1, tv_score_1, tv_team_2, tv_score_2, tv_venue, tv_result;
            CircleImageView iv_team_1, iv_team_2;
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
