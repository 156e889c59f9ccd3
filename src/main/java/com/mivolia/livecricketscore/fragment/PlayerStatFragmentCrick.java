/*
 * Shows a table of player statistics for one match format, with a native banner ad above or beside
 * it. The stats come in as a JSON string in the fragment arguments. updateViews turns them into
 * one header row followed by one six-column row per player record, all in the shared objects list.
 * The inner adapter reads that list directly to draw the rows. After the list is filled, a native
 * banner ad is loaded. When the matching ad arrives, onAdLoaded attaches the ad layout to its
 * container once, adds an AdChoices view once, and binds the ad's text and button.
 */
package com.mivolia.livecricketscore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.stats.HeaderStats;
import com.mivolia.livecricketscore.models.stats.PlayerStats;
import com.mivolia.livecricketscore.models.stats.TypeStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStatFragmentCrick extends Fragment implements NativeAdListener {

    /**
     * Set from the "typeStats" argument in onCreateView; updateViews reads it together with format
     * to pick which list of player records to show.
     */
    TypeStats typeStats;
    String seriesId, format;

    RecyclerView recyclerView;
    PlayerAdapter playerAdapter;
    /**
     * Backing list for PlayerAdapter: a HeaderStats at index 0 followed by PlayerStats rows;
     * updateViews clears and rebuilds it.
     */
    ArrayList<Object> objects = new ArrayList<>();

    Activity activity;


    private RelativeLayout mNativeBannerAdContainer;
    /* NATIVE ADS FB */
    private LinearLayout mAdView;
    private RelativeLayout mAdChoicesContainer;
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    @Nullable
    private AdChoicesView mAdChoicesView;
    /**
     * Tracks whether mAdView is already a child of mNativeBannerAdContainer, so a repeated
     * onAdLoaded for the same ad does not add it twice.
     */
    private boolean isAdViewAdded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as the Context for creating the NativeBannerAd and the AdChoicesView.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reading the arguments here, before the view is created, ensures typeStats and format are
        // set when onViewCreated calls updateViews.
        if (getArguments() != null) {
            String typeStr = getArguments().getString("typeStats");
            typeStats = new Gson().fromJson(typeStr, TypeStats.class);
            seriesId = getArguments().getString("seriesId");
            format = getArguments().getString("format");
        }
        return inflater.inflate(R.layout.fragment_playerstats_crick, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews must find recyclerView and the ad container first. The adapter
        // must exist before updateViews, which ends by calling notifyDataSetChanged on it.
        initViews(view);

        playerAdapter = new PlayerAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(playerAdapter);

        updateViews();

        /* FB NATIVE AD */
        mAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        // mAdView was inflated with the container only for layout parameters and is not attached;
        // onAdLoaded adds it once an ad is ready.
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        // Reset on each new view so the fresh container receives the ad layout and AdChoices view
        // again.
        isAdViewAdded = false;
        mAdChoicesView = null;

        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        // Loading is asynchronous; the result arrives through onAdLoaded or onError on this
        // fragment.
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }


    /**
     * Load failures are ignored, so the ad container simply stays empty.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Fills the ad layout from the loaded ad. The call-to-action button is made INVISIBLE rather
     * than GONE when there is none, so it keeps its space. Only that button is registered as
     * clickable, while the icon view is passed so the library can draw the ad icon.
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

        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Drops callbacks for any ad other than the current one, including a late load after
        // onDestroy has nulled the field.
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            return;
        }
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }

        // Clears any earlier registration before inflateAd registers the views again, so binding
        // the same ad twice does not stack registrations.
        mNativeBannerAd.unregisterView();

        if (mAdChoicesView == null) {
            // Created only once per view and inserted at index 0, so it sits first in its
            // container.
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        inflateAd(mNativeBannerAd, mAdView, activity);

        // Logs which ad component received ACTION_DOWN. Returning false lets the touch continue to
        // the ad's own click handling.
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    switch (view.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d(TAG, "Call to action button clicked");
                            break;
                        case R.id.native_icon_view:
                            Log.d(TAG, "Main image clicked");
                            break;
                        default:
                            Log.d(TAG, "Other ad component clicked");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Log tag shared by the ad callbacks and the touch logger.
     */
    private static final String TAG = "PlayerStatFrag";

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
        // Unregistering releases the ad's hold on the views. Setting the field to null makes any
        // later onAdLoaded return early.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        super.onDestroy();
    }

    /* FB NATIVE ADS END */

    private void updateViews() {
        // Clearing first keeps a repeated call from duplicating rows.
        objects.clear();

        // Both strings are comma-separated. header holds the six column titles, and feedHead holds
        // the JSON key to read for each column. Each needs at least six entries, or the index
        // reads below throw ArrayIndexOutOfBoundsException. For example, if feedHead[1] is "Runs",
        // column 2 of each row gets that record's "Runs" value.
        String[] header = typeStats.getHeader().split(",");
        String[] feedHead = typeStats.getFeedHeader().split(",");

        HeaderStats headerStats = new HeaderStats();
        headerStats.setCol1(header[0]);
        headerStats.setCol2(header[1]);
        headerStats.setCol3(header[2]);
        headerStats.setCol4(header[3]);
        headerStats.setCol5(header[4]);
        headerStats.setCol6(header[5]);

        objects.add(headerStats);

        // Compared case-insensitively, so "Test" and "TEST" both match. Any format other than
        // test, t20 or odi adds no player rows, leaving only the header.
        if (format.equalsIgnoreCase("test")) {

            for (int i = 0; i < typeStats.getTest().size(); i++) {
                PlayerStats playerStats = new PlayerStats();
                try {
                    // Each record is turned back into JSON so its fields can be looked up by the
                    // key names in feedHead. A key the record lacks leaves that column unset, and
                    // getString turns numeric values into text.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(typeStats.getTest().get(i)));
                    if (jsonObject.has(feedHead[0])) {
                        playerStats.setCol1(jsonObject.getString(feedHead[0]));
                    }
                    if (jsonObject.has(feedHead[1])) {
                        playerStats.setCol2(jsonObject.getString(feedHead[1]));
                    }
                    if (jsonObject.has(feedHead[2])) {
                        playerStats.setCol3(jsonObject.getString(feedHead[2]));
                    }
                    if (jsonObject.has(feedHead[3])) {
                        playerStats.setCol4(jsonObject.getString(feedHead[3]));
                    }
                    if (jsonObject.has(feedHead[4])) {
                        playerStats.setCol5(jsonObject.getString(feedHead[4]));
                    }
                    if (jsonObject.has(feedHead[5])) {
                        playerStats.setCol6(jsonObject.getString(feedHead[5]));
                    }
                    // "Id" must be present. Without it getString throws JSONException, the catch
                    // below logs it, and the record is skipped without being added.
                    playerStats.setId(jsonObject.getString("Id"));
                    objects.add(playerStats);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        } else if (format.equalsIgnoreCase("t20")) {

            // Same key-to-column mapping as the test branch, applied to the T20 records.
            for (int i = 0; i < typeStats.getT20().size(); i++) {
                PlayerStats playerStats = new PlayerStats();
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(typeStats.getT20().get(i)));

                    if (jsonObject.has(feedHead[0])) {
                        playerStats.setCol1(jsonObject.getString(feedHead[0]));
                    }
                    if (jsonObject.has(feedHead[1])) {
                        playerStats.setCol2(jsonObject.getString(feedHead[1]));
                    }
                    if (jsonObject.has(feedHead[2])) {
                        playerStats.setCol3(jsonObject.getString(feedHead[2]));
                    }
                    if (jsonObject.has(feedHead[3])) {
                        playerStats.setCol4(jsonObject.getString(feedHead[3]));
                    }
                    if (jsonObject.has(feedHead[4])) {
                        playerStats.setCol5(jsonObject.getString(feedHead[4]));
                    }
                    if (jsonObject.has(feedHead[5])) {
                        playerStats.setCol6(jsonObject.getString(feedHead[5]));
                    }
                    playerStats.setId(jsonObject.getString("Id"));
                    objects.add(playerStats);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if (format.equalsIgnoreCase("odi")) {

            // Same key-to-column mapping again, applied to the ODI records.
            for (int i = 0; i < typeStats.getOdi().size(); i++) {
                PlayerStats playerStats = new PlayerStats();
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(typeStats.getOdi().get(i)));
                    if (jsonObject.has(feedHead[0])) {
                        playerStats.setCol1(jsonObject.getString(feedHead[0]));
                    }
                    if (jsonObject.has(feedHead[1])) {
                        playerStats.setCol2(jsonObject.getString(feedHead[1]));
                    }
                    if (jsonObject.has(feedHead[2])) {
                        playerStats.setCol3(jsonObject.getString(feedHead[2]));
                    }
                    if (jsonObject.has(feedHead[3])) {
                        playerStats.setCol4(jsonObject.getString(feedHead[3]));
                    }
                    if (jsonObject.has(feedHead[4])) {
                        playerStats.setCol5(jsonObject.getString(feedHead[4]));
                    }
                    if (jsonObject.has(feedHead[5])) {
                        playerStats.setCol6(jsonObject.getString(feedHead[5]));
                    }
                    playerStats.setId(jsonObject.getString("Id"));
                    objects.add(playerStats);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A single full refresh after every row has been rebuilt.
        playerAdapter.notifyDataSetChanged();
    }

    private void initViews(View view) {

        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);

        recyclerView = view.findViewById(R.id.recyclerView);
    }


    /**
     * Reads the outer fragment's objects list directly, so it always shows whatever updateViews
     * last built.
     */
    class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        int ITEM_HEADER = 0;
        int ITEM_VIEW = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == ITEM_HEADER) {
                return new HeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_stats_crick, parent, false));
            } else {
                return new PlayerHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_stats_crick, parent, false));
            }
        }


        @Override
        public int getItemViewType(int position) {

            // The row type comes from the object's class, not its position, so a HeaderStats
            // anywhere in the list would draw as a header.
            if (objects.get(position) instanceof HeaderStats) {
                return ITEM_HEADER;
            }
            return ITEM_VIEW;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            if (holder.getItemViewType() == ITEM_HEADER) { //Header
                HeaderStats headerStats = (HeaderStats) objects.get(position);
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.tvCol1.setText(headerStats.getCol1());
                headerHolder.tvCol2.setText(headerStats.getCol2());
                headerHolder.tvCol3.setText(headerStats.getCol3());
                headerHolder.tvCol4.setText(headerStats.getCol4());
                headerHolder.tvCol5.setText(headerStats.getCol5());
                headerHolder.tvCol6.setText(headerStats.getCol6());
            } else { //Content

                PlayerHolder playerHolder = (PlayerHolder) holder;
                PlayerStats playerStats = (PlayerStats) objects.get(position);
                playerHolder.tvCol1.setText(playerStats.getCol1());
                playerHolder.tvCol2.setText(playerStats.getCol2());
                playerHolder.tvCol3.setText(playerStats.getCol3());
                playerHolder.tvCol4.setText(playerStats.getCol4());
                playerHolder.tvCol5.setText(playerStats.getCol5());
                playerHolder.tvCol6.setText(playerStats.getCol6());

                // Colors alternate by adapter position. The header takes position 0, so the first
                // player row (position 1) gets colorDark3, the second (position 2) gets
                // colorPrimaryDark, and so on.
                if (position % 2 == 0) {
                    playerHolder.card_view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    playerHolder.card_view.setBackgroundColor(getResources().getColor(R.color.colorDark3));
                }

            }
        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        /**
         * Holds one player row's six cells plus the linearbkg layout whose background
         * onBindViewHolder recolors.
         */
        class PlayerHolder extends RecyclerView.ViewHolder {

            TextView tvCol1, tvCol2, tvCol3, tvCol4, tvCol5, tvCol6;
            LinearLayout card_view;

            PlayerHolder(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol2 = view.findViewById(R.id.tvCol2);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
                tvCol6 = view.findViewById(R.id.tvCol6);
                card_view = view.findViewById(R.id.linearbkg);
            }
        }

        /**
         * Holds the six title cells; unlike PlayerHolder it keeps no background view, so header
         * rows are never recolored.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {

            TextView tvCol1, tvCol2, tvCol3, tvCol4, tvCol5, tvCol6;

            HeaderHolder(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol2 = view.findViewById(R.id.tvCol2);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
                tvCol6 = view.findViewById(R.id.tvCol6);
            }
        }

    }

}
