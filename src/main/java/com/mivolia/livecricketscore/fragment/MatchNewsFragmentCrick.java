/*
 * Shows a pull-to-refresh list of news stories, plus a native banner ad and an interstitial ad.
 * Fragment arguments choose one of three news URLs. onViewCreated binds the views, starts the
 * first fetch and starts both ad loads. JsonParses refills the stories list that NewsAdapter
 * shares by reference, then notifies the adapter. Tapping a row opens NewsDetailsActivityCrick
 * with the story as JSON. If an interstitial is loaded, the JSON is parked in the story field, the
 * ad is shown, and onInterstitialDismissed launches the activity. initViews must run before
 * fetchStories, because fetchStories uses swNews.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.mivolia.livecricketscore.NewsDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.StoryModel;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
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

/**
 * Implements both ad listener interfaces so this fragment receives callbacks from the banner and
 * the interstitial alike; the one onError(Ad, AdError) method therefore serves both ads.
 */
public class MatchNewsFragmentCrick extends Fragment implements NativeAdListener, InterstitialAdListener {
    View view;
    Activity activity;
    SwipeRefreshLayout swNews;
    RecyclerView rvNews;


    /**
     * The same list instance is handed to NewsAdapter, and JsonParses clears and refills it in
     * place; reassigning this field would leave the adapter showing the old list.
     */
    List<StoryModel> stories = new ArrayList<>();
    NewsAdapter newsAdapter;
    TextViewPlusCrick tvMessage;
    /**
     * url is chosen once in onViewCreated, and every swipe refresh reuses it.
     */
    String url, teamId, seriesId;
    /**
     * When true, the toolbar is hidden; it stays false when the fragment has no arguments.
     */
    boolean flag = false;
    Toolbar toolbar;

    InterstitialAd interstitialAd;

    private static final String TAG = "MatchNewsFragmentCrick";
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    /**
     * Keeps mAdView from being added to the container a second time when onAdLoaded runs again.
     */
    private boolean isAdViewAdded;
    private RelativeLayout mNativeBannerAdContainer;
    private RelativeLayout mAdChoicesContainer;
    private LinearLayout mAdView;
    @Nullable
    private AdChoicesView mAdChoicesView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With no arguments, teamId and seriesId stay null, so the general news link is used.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            teamId = getArguments().getString("teamId");
            flag = getArguments().getBoolean("flag");
        }
        return inflater.inflate(R.layout.fragment_news_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsAdapter(stories, getActivity());
        rvNews.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvNews.setAdapter(newsAdapter);
        // teamId wins over seriesId: if both are set, team news is fetched and seriesId is
        // ignored.
        if (teamId != null)
            url = ConnectApiCrick.getTeamNews(getContext(), teamId);
        else if (seriesId != null)
            url = ConnectApiCrick.getSeriesNews(getContext(), seriesId);
        else
            url = ConnectApiCrick.getNewsLink(getContext());
        fetchStories();
        swNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchStories();
            }
        });


        // The container is passed only for layout params, with attachToRoot false; the view is
        // attached later in onAdLoaded, so no empty banner appears before an ad arrives.
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        isAdViewAdded = false;
        mAdChoicesView = null;
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        // Loading is asynchronous; the result comes back through onAdLoaded or onError.
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        try {
            // Any earlier interstitial is destroyed before a new one replaces it, for example when
            // the view is recreated while the fragment instance survives.
            if (activity != null && isAdded()) {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_interstitial_id));
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void fetchStories() {
        // The spinner stays on until JsonParses turns it off in either onResponse or onError.
        swNews.setRefreshing(true);

        AndroidNetworking.get(url)
                .build()
                .getAsObject(Object.class, new JsonParses());

    }

    private void initViews(View view) {
        rvNews = view.findViewById(R.id.rvNews);
        swNews = view.findViewById(R.id.swNews);
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        tvMessage = view.findViewById(R.id.tvMessage);
        toolbar = view.findViewById(R.id.toolbar);
        // The message view stays hidden until a load reports no stories or a failure.
        tvMessage.setVisibility(View.GONE);
        if (flag)
            toolbar.setVisibility(View.GONE);
    }

    /**
     * Fills the banner's text views from the ad's metadata. Only the call-to-action button is
     * registered as clickable, and the icon view is handed to the SDK to show the ad icon.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignore callbacks for any ad other than the current banner
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            return;
        }
        // mAdView is attached only on the first successful load; later loads reuse the attached
        // view.
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the Ad Choices icon
        if (mAdChoicesView == null) {

            // Created once per fragment; later loads keep the existing AdChoicesView at index 0 of
            // its container.
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        // Create native UI using the ad metadata.
        inflateAd(mNativeBannerAd, mAdView, activity);

        // Log which part of the ad was touched.
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int id = v.getId();
                    if (id == R.id.native_ad_call_to_action) {
                        // Call to action button clicked.
                        Log.d(TAG, "Call to action button clicked");
                    } else if (id == R.id.native_icon_view) {
                        Log.d(TAG, "Main image clicked");
                        // Main image clicked
                    } else {
                        Log.d(TAG, "Other ad component clicked");
                        // Other ad component clicked.
                    }
                }
                // Returning false leaves the touch unconsumed, so the SDK's own click handling
                // still runs after logging.
                return false;
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Holds the tapped story's JSON between the row click and onInterstitialDismissed.
     */
    private String story;

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The interstitial is single-use: once it is null, later taps go straight to the details,
        // and no new one loads until onViewCreated runs again.
        interstitialAd.destroy();
        interstitialAd = null;
        // story was set by the row click just before show(), so this opens the story that was
        // tapped.
        startActivity(new Intent(getActivity(), NewsDetailsActivityCrick.class).putExtra("story", story));

    }

    class JsonParses implements ParsedRequestListener {
        @Override
        public void onResponse(Object response) {
            // The list is cleared on every response, so a refresh replaces the stories instead of
            // appending to them.
            stories.clear();
            swNews.setRefreshing(false);
            // A detached fragment must not touch its views or call getResources, which throws when
            // the fragment is not attached.
            if (!isAdded()) return;
            try {
                // Gson turns the parsed Object back into JSON text so org.json can inspect the
                // keys.
                JSONObject jsonObject = new JSONObject(new Gson().toJson(response));
                // A missing "stories" key or an empty array leaves the list empty and shows the
                // no_record message.
                if (jsonObject.has("stories") && jsonObject.getJSONArray("stories").length() > 0) {
                    // MyGson carries the generic List<StoryModel> type, which Gson cannot infer
                    // from a raw class because of erasure.
                    stories.addAll(new Gson().fromJson(jsonObject.getString("stories"), new MyGson().getType()));
                    tvMessage.setVisibility(View.GONE);
                } else {
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(getResources().getString(R.string.no_record));
                }
                newsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));
                newsAdapter.notifyDataSetChanged();
            }

        }

        class MyGson extends TypeToken<List<StoryModel>> {
        }

        @Override
        public void onError(ANError error) {
            swNews.setRefreshing(false);
            // Unlike onResponse, this path does not clear stories, so a failed refresh keeps the
            // earlier rows on screen.
            if (!isAdded()) return;
            tvMessage.setVisibility(View.VISIBLE);
            if (stories.size() == 0)
                tvMessage.setText(getResources().getString(R.string.no_record));
            // The network exception is read two levels down, as the cause of the cause. For
            // example, an UnknownHostException while offline leads to the no_internet text.
            Throwable cause = error.getCause() != null ? error.getCause().getCause() : null;
            if (cause instanceof IOException || cause instanceof ConnectException
                    || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.something_went_wrong_please_try_after_some_time));

            }

        }
    }

    /**
     * An inner class, so it uses the fragment's getResources, interstitialAd and story field
     * directly.
     */
    class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
        List<StoryModel> stories;
        Activity activity;

        NewsAdapter(List<StoryModel> stories, Activity activity) {
            this.stories = stories;
            this.activity = activity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list_crick, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            StoryModel storyModel = stories.get(position);
            holder.tvIntro.setText(storyModel.getIntro());
            holder.tvHeadLine.setText(storyModel.getHline());
            if (storyModel.getXimg() != null) {
                String ipath = storyModel.getXimg().getIpath();
                // Iht and Iwth must be numeric strings, or parseInt throws NumberFormatException
                // during binding.
                int ht = Integer.parseInt(storyModel.getXimg().getIht());
                int wt = Integer.parseInt(storyModel.getXimg().getIwth());
                // Request the image at double its listed size
                Picasso.with(activity).load(ipath.replace(wt + "x" + ht, 2 * wt + "x" + 2 * ht)).placeholder(R.color.grey_500).error(R.color.grey_500).into(holder.ivCover);
            } else {
                // When a story has no ximg, its img path is loaded as given, with no resizing.
                Picasso.with(activity).load(storyModel.getImg().getIpath()).placeholder(R.color.grey_500).error(R.color.grey_500).into(holder.ivCover);
            }

            // Rows alternate colours: positions 0, 2, 4 get colorPrimaryDark, and positions 1, 3,
            // 5 get colorDark3.
            if (position % 2 == 0) {
                holder.linear_news.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.linear_news.setBackgroundColor(getResources().getColor(R.color.colorDark3));

            }

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so clearing it and then notifying empties the view.
            return stories.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextViewPlusCrick tvDate, tvIntro, tvHeadLine;
            ImageView ivCover;
            LinearLayout linear_news;

            public MyViewHolder(View itemView) {
                super(itemView);

                tvDate = itemView.findViewById(R.id.tvDate);
                tvIntro = itemView.findViewById(R.id.tvIntro);
                tvHeadLine = itemView.findViewById(R.id.tvHeadLine);
                ivCover = itemView.findViewById(R.id.ivCover);
                linear_news = itemView.findViewById(R.id.linear_news);


                // The listener is set once per holder; getAdapterPosition is read at click time,
                // so a recycled holder opens the story it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When an interstitial is ready, the story is parked and the ad is shown,
                        // and onInterstitialDismissed opens the details; otherwise the details
                        // open at once.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                          story = new Gson().toJson(stories.get(getAdapterPosition()));
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(getActivity(), NewsDetailsActivityCrick.class).putExtra("story", new Gson().toJson(stories.get(getAdapterPosition()))));
                        }
                    }
                });

            }
        }
    }
}
