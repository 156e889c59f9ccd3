/*
 * Shows the full scorecard of one cricket match, up to four innings, and reloads it when the user
 * pulls to refresh. The series name and match id arrive as fragment arguments in onCreate.
 * onViewCreated binds the views, gives each of the eight lists (one batsman and one bowler list
 * per innings) an adapter over an empty list, and starts the first load. loadRecyclerViewData
 * posts those two values as a JSON body to the getLiveScore/ endpoint. On reply it fills the team,
 * score, did-not-bat and fall-of-wickets labels, hides innings with no team, and swaps in adapters
 * over the newly parsed rows. The list fields, the adapter field and the view references are
 * shared state that every load writes again, so onCreate must run before onViewCreated, and
 * onViewCreated before any load.
 */
package com.mivolia.livecricketscore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.adapters.BatsmanAdapterCrick;
import com.mivolia.livecricketscore.adapters.BowlerAdapterCrick;
import com.mivolia.livecricketscore.models.BatsmanDataModel;
import com.mivolia.livecricketscore.models.BowlerData;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with no arguments bundle, series_name and match_id stay null and go into the request map
 * as null values.
 */
public class FragmentScorecardCrick extends Fragment {
    /**
     * Argument keys read in onCreate; whoever creates this fragment must put the series name and
     * match id under exactly these keys.
     */
    private static final String ARG_SERIES_NAME = "series_name";
    private static final String ARG_MATCH_ID = "match_id";

    private String mParam1;
    private String mParam2;

    /**
     * Values copied from the arguments; loadRecyclerViewData sends them unchanged under the body
     * keys series_name and match_id.
     */
    private String series_name;
    private String match_id;
    private String title;

    /**
     * Host activity captured in onCreate. It backs the preferences object, the progress dialog
     * calls and the isFinishing check, so a load must not start before onCreate has run.
     */
    private Activity activity;
    private PrefManagerCrick prefManagerCrick;

    Context mContext;
    /**
     * One batsman list and one bowler list per innings; the suffixes 1 to 4 match the first to
     * fourth innings objects of the reply.
     */
    private RecyclerView recyclerView_batsman_1,recyclerView_batsman_2,recyclerView_batsman_3,recyclerView_batsman_4;
    private RecyclerView recyclerView_bowler_1, recyclerView_bowler_2,recyclerView_bowler_3,recyclerView_bowler_4;
    /**
     * Holds whichever adapter was built last. Each RecyclerView keeps its own reference to its
     * adapter, so reassigning this field detaches nothing.
     */
    private RecyclerView.Adapter adapter;
    /**
     * At the start of each load these are replaced with new empty lists rather than cleared. An
     * adapter already attached therefore keeps the list it was built with, and its rows, until a
     * new adapter over a new list is set.
     */
    private ArrayList<BatsmanDataModel> listItems_batsman_1 = new ArrayList<>(), listItems_batsman_2 = new ArrayList<>(),listItems_batsman_3 = new ArrayList<>(),listItems_batsman_4 = new ArrayList<>();
    private ArrayList<BowlerData> listItems_bowler_1 = new ArrayList<>(),listItems_bowler_2 = new ArrayList<>(),listItems_bowler_3 = new ArrayList<>(), listItems_bowler_4 = new ArrayList<>();
    /**
     * The refresh spinner is turned off by the success listener and, while the fragment is added,
     * by the error listener.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tv_scorecard_team_1,tv_scorecard_score_1,tv_scorecard_dnb_1,tv_scorecard_fow_1,tv_scorecard_match_status;
    private TextView tv_scorecard_team_2,tv_scorecard_score_2,tv_scorecard_dnb_2,tv_scorecard_fow_2;
    private TextView tv_scorecard_team_3,tv_scorecard_score_3,tv_scorecard_dnb_3,tv_scorecard_fow_3;
    private TextView tv_scorecard_team_4,tv_scorecard_score_4,tv_scorecard_dnb_4,tv_scorecard_fow_4;
    private LinearLayout linearLayout_scorecard,linearLayout_dnb_1,linearLayout_dnb_2,linearLayout_dnb_3,linearLayout_dnb_4,linearLayout_innings_1, linearLayout_innings_2,linearLayout_innings_3,linearLayout_innings_4;
    /**
     * Set visible by the success listener and by the error listener while the fragment is added,
     * before any parsing happens.
     */
    private LinearLayout lenear_score;
    /**
     * Shown only when the reply's data is null or absent; any reply that carries data hides it
     * again.
     */
    TextView scorecard_na;

    ExpandableRelativeLayout expandableDescription;
    ImageView down_arrow;

    int toggle = 1;


    public FragmentScorecardCrick() {
        // Required empty public constructor
    }

    /**
     * Reads the arguments once per fragment instance; if there is no bundle, both request values
     * stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefManagerCrick = new PrefManagerCrick(activity);

        if (getArguments() != null) {
            series_name = getArguments().getString(ARG_SERIES_NAME);
            match_id = getArguments().getString(ARG_MATCH_ID);

        }

    }

    /**
     * Only inflates the layout. All lookups and wiring happen in onViewCreated, which receives
     * this inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scorecard_crick, container, false);

        return view;
    }
    /**
     * Binds every view reference, attaches layout managers and empty adapters, and only then
     * triggers the first load. The response listeners use these fields without null checks, so
     * they must be set before any request goes out.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext is used for the layout managers, the adapters, the request queue and the error
        // toast.
        mContext = getActivity();
        lenear_score = view.findViewById(R.id.lenear_score);
        linearLayout_dnb_1 = view.findViewById(R.id.linearLayout_dnb_1);
        linearLayout_dnb_2 = view.findViewById(R.id.linearLayout_dnb_2);
        linearLayout_dnb_3 = view.findViewById(R.id.linearLayout_dnb_3);
        linearLayout_dnb_4 = view.findViewById(R.id.linearLayout_dnb_4);
        linearLayout_scorecard = view.findViewById(R.id.linearLayout_scorecard);
        scorecard_na = view.findViewById(R.id.scorecard_na);
        linearLayout_innings_1 = view.findViewById(R.id.linearLayout_innings_1);
        linearLayout_innings_2 = view.findViewById(R.id.linearLayout_innings_2);
        linearLayout_innings_3 = view.findViewById(R.id.linearLayout_innings_3);
        linearLayout_innings_4 = view.findViewById(R.id.linearLayout_innings_4);
        tv_scorecard_match_status = view.findViewById(R.id.tv_scorecard_match_status);
        tv_scorecard_team_1 = view.findViewById(R.id.tv_scorecard_team_1);
        tv_scorecard_score_1 = view.findViewById(R.id.tv_scorecard_score_1);
        tv_scorecard_team_2 = view.findViewById(R.id.tv_scorecard_team_2);
        tv_scorecard_score_2 = view.findViewById(R.id.tv_scorecard_score_2);
        tv_scorecard_team_3 = view.findViewById(R.id.tv_scorecard_team_3);
        tv_scorecard_score_3 = view.findViewById(R.id.tv_scorecard_score_3);
        tv_scorecard_team_4 = view.findViewById(R.id.tv_scorecard_team_4);
        tv_scorecard_score_4 = view.findViewById(R.id.tv_scorecard_score_4);

        tv_scorecard_dnb_1 = view.findViewById(R.id.tv_scorecard_dnb_1);
        tv_scorecard_fow_1 = view.findViewById(R.id.tv_scorecard_fow_1);

        tv_scorecard_dnb_2 = view.findViewById(R.id.tv_scorecard_dnb_2);
        tv_scorecard_fow_2 = view.findViewById(R.id.tv_scorecard_fow_2);

        tv_scorecard_dnb_3 = view.findViewById(R.id.tv_scorecard_dnb_3);
        tv_scorecard_fow_3 = view.findViewById(R.id.tv_scorecard_fow_3);

        tv_scorecard_dnb_4 = view.findViewById(R.id.tv_scorecard_dnb_4);
        tv_scorecard_fow_4 = view.findViewById(R.id.tv_scorecard_fow_4);

        recyclerView_batsman_1 = view.findViewById(R.id.recyclerView_batsman_1);
        // setHasFixedSize tells RecyclerView that changes to adapter content do not change the
        // RecyclerView's own size, so those changes need no full layout pass.
        recyclerView_batsman_1.setHasFixedSize(true);

        recyclerView_bowler_1 = view.findViewById(R.id.recyclerView_bowler_1);
        recyclerView_bowler_1.setHasFixedSize(true);

        recyclerView_batsman_2 = view.findViewById(R.id.recyclerView_batsman_2);
        recyclerView_batsman_2.setHasFixedSize(true);

        recyclerView_bowler_2 = view.findViewById(R.id.recyclerView_bowler_2);
        recyclerView_bowler_2.setHasFixedSize(true);

        recyclerView_batsman_3 = view.findViewById(R.id.recyclerView_batsman_3);
        recyclerView_batsman_3.setHasFixedSize(true);

        recyclerView_bowler_3 = view.findViewById(R.id.recyclerView_bowler_3);
        recyclerView_bowler_3.setHasFixedSize(true);

        recyclerView_batsman_4 = view.findViewById(R.id.recyclerView_batsman_4);
        recyclerView_batsman_4.setHasFixedSize(true);

        recyclerView_bowler_4 = view.findViewById(R.id.recyclerView_bowler_4);
        recyclerView_bowler_4.setHasFixedSize(true);

        // Each list needs its own LinearLayoutManager, because one layout manager can't be
        // attached to two RecyclerViews at once.
        recyclerView_batsman_1.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_bowler_1.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView_batsman_2.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_bowler_2.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView_batsman_3.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_bowler_3.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView_batsman_4.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_bowler_4.setLayoutManager(new LinearLayoutManager(mContext));

        // The list fields start empty, and loadRecyclerViewData, which runs after these adapters
        // are attached, creates new ones. These adapters hold the empty lists until a load
        // replaces them.
        adapter = new BatsmanAdapterCrick(listItems_batsman_1, mContext);
        recyclerView_batsman_1.setAdapter(adapter);

        adapter = new BowlerAdapterCrick(listItems_bowler_1, mContext);
        recyclerView_bowler_1.setAdapter(adapter);

        adapter = new BatsmanAdapterCrick(listItems_batsman_2, mContext);
        recyclerView_batsman_2.setAdapter(adapter);

        adapter = new BowlerAdapterCrick(listItems_bowler_2, mContext);
        recyclerView_bowler_2.setAdapter(adapter);

        adapter = new BatsmanAdapterCrick(listItems_batsman_3, mContext);
        recyclerView_batsman_3.setAdapter(adapter);

        adapter = new BowlerAdapterCrick(listItems_bowler_3, mContext);
        recyclerView_bowler_3.setAdapter(adapter);

        adapter = new BatsmanAdapterCrick(listItems_batsman_4, mContext);
        recyclerView_batsman_4.setAdapter(adapter);

        adapter = new BowlerAdapterCrick(listItems_bowler_4, mContext);
        recyclerView_bowler_4.setAdapter(adapter);

        // Nested scrolling is turned off for all eight lists, so none of them sends nested scroll
        // events to its parents.
        recyclerView_batsman_1.setNestedScrollingEnabled(false);
        recyclerView_bowler_1.setNestedScrollingEnabled(false);

        recyclerView_batsman_2.setNestedScrollingEnabled(false);
        recyclerView_bowler_2.setNestedScrollingEnabled(false);

        recyclerView_batsman_3.setNestedScrollingEnabled(false);
        recyclerView_bowler_3.setNestedScrollingEnabled(false);

        recyclerView_batsman_4.setNestedScrollingEnabled(false);
        recyclerView_bowler_4.setNestedScrollingEnabled(false);

        // A pull reruns the whole load, which rebuilds all eight lists from scratch. The spinner
        // the gesture starts is cleared by whichever listener answers.
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecyclerViewData();
            }

        });
        // The first load runs here, after every reference it writes to in its listeners has been
        // bound.
        loadRecyclerViewData();


    }

    /**
     * Fetches the scorecard and redraws it. Each call resets the eight list fields, shows the
     * progress dialog and queues one JSON request. Every UI update happens in the listeners, which
     * Volley runs on the main thread.
     */
    private void loadRecyclerViewData() {

        // Because the previous lists are dropped here, a list that is still empty after parsing
        // means this reply had no rows for that innings.
        listItems_batsman_1 = new ArrayList<>();
        listItems_bowler_1 = new ArrayList<>();

        listItems_batsman_2 = new ArrayList<>();
        listItems_bowler_2 = new ArrayList<>();

        listItems_batsman_3 = new ArrayList<>();
        listItems_bowler_3 = new ArrayList<>();

        listItems_batsman_4 = new ArrayList<>();
        listItems_bowler_4 = new ArrayList<>();

        // The dialog is not shown while the activity is finishing, but the request is queued
        // either way.
        if(!activity.isFinishing()) {
            MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
        }

        // The endpoint is the string PrefManagerCrick returns for ConstantCrick.BASE_URL_APP with
        // getLiveScore/ appended directly, with no separator added. The base therefore has to end
        // in a slash for the path to come out right.
        final String url = prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP) + "getLiveScore/";

        // The body carries exactly these two keys, and a missing argument goes in as a null map
        // value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("series_name", series_name);
        params.put("match_id", match_id);

        // A new request queue is created for every load, including every refresh, and stopped
        // once its request has answered.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);


        // Because the JSON body passed here is not null, this JsonObjectRequest constructor sends
        // a POST. The body is the params map turned into a JSON object, and a reply that does not
        // parse as a JSON object goes to the error listener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopping here ends this load's worker threads. Later loads build their
                        // own queue, so a refresh is never held up by this one.
                        requestQueue.stop();
                        // Unlike the error path, which checks isAdded, the dismiss here is guarded
                        // only by the activity reference set in onCreate. A NotFoundException from
                        // it is printed and the redraw continues.
                        try {
                            if(activity!=null) {
                                MyProgressDialogCrick.dismiss();
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }                        mSwipeRefreshLayout.setRefreshing(false);
                        // The score container is made visible before parsing, so it appears even
                        // when parsing fails further down.
                        lenear_score.setVisibility(View.VISIBLE);

                        try {
                            // isNull is true both for a missing data key and for an explicit JSON
                            // null. Either one leads to the not-available text with all four
                            // innings blocks hidden.
                            if (response.isNull("data")) {
                                scorecard_na.setVisibility(View.VISIBLE);
                                linearLayout_scorecard.setVisibility(View.GONE);

                                linearLayout_innings_1.setVisibility(View.GONE);
                                linearLayout_innings_2.setVisibility(View.GONE);
                                linearLayout_innings_3.setVisibility(View.GONE);
                                linearLayout_innings_4.setVisibility(View.GONE);

                            } else {
                                scorecard_na.setVisibility(View.GONE);
                                linearLayout_scorecard.setVisibility(View.VISIBLE);
                                // Every key read from here on uses getString, getJSONObject or
                                // getJSONArray, which throw JSONException when the key is absent.
                                // The catch below then ends the redraw: labels set before the
                                // throw keep their new text, and every list and adapter stays as
                                // it was.
                                JSONObject data_obj = response.getJSONObject("data");
                                String message = response.getString("message");
                                String match_toss = data_obj.getString("match_toss");
                                String match_live = data_obj.getString("match_live");
                                String match_result = data_obj.getString("match_result");
                                String squad_1 = data_obj.getString("squad_1");
                                String squad_2 = data_obj.getString("squad_2");
                                String playing_xi_1 = data_obj.getString("playing_xi_1");
                                String playing_xi_2 = data_obj.getString("playing_xi_2");

                                playing_xi_1.split(", ");

                                // When the server sends a JSON null, getString turns it into the
                                // four-letter text null, which is what this compares against. So a
                                // null match_live shows match_result, and any other match_live
                                // value, empty included, is shown as it is.
                                if (!"null".equals(match_live)) {
                                    tv_scorecard_match_status.setText(match_live);
                                } else {
                                    tv_scorecard_match_status.setText(match_result);
                                }

                                // The innings objects are read in order from one to four, each
                                // with keys suffixed by its number, such as team_1 and score_1
                                // inside first_innings. All four objects and their keys must be
                                // present, even for a match with fewer innings.
                                JSONObject first_innings = data_obj.getJSONObject("first_innings");
                                String team_1 = first_innings.getString("team_1");
                                String score_1 = first_innings.getString("score_1");

                                String fow_1 = first_innings.getString("fow_1");
                                String dnb_1 = first_innings.getString("dnb_1");

                                tv_scorecard_team_1.setText(team_1);
                                tv_scorecard_score_1.setText(score_1);

                                tv_scorecard_dnb_1.setText(dnb_1);
                                tv_scorecard_fow_1.setText(fow_1);

                                // Only the arrays are fetched here. Rows are built later, once all
                                // four innings have been read.
                                JSONArray first_batsman = first_innings.getJSONArray("first_batsman");
                                JSONArray first_bowler = first_innings.getJSONArray("first_bowler");

                                JSONObject second_innings = data_obj.getJSONObject("second_innings");
                                String team_2 = second_innings.getString("team_2");
                                String score_2 = second_innings.getString("score_2");
                                String fow_2 = second_innings.getString("fow_2");
                                String dnb_2 = second_innings.getString("dnb_2");

                                tv_scorecard_team_2.setText(team_2);
                                tv_scorecard_score_2.setText(score_2);

                                tv_scorecard_dnb_2.setText(dnb_2);
                                tv_scorecard_fow_2.setText(fow_2);

                                JSONArray second_batsman = second_innings.getJSONArray("second_batsman");
                                JSONArray second_bowler = second_innings.getJSONArray("second_bowler");

                                JSONObject third_innings = data_obj.getJSONObject("third_innings");
                                String team_3 = third_innings.getString("team_3");
                                String score_3 = third_innings.getString("score_3");
                                String fow_3 = third_innings.getString("fow_3");
                                String dnb_3 = third_innings.getString("dnb_3");

                                tv_scorecard_team_3.setText(team_3);
                                tv_scorecard_score_3.setText(score_3);

                                tv_scorecard_dnb_3.setText(dnb_3);
                                tv_scorecard_fow_3.setText(fow_3);

                                JSONArray third_batsman = third_innings.getJSONArray("third_batsman");
                                JSONArray third_bowler = third_innings.getJSONArray("third_bowler");

                                // The fourth innings follows the same key pattern. Even when
                                // team_4 is empty and the block is hidden below, fourth_batsman
                                // and fourth_bowler must still exist as arrays.
                                JSONObject fourth_innings = data_obj.getJSONObject("fourth_innings");
                                String team_4 = fourth_innings.getString("team_4");
                                String score_4 = fourth_innings.getString("score_4");
                                String fow_4 = fourth_innings.getString("fow_4");
                                String dnb_4 = fourth_innings.getString("dnb_4");

                                tv_scorecard_team_4.setText(team_4);
                                tv_scorecard_score_4.setText(score_4);

                                tv_scorecard_dnb_4.setText(dnb_4);
                                tv_scorecard_fow_4.setText(fow_4);

                                JSONArray fourth_batsman = fourth_innings.getJSONArray("fourth_batsman");
                                JSONArray fourth_bowler = fourth_innings.getJSONArray("fourth_bowler");

                                // An empty team name is what marks an innings that has not started;
                                // each block shows again once it has, as after a reply without data.
                                if (team_1.isEmpty()) {
                                    linearLayout_innings_1.setVisibility(View.GONE);
                                } else {
                                    linearLayout_innings_1.setVisibility(View.VISIBLE);
                                }
                                if (team_2.isEmpty()) {
                                    linearLayout_innings_2.setVisibility(View.GONE);
                                } else {
                                    linearLayout_innings_2.setVisibility(View.VISIBLE);
                                }
                                if (team_3.isEmpty()) {
                                    linearLayout_innings_3.setVisibility(View.GONE);
                                } else {
                                    linearLayout_innings_3.setVisibility(View.VISIBLE);
                                }
                                if (team_4.isEmpty()) {
                                    linearLayout_innings_4.setVisibility(View.GONE);
                                } else {
                                    linearLayout_innings_4.setVisibility(View.VISIBLE);
                                }
                                // An empty did-not-bat string hides only that row of the innings
                                // header, not the whole innings; a filled one shows it.
                                if (dnb_1.isEmpty()) {
                                    linearLayout_dnb_1.setVisibility(View.GONE);
                                } else {
                                    linearLayout_dnb_1.setVisibility(View.VISIBLE);
                                }
                                if (dnb_2.isEmpty()) {
                                    linearLayout_dnb_2.setVisibility(View.GONE);
                                } else {
                                    linearLayout_dnb_2.setVisibility(View.VISIBLE);
                                }
                                if (dnb_3.isEmpty()) {
                                    linearLayout_dnb_3.setVisibility(View.GONE);
                                } else {
                                    linearLayout_dnb_3.setVisibility(View.VISIBLE);
                                }
                                if (dnb_4.isEmpty()) {
                                    linearLayout_dnb_4.setVisibility(View.GONE);
                                } else {
                                    linearLayout_dnb_4.setVisibility(View.VISIBLE);
                                }


                                // Rows are built only after all four innings objects and all eight
                                // arrays have been read. A missing array therefore ends parsing
                                // with every new list still empty and the earlier adapters still
                                // showing.
                                for (int i = 0; i < first_batsman.length(); i++) {

                                    JSONObject a_obj = first_batsman.getJSONObject(i);

                                    // Each batsman row needs all seven string keys name, out, r,
                                    // b, 4s, 6s and sr. One missing key throws and stops the whole
                                    // redraw, not just this row.
                                    BatsmanDataModel item = new BatsmanDataModel(
                                            a_obj.getString("name"),  a_obj.getString("out"), a_obj.getString("r"), a_obj.getString("b"),
                                             a_obj.getString("4s"), a_obj.getString("6s"), a_obj.getString("sr"));

                                    if(item.getName()!=null) {
                                        listItems_batsman_1.add(item);
                                    }

                                }
                                // Each bowler row needs eight keys: name, o, m, r, w, nb, wd and
                                // eco. The same all-or-nothing rule applies as for batsman rows.
                                for (int i = 0; i < first_bowler.length(); i++) {

                                    JSONObject a_obj = first_bowler.getJSONObject(i);

                                    BowlerData item = new BowlerData(
                                            a_obj.getString("name"),  a_obj.getString("o"), a_obj.getString("m"), a_obj.getString("r"),
                                            a_obj.getString("w"), a_obj.getString("nb"), a_obj.getString("wd"), a_obj.getString("eco"));

                                    if(item.getName()!=null) {
                                        listItems_bowler_1.add(item);
                                    }

                                }
                                // The second innings fills the _2 lists with the same per-row keys
                                // as the first, and the third and fourth follow the same pattern
                                // below.
                                for (int i = 0; i < second_batsman.length(); i++) {

                                    JSONObject a_obj = second_batsman.getJSONObject(i);

                                    BatsmanDataModel item = new BatsmanDataModel(
                                            a_obj.getString("name"),  a_obj.getString("out"), a_obj.getString("r"), a_obj.getString("b"),
                                            a_obj.getString("4s"), a_obj.getString("6s"), a_obj.getString("sr"));

                                    if(item.getName()!=null) {
                                        listItems_batsman_2.add(item);
                                    }

                                }
                                for (int i = 0; i < second_bowler.length(); i++) {

                                    JSONObject a_obj = second_bowler.getJSONObject(i);

                                    BowlerData item = new BowlerData(
                                            a_obj.getString("name"),  a_obj.getString("o"), a_obj.getString("m"), a_obj.getString("r"),
                                            a_obj.getString("w"), a_obj.getString("nb"), a_obj.getString("wd"), a_obj.getString("eco"));

                                    if(item.getName()!=null) {
                                        listItems_bowler_2.add(item);
                                    }

                                }
                                for (int i = 0; i < third_batsman.length(); i++) {

                                    JSONObject a_obj = third_batsman.getJSONObject(i);

                                    BatsmanDataModel item = new BatsmanDataModel(
                                            a_obj.getString("name"),  a_obj.getString("out"), a_obj.getString("r"), a_obj.getString("b"),
                                            a_obj.getString("4s"), a_obj.getString("6s"), a_obj.getString("sr"));

                                    if(item.getName()!=null) {
                                        listItems_batsman_3.add(item);
                                    }

                                }
                                for (int i = 0; i < third_bowler.length(); i++) {

                                    JSONObject a_obj = third_bowler.getJSONObject(i);

                                    BowlerData item = new BowlerData(
                                            a_obj.getString("name"),  a_obj.getString("o"), a_obj.getString("m"), a_obj.getString("r"),
                                            a_obj.getString("w"), a_obj.getString("nb"), a_obj.getString("wd"), a_obj.getString("eco"));

                                    if(item.getName()!=null) {
                                        listItems_bowler_3.add(item);
                                    }

                                }
                                for (int i = 0; i < fourth_batsman.length(); i++) {

                                    JSONObject a_obj = fourth_batsman.getJSONObject(i);

                                    BatsmanDataModel item = new BatsmanDataModel(
                                            a_obj.getString("name"),  a_obj.getString("out"), a_obj.getString("r"), a_obj.getString("b"),
                                            a_obj.getString("4s"), a_obj.getString("6s"), a_obj.getString("sr"));

                                    if(item.getName()!=null) {
                                        listItems_batsman_4.add(item);
                                    }

                                }
                                for (int i = 0; i < fourth_bowler.length(); i++) {

                                    JSONObject a_obj = fourth_bowler.getJSONObject(i);

                                    BowlerData item = new BowlerData(
                                            a_obj.getString("name"),  a_obj.getString("o"), a_obj.getString("m"), a_obj.getString("r"),
                                            a_obj.getString("w"), a_obj.getString("nb"), a_obj.getString("wd"), a_obj.getString("eco"));

                                    if(item.getName()!=null) {
                                        listItems_bowler_4.add(item);
                                    }

                                }

                                // A list with at least one row gets a fresh adapter over the list
                                // this load just filled. An empty list leaves the RecyclerView's
                                // current adapter in place, which on the first load is the adapter
                                // over the empty list from onViewCreated. For example, a reply
                                // with three first-innings batsmen and no bowlers replaces only
                                // the batsman adapter.
                                if(listItems_batsman_1.size()!=0) {
                                    adapter = new BatsmanAdapterCrick(listItems_batsman_1, mContext);
                                    recyclerView_batsman_1.setAdapter(adapter);
                                }

                                if(listItems_bowler_1.size()!=0) {
                                    adapter = new BowlerAdapterCrick(listItems_bowler_1, mContext);
                                    recyclerView_bowler_1.setAdapter(adapter);
                                }

                                if(listItems_batsman_2.size()!=0) {
                                    adapter = new BatsmanAdapterCrick(listItems_batsman_2, mContext);
                                    recyclerView_batsman_2.setAdapter(adapter);
                                }

                                if(listItems_bowler_2.size()!=0) {
                                    adapter = new BowlerAdapterCrick(listItems_bowler_2, mContext);
                                    recyclerView_bowler_2.setAdapter(adapter);
                                }

                                if(listItems_batsman_3.size()!=0) {
                                    adapter = new BatsmanAdapterCrick(listItems_batsman_3, mContext);
                                    recyclerView_batsman_3.setAdapter(adapter);
                                }

                                if(listItems_bowler_3.size()!=0) {
                                    adapter = new BowlerAdapterCrick(listItems_bowler_3, mContext);
                                    recyclerView_bowler_3.setAdapter(adapter);
                                }

                                if(listItems_batsman_4.size()!=0) {
                                    adapter = new BatsmanAdapterCrick(listItems_batsman_4, mContext);
                                    recyclerView_batsman_4.setAdapter(adapter);
                                }

                                if(listItems_bowler_4.size()!=0) {
                                    adapter = new BowlerAdapterCrick(listItems_bowler_4, mContext);
                                    recyclerView_bowler_4.setAdapter(adapter);
                                }
                            }
                        }catch (JSONException e) {
                            // A parse error only prints a stack trace. No toast or not-available
                            // text is shown, and the dialog and spinner were already cleared
                            // above.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stops this load's queue as the success path does, whether or not the
                        // fragment is still attached.
                        requestQueue.stop();

                        try {
                            // All of the error handling is skipped once the fragment has left
                            // its activity.
                            if(isAdded()) {
                                // The dismiss, the spinner reset and the toast all run inside the
                                // isAdded guard. getResources on a fragment that is not attached
                                // throws IllegalStateException.
                                MyProgressDialogCrick.dismiss();
                                mSwipeRefreshLayout.setRefreshing(false);
                                lenear_score.setVisibility(View.VISIBLE);
                                // The toast shows the something_wrong string. The scorecard views
                                // keep whatever the last successful reply drew.
                                Toast.makeText(mContext, getResources().getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                });
        // Sets a 50000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request is enough to send it, because the queue returned by
        // Volley.newRequestQueue has already been started.
        requestQueue.add(jsonObjectRequest);
    }

}
