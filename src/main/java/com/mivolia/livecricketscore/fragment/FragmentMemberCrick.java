/*
 * Shows the squad of one team, named by the "team" fragment argument, as a two-column grid of
 * cards fetched over HTTP. onCreate keeps the host activity and a PrefManagerCrick. onCreateView
 * binds the views and reads the argument, and onActivityCreated sets up the grid and
 * swipe-to-refresh before the first load. Every load, first or by swipe, goes through MemberTask,
 * which enqueues GetMember and in its callbacks either hands the list to MoviesAdapter or swaps
 * the grid for the txt_np_offer message.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.interfaces.CrickInterface;
import com.mivolia.livecricketscore.models.MemberDataModel;
import com.mivolia.livecricketscore.models.MemberModel;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FragmentMemberCrick extends Fragment{
     /**
      * Created in onCreate; MemberTask reads the server base URL from it on every load.
      */
     PrefManagerCrick prefManagerCrick;
     /**
      * Host activity captured in onCreate and used for the progress dialog, the adapter and
      * toasts, so it must be set before MemberTask runs.
      */
     Activity activity;
    RecyclerView recycle_member;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TextViewPlusCrick txt_np_offer;
    private TextViewPlusCrick txt_title;
    /**
     * Both the title text and the only parameter of the GetMember request.
     */
    private String team;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


         activity = getActivity();
         prefManagerCrick = new PrefManagerCrick(activity);

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_crick, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        recycle_member =  view.findViewById(R.id.recycle_member);
        txt_np_offer =  view.findViewById(R.id.txt_np_offer);
        txt_title =  view.findViewById(R.id.txt_title);
        // getString is called on the arguments directly, so the fragment needs an arguments
        // Bundle; a missing "team" key leaves team null.
        team= getArguments().getString("team");
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        txt_title.setText(team);
        // Two columns filled row by row: items 0 and 1 share the first row, 2 and 3 the second.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recycle_member.setLayoutManager(layoutManager);
        recycle_member.setItemAnimator(new DefaultItemAnimator());
        recycle_member.setNestedScrollingEnabled(false);
        // A swipe runs the same load as the first display; the spinner it starts is stopped in
        // onResponse or onFailure.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        MemberTask();
                    }
                }
        );
        MemberTask();
    }


    @SuppressLint("SetTextI18n")
    private void MemberTask() {

            // The dialog is skipped when the activity is already finishing, while the callbacks
            // call dismiss either way.
            if (!activity.isFinishing())
                MyProgressDialogCrick.show(activity, R.string.please_wait_msg);


            // A new client is built on every load, with connect and read timeouts of five minutes
            // each, so a stalled request can keep the dialog up for minutes before onFailure runs.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES).build();

            // The base URL is looked up on each call, so a changed value takes effect on the next
            // refresh; Gson turns the JSON body into a MemberModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            CrickInterface crickInterface = retrofit.create(CrickInterface.class);


            // Retrofit runs the request off the main thread and delivers the callbacks back on it,
            // which is what lets them touch the views.
            Call<MemberModel> memberCall = crickInterface.GetMember(team);
            memberCall.enqueue(new Callback<MemberModel>() {


                @Override
                public void onResponse(@NonNull Call<MemberModel> call, @NonNull Response<MemberModel> response) {
                    MyProgressDialogCrick.dismiss();

                    // body() is null for a non-2xx status; getData then throws, and the outer
                    // catch shows the check_internet text and a toast.
                    final MemberModel memberModel = response.body();
                    mSwipeRefreshLayout.setRefreshing(false);

                    try {
                        List<MemberDataModel> memberList = memberModel.getData();

                        try {
                            // Null and empty lists take the same path: the grid is hidden and
                            // txt_np_offer shown with whatever text it already holds, since only
                            // the error paths set that text.
                            if (memberList != null) {
                                if (memberList.size() != 0) {

                                    // A new adapter replaces the old one on every successful load,
                                    // so the grid shows only the latest list.
                                    MoviesAdapter adapter = new MoviesAdapter(activity, memberList);
                                    recycle_member.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    recycle_member.setVisibility(View.VISIBLE);
                                    txt_np_offer.setVisibility(View.GONE);


                                } else {
                                    recycle_member.setVisibility(View.GONE);
                                    txt_np_offer.setVisibility(View.VISIBLE);
                                }

                            } else {
                                recycle_member.setVisibility(View.GONE);
                                txt_np_offer.setVisibility(View.VISIBLE);
                            }
                        } catch (final Exception e) {
                            recycle_member.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                            txt_np_offer.setText(getResources().getString(R.string.check_internet));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // isAdded guards getResources, which needs the fragment attached; once
                        // detached, the error is only logged.
                        if (isAdded()) {
                            recycle_member.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                            txt_np_offer.setText(getResources().getString(R.string.check_internet));
                            Toast.makeText(activity, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                        }
                    }


                }

                @Override
                public void onFailure(@NonNull Call<MemberModel> call, @NonNull Throwable t) {
                    // Network errors and timeouts arrive here; the spinner and dialog are cleared
                    // only while the fragment is still attached.
                    if (isAdded()) {

                        try {
                            mSwipeRefreshLayout.setRefreshing(false);
                            MyProgressDialogCrick.dismiss();

                            recycle_member.setVisibility(View.GONE);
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
     * Binds each MemberDataModel to a card inflated from raw_member_crick, holding a reference to
     * the list it was given rather than a copy.
     */
    private class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
        private List<MemberDataModel> memberList;
        Context context;

         MoviesAdapter(Context context, List<MemberDataModel> memberList) {
            this.context = context;
            this.memberList = memberList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_member_crick, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // For nationality India, category Batsman and final price 50, the card shows "(India)"
            // under the player name and "Batsman - 50" below.
            holder.teamname.setText(memberList.get(position).getPlayer());
            holder.shortname.setText("("+memberList.get(position).getNationality()+")");
            holder.captain.setText(memberList.get(position).getCategory()+" - "+memberList.get(position).getFinalPrice());

        }

        @Override
        public int getItemCount() {
            // MemberTask builds the adapter only for a non-null, non-empty list, so size() here is
            // at least 1.
            return memberList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextViewPlusCrick  teamname,captain,shortname;
            CardView teamCard;

            MyViewHolder(View view) {
                super(view);
              teamname=view.findViewById(R.id.teamname);
              teamCard=view.findViewById(R.id.teamCard);
              captain=view.findViewById(R.id.captain);
              shortname=view.findViewById(R.id.shortname);

            }
        }
    }



}
