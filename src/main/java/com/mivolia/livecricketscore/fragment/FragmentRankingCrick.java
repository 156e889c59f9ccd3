/*
 * Loads team rankings from a web service and shows one of three format lists (test, ODI, T20I) in
 * a RecyclerView, with three tabs to switch between them. onCreate keeps the host activity and a
 * preferences helper, onCreateView binds the views, and onActivityCreated wires the tab clicks,
 * the list layout and pull-to-refresh before calling RankingTask. RankingTask builds fresh lists,
 * fetches the rankings with Retrofit, sorts each entry into a list by its format string and shows
 * the test list. The tab handlers and the refresh share selectedId and the three list fields, so a
 * tap on the tab already shown does nothing.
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
import android.widget.Toast;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.interfaces.CrickInterface;
import com.mivolia.livecricketscore.models.RankingDataModel;
import com.mivolia.livecricketscore.models.RankingModel;
import com.mivolia.livecricketscore.utility.ConstantCrick;
import com.mivolia.livecricketscore.utility.MyProgressDialogCrick;
import com.mivolia.livecricketscore.utility.PrefManagerCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
public class FragmentRankingCrick extends Fragment{
	Activity activity;
	TextViewPlusCrick txt_np_offer,txt_test,txt_t20,txt_odi;
	RecyclerView recycle_ranking;
	PrefManagerCrick prefManagerCrick;
	private MoviesAdapter mAdapter;
	/**
	 * Each RankingTask call replaces these with new lists; a tab handler wraps whichever list
	 * object the field holds at the time of the tap in a new adapter.
	 */
	private List<RankingDataModel> listItems_odi,listItems_t20i,listItems_test;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * 1 means test, 2 ODI and 3 T20I; it starts at 1 because a finished load always shows the test
	 * list.
	 */
	int selectedId=1;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept for resources, adapters and the progress dialog in the callbacks,
		// which can run long after this method returns.
		activity=getActivity();
		prefManagerCrick=new PrefManagerCrick(activity);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are stored in fields here; their listeners are attached in onActivityCreated,
		// which runs after this method, so the fields are set by then.
		View rootView= inflater.inflate(R.layout.fragment_ranking_crick, container, false);
		mSwipeRefreshLayout=rootView.findViewById(R.id.swipe_container);
		recycle_ranking = rootView.findViewById(R.id.recycle_ranking);
		txt_np_offer=rootView.findViewById(R.id.txt_np_offer);
		txt_test=rootView.findViewById(R.id.txt_test);
		txt_odi=rootView.findViewById(R.id.txt_odi);
		txt_t20=rootView.findViewById(R.id.txt_t20);
		return rootView;
	}
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings({"ConstantConditions", "NewApi"})
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		txt_test.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The guard skips rebuilding when the tab is already shown: with selectedId 1, a
				// tap on test changes nothing, while a tap from 2 swaps in the test list and moves
				// the highlight.
				if (selectedId != 1) {
					selectedId = 1;

					// A new adapter is set instead of changing the list inside the old one; the
					// tapped tab gets the selected drawable and the other two the plain one.
					mAdapter = new MoviesAdapter(activity, listItems_test);
					recycle_ranking.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					txt_test.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
					txt_odi.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
					txt_t20.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
				}
			}
		});
		txt_odi.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (selectedId!=2){
					selectedId=2;
					// Same steps as the test tab, with the ODI list and the ODI tab highlighted.
					mAdapter = new MoviesAdapter(activity,listItems_odi);
					recycle_ranking.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					txt_test.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
					txt_odi.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
					txt_t20.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
				}
			}
		});
		txt_t20.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (selectedId != 3) {
					selectedId = 3;
					// Same steps again, with the T20I list and the T20I tab highlighted.
					mAdapter = new MoviesAdapter(activity,listItems_t20i);
					recycle_ranking.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					txt_test.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
					txt_odi.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
					txt_t20.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
				}
			}
		});
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
		recycle_ranking.setLayoutManager(mLayoutManager);
		recycle_ranking.setItemAnimator(new DefaultItemAnimator());
		recycle_ranking.setNestedScrollingEnabled(false);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh resets the tab state to test first, because RankingTask ends by
				// showing the test list and the highlight and selectedId must match it.
				selectedId=1;
				txt_test.setBackground(activity.getResources().getDrawable(R.drawable.ic_text_bkg_selected));
				txt_odi.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
				txt_t20.setBackground(activity.getResources().getDrawable(R.drawable.text_bkg));
				RankingTask();
			}
		});
		RankingTask();
	}

	@SuppressLint("SetTextI18n")
	@SuppressWarnings("ConstantConditions")
	private void RankingTask() {
		// Fresh lists keep entries from an earlier load out of this one; filling the old lists
		// would list every team twice after a refresh.
		listItems_t20i = new ArrayList<>();
		listItems_odi = new ArrayList<>();
		listItems_test = new ArrayList<>();
		// The progress dialog is shown only while the activity is not finishing.
		if (!activity.isFinishing()) {
			MyProgressDialogCrick.show(activity, R.string.please_wait_msg);
		}
		// A client with five-minute connect and read timeouts is built on every call.
		OkHttpClient client = new OkHttpClient.Builder()
				.readTimeout(5, TimeUnit.MINUTES)
				.connectTimeout(5, TimeUnit.MINUTES)
				.build();
		// The base URL is read through the preferences helper under the ConstantCrick.BASE_URL_APP
		// key, and Gson turns the reply into a RankingModel.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(prefManagerCrick.getUrl(ConstantCrick.BASE_URL_APP))
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.build();

		CrickInterface crickInterface = retrofit.create(CrickInterface.class);
		crickInterface.GetRanking().enqueue(new Callback<RankingModel>() {
			@Override
			public void onResponse(@NonNull Call<RankingModel> responseCall, @NonNull Response<RankingModel> response) {
				// The dialog and the refresh spinner are stopped before any parsing, so they end
				// whatever happens next.
				MyProgressDialogCrick.dismiss();
				// Retrofit gives a null body for a non-success HTTP reply; getData then throws,
				// and the outer catch shows the check_internet text and a toast.
				RankingModel rankingModel = response.body();
				mSwipeRefreshLayout.setRefreshing(false);
				try {
					List<RankingDataModel> list = rankingModel.getData();
					try {
						// A null or empty list hides the list and shows the empty-state view with
						// whatever text it already holds.
						if (list==null) {
							recycle_ranking.setVisibility(View.GONE);
							txt_np_offer.setVisibility(View.VISIBLE);
						} else {
							if (list.size()==0) {
								recycle_ranking.setVisibility(View.GONE);
								txt_np_offer.setVisibility(View.VISIBLE);
							} else {
								// Split rankings by match format
								for (int i=0;i<list.size();i++) {
									// Formats are matched exactly and case-sensitively, so an
									// entry with "ODI" or any other value joins none of the lists;
									// a null format throws and the inner catch shows the
									// check_internet text.
									if (list.get(i).getFormat().equals("odi")){
										listItems_odi.add(list.get(i));
									}else if (list.get(i).getFormat().equals("test")){
										listItems_test.add(list.get(i));
									}else if (list.get(i).getFormat().equals("t20i")){
										listItems_t20i.add(list.get(i));
									}
								}
								recycle_ranking.setVisibility(View.VISIBLE);
								txt_np_offer.setVisibility(View.GONE);
								// The test list is shown after each load, matching selectedId,
								// which is 1 at the start and after every refresh.
								mAdapter = new MoviesAdapter(activity,listItems_test);
								recycle_ranking.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						recycle_ranking.setVisibility(View.GONE);
						txt_np_offer.setVisibility(View.VISIBLE);
						txt_np_offer.setText(getResources().getString(R.string.check_internet));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// getResources throws once the fragment is detached, so the error UI is only
					// touched while it is still added.
					if(isAdded()) {
						try {
							recycle_ranking.setVisibility(View.GONE);
							txt_np_offer.setVisibility(View.VISIBLE);
							txt_np_offer.setText(getResources().getString(R.string.check_internet));
							Toast.makeText(activity, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
						}catch (Resources.NotFoundException e1){
							e1.printStackTrace();
						}
					}
				}
			}
			@Override
			public void onFailure(@NonNull Call<RankingModel> responseCall, @NonNull Throwable t) {
				// Reached on network or conversion errors; the spinner, dialog and views are
				// updated only if the fragment is still added.
				if(isAdded()) {
					mSwipeRefreshLayout.setRefreshing(false);
					MyProgressDialogCrick.dismiss();
					recycle_ranking.setVisibility(View.GONE);
					txt_np_offer.setVisibility(View.VISIBLE);
					txt_np_offer.setText(getResources().getString(R.string.check_internet));
				}
			}

		});
	}

	/**
	 * The adapter keeps the given list reference, so the rows are whatever that list holds when
	 * the RecyclerView binds them.
	 */
	private class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
		private List<RankingDataModel> rankingList;
		Context context;

		MoviesAdapter(Context context,List<RankingDataModel> rankingList) {
			this.context=context;
			this.rankingList = rankingList;
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextViewPlusCrick tv_icc_rankings_pos, tv_icc_rankings_team, tv_icc_rankings_matches, tv_icc_rankings_points,tv_icc_rankings_rating;
			LinearLayout card_view;
			MyViewHolder(View view) {
				super(view);
				card_view = view.findViewById(R.id.card_view);
				tv_icc_rankings_pos = view.findViewById(R.id.tv_icc_rankings_pos);
				tv_icc_rankings_team = view.findViewById(R.id.tv_icc_rankings_team);
				tv_icc_rankings_matches = view.findViewById(R.id.tv_icc_rankings_matches);
				tv_icc_rankings_points = view.findViewById(R.id.tv_icc_rankings_points);
				tv_icc_rankings_rating = view.findViewById(R.id.tv_icc_rankings_rating);
			}
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.raw_ranking_crick, parent, false);
			return new MyViewHolder(itemView);
		}

		@SuppressLint({"SetTextI18n", "SimpleDateFormat"})
		@Override
		public void onBindViewHolder(final MyViewHolder holder,@SuppressLint("RecyclerView") final int position) {

			holder.tv_icc_rankings_pos.setText(rankingList.get(position).getPos());
			holder.tv_icc_rankings_team.setText(rankingList.get(position).getTeam());
			holder.tv_icc_rankings_matches.setText(rankingList.get(position).getMatches());
			holder.tv_icc_rankings_points.setText(rankingList.get(position).getPoints());
			holder.tv_icc_rankings_rating.setText(rankingList.get(position).getRating());
			// Even rows get a colour; odd rows go back to the layout's none, as views are recycled.
			if(position%2==0){
				holder.card_view.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
			}else{
				holder.card_view.setBackground(null);
			}
		}

		@Override
		public int getItemCount() {
			// The row count is the size of the given list; an empty format list shows no rows.
			return rankingList.size();
		}
	}
}
