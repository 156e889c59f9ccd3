/*
 * Fetches a list of cricket teams from a remote service and shows each team's name and flag as a
 * card in a two-column grid; tapping a card opens a member screen for that team. onCreate keeps
 * the host activity and a preference manager, onCreateView looks up the views, and
 * onActivityCreated sets up the grid and pull-to-refresh and then starts the first load. TeamTask
 * sends the request. Its callbacks either fill the grid or hide it and show a message view
 * instead.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.interfaces.CrickInterface;
import com.mivolia.livecricketscore.models.TeamData;
import com.mivolia.livecricketscore.models.TeamsModel;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public class FragmentTeamCrick extends Fragment {
    /**
     * Set in onCreate and used later by TeamTask and its callbacks as the context for the progress
     * dialog, the adapter and the toast.
     */
    Activity activity;
    RecyclerView recycle_team;
    PrefManagerCrick prefManagerCrick;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TextViewPlusCrick txt_np_offer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        prefManagerCrick = new PrefManagerCrick(getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are kept in fields because the network callbacks update them after
        // this method has returned.
        View rootView = inflater.inflate(R.layout.fragment_team_crick, container, false);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        recycle_team = rootView.findViewById(R.id.recycle_team);
        txt_np_offer = rootView.findViewById(R.id.txt_np_offer);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Two columns per row, so for example five teams fill three rows, with one card alone in
        // the last row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recycle_team.setLayoutManager(mLayoutManager);
        recycle_team.setItemAnimator(new DefaultItemAnimator());
        recycle_team.setNestedScrollingEnabled(false);
        // Each pull runs the whole load again, building a new client and a new adapter; the
        // spinner is stopped in whichever callback runs.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TeamTask();
            }
        });
        // The first load starts without a pull, so only the progress dialog shows while it runs.
        TeamTask();
    }

    @SuppressLint("SetTextI18n")
    private void TeamTask() {
        // The dialog is skipped while the activity is finishing, but the callbacks still call
        // dismiss.
        if (!activity.isFinishing()) {
            MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
        }
        // Read and connect timeouts are five minutes each, so a stalled request can keep the
        // dialog up that long before onFailure runs.
        final OkHttpClient okClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit.MINUTES).connectTimeout(5, TimeUnit.MINUTES).build();
        // The base URL is read from preferences on every call, so a changed value takes effect on
        // the next load or pull.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP)).addConverterFactory(GsonConverterFactory.create()).client(okClient).build();
        CrickInterface cricketService = retrofit.create(CrickInterface.class);
        Call<TeamsModel> call = cricketService.GetTeams();
        call.enqueue(new Callback<TeamsModel>() {
            @Override
            public void onResponse(@NonNull Call<TeamsModel> call, @NonNull Response<TeamsModel> response) {
                // onResponse runs for any HTTP status, and Retrofit returns a null body for
                // unsuccessful responses; the getData call below then throws, and the outer catch
                // shows the error text and a toast.
                MyProgressDialogCrick.dismiss();
                TeamsModel teamsModel = response.body();
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    List<TeamData> teamList = teamsModel.getData();
                    try {
                        // A null list and an empty list are handled the same way: the grid is
                        // hidden and the message view keeps whatever text it last had.
                        if (teamList != null) {
                            if (teamList.size() != 0) {
                                MoviesAdapter mAdapter;
                                // A fresh adapter replaces any earlier one, so each load shows
                                // only the latest list.
                                mAdapter = new MoviesAdapter(activity, teamList);
                                recycle_team.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                recycle_team.setVisibility(View.VISIBLE);
                                txt_np_offer.setVisibility(View.GONE);
                            } else {
                                recycle_team.setVisibility(View.GONE);
                                txt_np_offer.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recycle_team.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // This catch covers failures while the views are updated, and it shows the
                        // connection message without a toast.
                        recycle_team.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Without this guard, getResources would throw once the fragment is detached;
                    // in that case only the stack trace is printed.
                    if (isAdded()) {
                        recycle_team.setVisibility(View.GONE);
                        txt_np_offer.setVisibility(View.VISIBLE);
                        txt_np_offer.setText(getResources().getString(R.string.check_internet));
                        Toast.makeText(activity, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TeamsModel> call, @NonNull Throwable t) {
                // Runs only while the fragment is added; the views touched here come from the
                // fragment's last created view.
                if (isAdded()) {
                    // Only Resources.NotFoundException is caught here. The spinner and the dialog
                    // are cleared only while the fragment is added, unlike in onResponse, which
                    // dismisses the dialog first.
                    try {
                        mSwipeRefreshLayout.setRefreshing(false);
                        MyProgressDialogCrick.dismiss();
                        recycle_team.setVisibility(View.GONE);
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
     * Holds the list reference passed in and binds one card per entry; it is created only when
     * that list is non-empty.
     */
    private class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
        Context context;
        private List<TeamData> teamList;

        MoviesAdapter(Context context, List<TeamData> teamList) {
            this.context = context;
            this.teamList = teamList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_teams_crick, parent, false);
            return new MyViewHolder(itemView);
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The flag is loaded asynchronously, and the launcher icon is shown while it loads and
            // if loading fails.
            holder.teamname.setText(teamList.get(position).getTeam());
            Picasso.with(context).load(teamList.get(position).getTeamFlagUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.iv_team_1);
            // Opens the member list of the tapped team on top of the current screen
            holder.teamCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped team's name is passed to the member screen under the key "team".
                    Fragment mFrag = new FragmentMemberCrick();
                    Bundle mBundle = new Bundle();
                    // The click listener uses the position captured at bind time, and it reads the
                    // list when the card is tapped.
                    mBundle.putString("team", teamList.get(position).getTeam());
                    mFrag.setArguments(mBundle);
                    String backStateName = mFrag.getClass().getName();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    // add keeps the team grid underneath the new screen, and the back-stack entry
                    // named after the member fragment's class lets Back return to the grid.
                    ft.add(R.id.frame_container, mFrag);
                    ft.addToBackStack(backStateName);
                    // This commit still goes through after the activity has saved its state, but
                    // the transaction may then be lost if that state is restored.
                    ft.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One card per team, so the count always matches the list given to the constructor.
            return teamList.size();
        }

        /**
         * Caches the name text, flag image and card views of one raw_teams_crick row, so binding
         * does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick teamname;
            CircleImageView iv_team_1;
            CardView teamCard;

            MyViewHolder(View view) {
                super(view);
                teamname = view.findViewById(R.id.teamname);
                teamCard = view.findViewById(R.id.teamCard);
                iv_team_1 = view.findViewById(R.id.iv_team_1);
            }
        }
    }
}
