/*
 * Fetches a match list from a server with Volley, sorts each match into live, upcoming or
 * completed by its winning_team and team_1_score strings, and shows one of those lists in a
 * RecyclerView picked by three tab-like text views. selectedId (1 live, 2 upcoming, 3 completed)
 * is the shared state: tab clicks set it and redraw, pull-to-refresh resets it to 1 and refetches,
 * and the response handler reads it to choose which list to bind. The order of lifecycle calls
 * matters: onCreate stores the activity and preferences, onCreateView finds the views, and
 * onActivityCreated wires the listeners and starts the first fetch, which needs fields from both
 * earlier steps. Tapping a row opens a scorecard fragment that is given the match's series name
 * and id.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.ScheduleDataModel;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.EpochToDateConverterCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLiveCrick extends Fragment {
    PrefManagerCrick prefManagerCrick;
    Activity activity;
    RecyclerView recycle_live;
    private TextViewPlusCrick txt_np_offer, txt_LIVE, txt_UPCOMING, txt_COMPLETED;
    /**
     * The three category lists are replaced with fresh empty lists at the start of each LiveTask
     * call and filled only when a response arrives.
     */
    private List<ScheduleDataModel> listItems, listItems_live, listItems_upcoming, listItems_completed;

    SwipeRefreshLayout mSwipeRefreshLayout;
    private MoviesAdapter1 mAdapter;
    /**
     * 1 = live, 2 = upcoming, 3 = completed; starting at 1 makes the first response show live
     * matches, and any other value would make the response handler bind no list at all.
     */
    int selectedId = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for resources, the progress dialog, the request queue and adapters; LiveTask and
        // every handler rely on it being set here first.
        activity = getActivity();
        prefManagerCrick = new PrefManagerCrick(activity);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_crick, container, false);
        // These lookups must finish before onActivityCreated, which attaches listeners to them
        // straight away.
        recycle_live = view.findViewById(R.id.recycle_live);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        txt_np_offer = view.findViewById(R.id.txt_np_offer);
        txt_LIVE = view.findViewById(R.id.txt_LIVE);
        txt_UPCOMING = view.findViewById(R.id.txt_UPCOMING);
        txt_COMPLETED = view.findViewById(R.id.txt_COMPLETED);
        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each tab handler does nothing if its tab is already selected; otherwise it highlights
        // itself, un-highlights the other two and binds its own list, or hides the list and shows
        // txt_np_offer when that category is empty.
        txt_LIVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedId != 1) {
                    selectedId = 1;
                    recycle_live.setVisibility(View.VISIBLE);
                    txt_np_offer.setVisibility(View.GONE);
                    txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                    txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                    txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                    // The visibility reset above has to come first so that this branch alone
                    // decides whether the list or the empty message ends up visible.
                    if (listItems_live.size() != 0) {

                        // A new adapter is built on every switch instead of swapping data inside
                        // the old one; setAdapter already rebinds all rows.
                        mAdapter = new MoviesAdapter1(activity, listItems_live);
                        recycle_live.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        recycle_live.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Same pattern as the live tab, for selectedId 2 and listItems_upcoming.
        txt_UPCOMING.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedId != 2) {
                    selectedId = 2;
                    recycle_live.setVisibility(View.VISIBLE);
                    txt_np_offer.setVisibility(View.GONE);
                    txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                    txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                    txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                    if (listItems_upcoming.size() != 0) {

                        mAdapter = new MoviesAdapter1(activity, listItems_upcoming);
                        recycle_live.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        recycle_live.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Same pattern again, for selectedId 3 and listItems_completed.
        txt_COMPLETED.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedId != 3) {
                    selectedId = 3;
                    recycle_live.setVisibility(View.VISIBLE);
                    txt_np_offer.setVisibility(View.GONE);
                    txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                    txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                    txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                    if (listItems_completed.size() != 0) {

                        mAdapter = new MoviesAdapter1(activity, listItems_completed);
                        recycle_live.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        recycle_live.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recycle_live.setLayoutManager(mLayoutManager);
        recycle_live.setItemAnimator(new DefaultItemAnimator());
        // Turning off nested scrolling stops the RecyclerView from passing scroll events to a
        // scrolling parent.
        recycle_live.setNestedScrollingEnabled(false);

        // A refresh always returns to the live tab: selectedId is set to 1 and the highlights
        // reset before refetching, so the response binds the live list whatever tab was open
        // before.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        selectedId = 1;
                        txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                        txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        LiveTask();
                    }
                }
        );
        // First fetch; the lists are allocated inside LiveTask, so they exist before any tab can
        // be tapped.
        LiveTask();
    }


    /**
     * Empties all four lists before sending the request, so a tab tapped while a request is still
     * pending finds an empty list and shows the no-items message.
     */
    @SuppressLint("SetTextI18n")
    private void LiveTask() {
        listItems = new ArrayList<>();
        listItems_completed = new ArrayList<>();
        listItems_live = new ArrayList<>();
        listItems_upcoming = new ArrayList<>();
        // The progress dialog is skipped when the activity is finishing.
        if (!activity.isFinishing()) {
            MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
        }
        // A new request queue is created on every call, including each pull-to-refresh, and
        // stopped once its request has answered.
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        // With a null request body this JsonObjectRequest sends a GET to the stored base URL plus
        // "getMatches/".
        JsonObjectRequest objectRequest = new JsonObjectRequest(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP) + "getMatches/", null, new Response.Listener<JSONObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(JSONObject response) {
                // The queue served only this one request, so it is stopped as soon as an answer
                // arrives.
                requestQueue.stop();
                MyProgressDialogCrick.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    // A missing key or wrong type in any element throws JSONException and ends the
                    // loop: earlier matches stay in the lists, no adapter is bound, and the
                    // check-internet text is shown.
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        // date is read as an int and later handed to EpochToDateConverterCrick for
                        // both the day and the time text.
                        ScheduleDataModel model = new ScheduleDataModel(object.getString("id"),
                                object.getInt("date"),
                                object.getString("match_no"),
                                object.getString("team_1"),
                                object.getString("team_2"),
                                object.getString("team_1_score"),
                                object.getString("team_2_score"),
                                object.getString("result"),
                                object.getString("venue"),
                                object.getString("team_1_flag_url"),
                                object.getString("team_2_flag_url"),
                                object.getString("winning_team"),
                                object.getString("series_name"),
                                object.getString("full_name"));
                        if (model.getMatch_no() != null)
                            listItems.add(model);
                        // Any winning_team other than "TBD" means completed; otherwise a
                        // team_1_score of the literal string "null" (which getString returns for a
                        // JSON null) means upcoming; anything else is live. Example: winning_team
                        // "TBD" with team_1_score "145/3" is live, while winning_team "TBD" with a
                        // null score is upcoming. A JSON-null winning_team also becomes "null" and
                        // so counts as completed.
                        if (!model.getWinning_team().equals("TBD")) {
                            listItems_completed.add(model);
                        } else if (model.getTeam_1_score().equals("null")) {
                            listItems_upcoming.add(model);
                        } else {
                            listItems_live.add(model);
                        }

                    }
                    // Upcoming and live are shown in the reverse of server order, e.g. server
                    // order A, B, C becomes C, B, A; completed keeps server order.
                    Collections.reverse(listItems_upcoming);
                    Collections.reverse(listItems_live);
                    // Repeats the tab handlers' binding for whichever tab selectedId names, so the
                    // data and the highlight agree after a refresh.
                    if (selectedId == 1) {
                        recycle_live.setVisibility(View.VISIBLE);
                        txt_np_offer.setVisibility(View.GONE);
                        txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                        txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        if (listItems_live.size() != 0) {
                            mAdapter = new MoviesAdapter1(activity, listItems_live);
                            recycle_live.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            recycle_live.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                        }
                    } else if (selectedId == 2) {
                        recycle_live.setVisibility(View.VISIBLE);
                        txt_np_offer.setVisibility(View.GONE);
                        txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                        txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        if (listItems_upcoming.size() != 0) {
                            mAdapter = new MoviesAdapter1(activity, listItems_upcoming);
                            recycle_live.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            recycle_live.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                        }
                    } else if (selectedId == 3) {
                        recycle_live.setVisibility(View.VISIBLE);
                        txt_np_offer.setVisibility(View.GONE);
                        txt_LIVE.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        txt_UPCOMING.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
                        txt_COMPLETED.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
                        if (listItems_completed.size() != 0) {
                            mAdapter = new MoviesAdapter1(activity, listItems_completed);
                            recycle_live.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            recycle_live.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // getResources() throws IllegalStateException on a fragment that is not
                    // attached, so the error text is set only while attached.
                    if (isAdded()) {
                        e.printStackTrace();
                        recycle_live.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The queue is stopped in every case; dismissing the dialog and refresh spinner
                // and showing the error text happen only while the fragment is attached.
                requestQueue.stop();
                try {
                    if (isAdded()) {
                        MyProgressDialogCrick.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                        recycle_live.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.something_wrong));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // 50000 ms timeout with 1 retry; Volley's backoff adds timeout times multiplier, so the
        // retry waits 100000 ms and a dead server takes about 150 s to reach the error listener.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(objectRequest);
    }

    private String match_id, series_name;

    /**
     * Binds ScheduleDataModel rows into raw_schedule_crick cards; it keeps the list it is given,
     * so an adapter still on screen holds the old list after LiveTask creates new ones.
     */
    private class MoviesAdapter1 extends RecyclerView.Adapter<MoviesAdapter1.MyViewHolderLive> {
        Context context;
        private List<ScheduleDataModel> matchList;

        MoviesAdapter1(Context context, List<ScheduleDataModel> matchList) {
            this.context = context;
            this.matchList = matchList;
        }

        @Override
        public MyViewHolderLive onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_schedule_crick, parent, false);
            return new MyViewHolderLive(itemView);
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(final MyViewHolderLive holder, @SuppressLint("RecyclerView") final int position) {
            holder.tv_match_no.setText(matchList.get(position).getMatch_no());
            // Day and time both come from the same epoch field, formatted two ways.
            holder.tv_date.setText(EpochToDateConverterCrick.epochToDay(matchList.get(position).getDate()));
            holder.tv_time.setText(EpochToDateConverterCrick.epochToTime(matchList.get(position).getDate()));
            holder.tv_full_name.setVisibility(View.VISIBLE);
            holder.tv_full_name.setText(matchList.get(position).getFull_name());
            holder.tv_team_1.setText(matchList.get(position).getTeam_1());
            holder.tv_team_2.setText(matchList.get(position).getTeam_2());
            holder.tv_venue.setText(matchList.get(position).getVenue());
            // The string "null" marks a missing score; visibility is set in both branches because
            // holders are recycled and may still hold an earlier row's state.
            if (!matchList.get(position).getTeam_1_score().equals("null")) {
                holder.tv_score_1.setVisibility(View.VISIBLE);
                holder.tv_score_1.setText(matchList.get(position).getTeam_1_score());
            } else {
                holder.tv_score_1.setVisibility(View.GONE);
            }
            if (!matchList.get(position).getTeam_2_score().equals("null")) {
                holder.tv_score_2.setVisibility(View.VISIBLE);
                holder.tv_score_2.setText(matchList.get(position).getTeam_2_score());
            } else {
                holder.tv_score_2.setVisibility(View.GONE);
            }
            if (!matchList.get(position).getResult().equals("null")) {
                holder.tv_result.setText(matchList.get(position).getResult());
                // a recycled row may hold colorThree; the layout gives the venue's colour
                holder.tv_result.setTextColor(holder.tv_venue.getTextColors());
            } else {
                holder.tv_result.setText("Match is not start yet!");
                holder.tv_result.setTextColor(activity.getResources().getColor(R.color.colorThree));
            }

            // Picasso shows the launcher icon while a flag loads and also when it fails to load.
            Picasso.with(context).load(matchList.get(position).getTeam_1_flag_url())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.iv_team_1);
            Picasso.with(context).load(matchList.get(position).getTeam_2_flag_url())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.iv_team_2);

            // The listener is reattached on each bind and captures this bind's position, which it
            // uses to read the series name and match id for the bundle.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    series_name = "";
                    match_id = "";
                    FragmentScorecardCrick fragmentScorecardCrick = new FragmentScorecardCrick();

                    Bundle bundle = new Bundle();
                    bundle.putString("series_name", matchList.get(position).getSeries_name());
                    bundle.putString("match_id", matchList.get(position).getMatch_id());
                    fragmentScorecardCrick.setArguments(bundle);
                    String backStateName = fragmentScorecardCrick.getClass().getName();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // add() keeps this fragment underneath the scorecard instead of replacing it;
                    // frame_container must exist in the host activity's layout.
                    transaction.add(R.id.frame_container, fragmentScorecardCrick);
                    // The back stack entry is named after the scorecard class, so pressing Back
                    // removes the scorecard and shows this list again.
                    transaction.addToBackStack(backStateName);
                    // Unlike commit(), this does not throw if the activity has already saved its
                    // state; in that case the transaction may be lost when the state is restored.
                    transaction.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty category never reaches here with zero items, because the binding code shows
            // the empty message instead.
            return matchList.size();
        }

        /**
         * Looks up each row view once per inflated card, so rebinding a recycled row needs no
         * further findViewById calls.
         */
        class MyViewHolderLive extends RecyclerView.ViewHolder {
            CardView card_view;
            TextView tv_match_no, tv_date, tv_time, tv_full_name, tv_team_1, tv_score_1, tv_team_2, tv_score_2, tv_venue, tv_result;
            CircleImageView iv_team_1, iv_team_2;

            MyViewHolderLive(View view) {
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
