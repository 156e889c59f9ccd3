/*
 * Shows the points table for the series named by the series_name string resource, one team per row
 * of a vertical list. onCreate keeps the host activity and a PrefManagerCrick, and onCreateView
 * binds the views. onActivityCreated sets up the list and swipe-to-refresh, then loads once. Every
 * load runs PointTask, which enqueues GetPoint and in its callbacks either fills MoviesAdapter or
 * hides the list behind the txt_np_offer message. Each row shows the team's figures, a flag image
 * loaded by Picasso and an alternating background.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.interfaces.CrickInterface;
import com.mivolia.livecricketscore.models.PointDataModel;
import com.mivolia.livecricketscore.models.PointModelModel;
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

public class FragmentPointCrick extends Fragment{
     /**
      * Created in onCreate; PointTask reads the server base URL from it on every load.
      */
     PrefManagerCrick prefManagerCrick;
     /**
      * Host activity captured in onCreate; the dialog, request argument, adapter and row shading
      * all read from it, so it must be set before PointTask runs.
      */
     Activity activity;
    RecyclerView recycle_point;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown in place of the list when there are no rows or the load fails; only the error paths
     * change its text.
     */
    private TextViewPlusCrick txt_np_offer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


         activity = getActivity();
         prefManagerCrick = new PrefManagerCrick(activity);

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_crick, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        recycle_point =  view.findViewById(R.id.recycle_point);
        txt_np_offer =  view.findViewById(R.id.txt_np_offer);

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One table row per line, in the order the server returns them.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recycle_point.setLayoutManager(layoutManager);
        recycle_point.setItemAnimator(new DefaultItemAnimator());
        recycle_point.setNestedScrollingEnabled(false);
        // A swipe repeats the same load; onResponse and onFailure both stop its spinner.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        PointTask();
                    }
                }
        );
        PointTask();
    }


    @SuppressLint("SetTextI18n")
    private void PointTask() {

            // The dialog is only shown while the activity is not finishing, while both callbacks
            // call dismiss either way.
            if (!activity.isFinishing())
                MyProgressDialogCrick.show(activity, R.string.please_wait_msg);


            // A fresh client per load, with five-minute connect and read timeouts, so a stalled
            // request can hold the dialog for minutes before onFailure runs.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(5, TimeUnit.MINUTES).build();

            // The base URL is read again on every call, so a changed value applies from the next
            // refresh; Gson maps the JSON body to a PointModelModel.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            CrickInterface crickInterface = retrofit.create(CrickInterface.class);


            // The series comes from string resources, so every request in this build asks for the
            // same series, unlike the per-instance team argument of the member screen.
            Call<PointModelModel> pointCall = crickInterface.GetPoint(activity.getResources().getString(R.string.series_name));
            pointCall.enqueue(new Callback<PointModelModel>() {


                @Override
                public void onResponse(@NonNull Call<PointModelModel> call, @NonNull Response<PointModelModel> response) {
                    MyProgressDialogCrick.dismiss();

                    // body() is null for a non-2xx status; getData then throws into the outer
                    // catch, which shows the check_internet text and a toast.
                    final PointModelModel pointModel = response.body();
                    mSwipeRefreshLayout.setRefreshing(false);

                    try {
                        List<PointDataModel> pointList = pointModel.getData();

                        try {
                            // Null and empty lists both hide the list and show txt_np_offer
                            // without setting its text, so it keeps whatever it last showed.
                            if (pointList != null) {
                                if (pointList.size() != 0) {

                                    // Replacing the adapter on each successful load drops the
                                    // previous rows entirely.
                                    MoviesAdapter adapter = new MoviesAdapter(activity, pointList);
                                    recycle_point.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    recycle_point.setVisibility(View.VISIBLE);
                                    txt_np_offer.setVisibility(View.GONE);


                                } else {
                                    recycle_point.setVisibility(View.GONE);
                                    txt_np_offer.setVisibility(View.VISIBLE);
                                }

                            } else {
                                recycle_point.setVisibility(View.GONE);
                                txt_np_offer.setVisibility(View.VISIBLE);
                            }
                        } catch (final Exception e) {
                            recycle_point.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                            txt_np_offer.setText(getResources().getString(R.string.check_internet));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // getResources needs an attached fragment; once detached, the exception is
                        // only logged.
                        if (isAdded()) {
                            recycle_point.setVisibility(View.GONE);
                            txt_np_offer.setVisibility(View.VISIBLE);
                            txt_np_offer.setText(getResources().getString(R.string.check_internet));
                            Toast.makeText(activity, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                        }
                    }


                }

                @Override
                public void onFailure(@NonNull Call<PointModelModel> call, @NonNull Throwable t) {
                    // Network errors and timeouts land here; the view state is reset only while
                    // the fragment is attached.
                    if (isAdded()) {

                        try {
                            mSwipeRefreshLayout.setRefreshing(false);
                            MyProgressDialogCrick.dismiss();

                            recycle_point.setVisibility(View.GONE);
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
     * Binds each PointDataModel to a row from raw_point_crick, keeping a reference to the given
     * list rather than a copy; row shading uses the outer fragment's activity for its color.
     */
    private class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
        private List<PointDataModel> pointList;
        Context context;

         MoviesAdapter(Context context, List<PointDataModel> pointList) {
            this.context = context;
            this.pointList = pointList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_point_crick, parent, false);

            return new MyViewHolder(itemView);
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // The team name and the getMat, getWon, getLost, getTied, getNr, getPts and getNrr
            // values each go into their own column view, in the same order as the views in
            // MyViewHolder.
            holder.points_name.setText(pointList.get(position).getTeam());
            holder.points_mat.setText(pointList.get(position).getMat());
            holder.points_won.setText(pointList.get(position).getWon());
            holder.points_lost.setText(pointList.get(position).getLost());
            holder.points_tied.setText(pointList.get(position).getTied());
            holder.points_nr.setText(pointList.get(position).getNr());
            holder.points_pts.setText(pointList.get(position).getPts());
            holder.points_nrr.setText(pointList.get(position).getNrr());


            // The flag loads asynchronously into the round image; the launcher icon is shown while
            // it loads and stays if the load fails.
            Picasso.with(context)
                    .load(pointList.get(position).getTeamFlagUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.top_indicator);

            // Shade every other row of the table
            if (position % 2 == 0) {
                // Even positions get a color; odd ones go back to the layout's none, as row views
                // are recycled.
                holder.points_table.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.points_table.setBackground(null);
            }

        }

        @Override
        public int getItemCount() {
            // PointTask creates the adapter only for a non-empty list, so there is always at least
            // one row.
            return pointList.size();
        }

        /**
         * Looks up all ten row views once when the row is inflated, so binding only sets values.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout points_table;
            CircleImageView top_indicator;
            TextView points_name;
            TextView points_mat;
            TextView points_won;
            TextView points_lost;
            TextView points_tied;
            TextView points_nr;
            TextView points_pts;
            TextView points_nrr;

            MyViewHolder(View view) {
                super(view);
                points_table=view.findViewById(R.id.linearLayout_points_table);
                top_indicator= view.findViewById(R.id.top_indicator);
                points_name= view.findViewById(R.id.points_name);
                points_mat= view.findViewById(R.id.points_mat);
                points_won= view.findViewById(R.id.points_won);
                points_lost= view.findViewById(R.id.points_lost);
                points_tied= view.findViewById(R.id.points_tied);
                points_nr= view.findViewById(R.id.points_nr);
                points_pts= view.findViewById(R.id.points_pts);
                points_nrr= view.findViewById(R.id.points_nrr);

            }
        }
    }



}
