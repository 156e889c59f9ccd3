/*
 * Shows a table of best bowling figures for one match format, followed by a native banner ad. The
 * fragment's arguments supply a JSON-encoded TypeStats and a format name, and onCreateView reads
 * them. onViewCreated then builds the RecyclerView, fills the shared objects list through
 * updateViews and starts loading the ad. updateViews puts one HeaderStats at index 0 and one
 * PlayerStats per row of the chosen format. PlayerAdapter tells the two kinds apart by type. The
 * ad callbacks attach the banner to its container the first time an ad loads, and onDestroy
 * releases the banner.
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

public class BestBowlingFragmentCrick extends Fragment implements NativeAdListener {
    private static final String TAG = "BestBowlingFrag";
    /**
     * Captured in onCreate and used as the context for the ad objects, so it is set before
     * onViewCreated runs.
     */
    Activity activity;
    RecyclerView recyclerView;
    PlayerAdapter playerAdapter;
    /**
     * Backing list for PlayerAdapter: a single HeaderStats at position 0, then PlayerStats rows in
     * feed order.
     */
    ArrayList<Object> objects = new ArrayList<>();
    TypeStats typeStats;
    String seriesId,format;
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private LinearLayout mAdView;
    /**
     * Guards mNativeBannerAdContainer so the inflated ad layout is added only once, even if
     * onAdLoaded fires again.
     */
    private boolean isAdViewAdded;
    private RelativeLayout mNativeBannerAdContainer;
    private RelativeLayout mAdChoicesContainer;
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
        if (getArguments() != null) {
            // typeStats and format must both be present, because updateViews dereferences them
            // without null checks.
            typeStats = new Gson().fromJson(getArguments().getString("typeStats"), TypeStats.class);
            seriesId = getArguments().getString("seriesId");
            format = getArguments().getString("format");
        }
        // Inflated with attachToRoot false, since the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_playerstats_crick, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because the adapter wiring below and onAdLoaded use recyclerView and the
        // ad container it looks up.
        initViews(view);
        playerAdapter = new PlayerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(playerAdapter);
        // Runs after the adapter exists, because updateViews ends with notifyDataSetChanged on
        // playerAdapter.
        updateViews();
        // Inflated without attaching, so nothing shows until an ad has loaded and onAdLoaded adds
        // it to the container.
        mAdView =
                (LinearLayout) getLayoutInflater()
                        .inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        isAdViewAdded = false;
        mAdChoicesView = null;
        mNativeBannerAd = new NativeBannerAd(activity, getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        // Loading is asynchronous, and the result arrives in onAdLoaded or onError on this
        // fragment.
        mNativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    /**
     * Binds the loaded ad's text fields to the views in adView and registers only the
     * call-to-action button as clickable, with the icon view passed as the ad icon.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, View adView, Context context) {


        // Create native UI using the ad metadata.

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Compares by identity, so a callback for any ad other than the current banner is ignored.
        // This includes every callback after onDestroy has set the field to null.
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            // Ignore ads that are not the current one
            return;
        }
        // Add the Ad view into the ad container.
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }

        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the Ad Choices icon
        if (mAdChoicesView == null) {
            // Created once and inserted at index 0, so it sits first in its container, and reloads
            // reuse it.
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView,0);
        }

        // Create native UI using the ad metadata.
        inflateAd(mNativeBannerAd, mAdView, activity);

        // Set a touch listener to log different events.
        mNativeBannerAd.setOnTouchListener(
                new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Only presses are logged, by view id. Returning false leaves the event
                        // unconsumed, so the ad's own click handling still runs.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            int view_id = view.getId();
                            if (view_id == R.id.native_ad_call_to_action) {
                                Log.d(TAG, "Call to action button clicked");
                            } else if (view_id == R.id.native_icon_view) {
                                Log.d(TAG, "Main image clicked");
                            } else {
                                Log.d(TAG, "Other ad component clicked");
                            }
                        }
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
        //release the ad resource.
        if (mNativeBannerAd != null) {
            // Setting the field to null after unregistering makes any late onAdLoaded return early
            // at its null check.
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }
        super.onDestroy();
    }
    /**
     * Rebuilds objects from typeStats. Header entry i becomes the header's column label, and
     * feedHeader entry i is the JSON key read for column i of each row. Both strings must split
     * into at least six comma-separated parts, or the indexing below throws.
     */
    private void updateViews() {
        objects.clear();
        String cols[] = typeStats.getHeader().split(",");
        String feedHeader[] = typeStats.getFeedHeader().split(",");
        HeaderStats headerStats = new HeaderStats();
        headerStats.setCol1(cols[0]);
        headerStats.setCol2(cols[1]);
        headerStats.setCol3(cols[2]);
        headerStats.setCol4(cols[3]);
        headerStats.setCol5(cols[4]);
        headerStats.setCol6(cols[5]);
        objects.add(headerStats);

        // The format is matched ignoring case. Any value other than test, t20 or odi adds no rows,
        // so the table shows only its header.
        if (format.equalsIgnoreCase("test")) {
            for (int i = 0; i < typeStats.getTest().size(); i++) {
                PlayerStats playerStats = new PlayerStats();
                JSONObject jsonObject = null;
                try {
                    // Each row is serialized with Gson and parsed again as a JSONObject, so the
                    // fields can be looked up by the key names in feedHeader. For example, if
                    // feedHeader[0] is "Name", col1 takes the row's Name value.
                    jsonObject = new JSONObject(new Gson().toJson(typeStats.getTest().get(i)));
                    // A key the row lacks leaves that column unset instead of failing.
                    if (jsonObject.has(feedHeader[0]))
                        playerStats.setCol1(jsonObject.getString(feedHeader[0]));
                    if (jsonObject.has(feedHeader[1]))
                        playerStats.setCol2(jsonObject.getString(feedHeader[1]));
                    if (jsonObject.has(feedHeader[2]))
                        playerStats.setCol3(jsonObject.getString(feedHeader[2]));
                    if (jsonObject.has(feedHeader[3]))
                        playerStats.setCol4(jsonObject.getString(feedHeader[3]));
                    if (jsonObject.has(feedHeader[4]))
                        playerStats.setCol5(jsonObject.getString(feedHeader[4]));
                    if (jsonObject.has(feedHeader[5]))
                        playerStats.setCol6(jsonObject.getString(feedHeader[5]));

                    // getString throws JSONException when the row has no "Id". The catch below
                    // then skips the row, because objects.add comes after this line.
                    playerStats.setId(jsonObject.getString("Id"));
                    objects.add(playerStats);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (format.equalsIgnoreCase("t20")) {
            // Same column mapping as the test branch, applied to the T20 rows.
            for (int i = 0; i < typeStats.getT20().size(); i++) {
                PlayerStats playerStats = new PlayerStats();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(new Gson().toJson(typeStats.getT20().get(i)));

                    if (jsonObject.has(feedHeader[0]))
                        playerStats.setCol1(jsonObject.getString(feedHeader[0]));
                    if (jsonObject.has(feedHeader[1]))
                        playerStats.setCol2(jsonObject.getString(feedHeader[1]));
                    if (jsonObject.has(feedHeader[2]))
                        playerStats.setCol3(jsonObject.getString(feedHeader[2]));
                    if (jsonObject.has(feedHeader[3]))
                        playerStats.setCol4(jsonObject.getString(feedHeader[3]));
                    if (jsonObject.has(feedHeader[4]))
                        playerStats.setCol5(jsonObject.getString(feedHeader[4]));
                    if (jsonObject.has(feedHeader[5]))
                        playerStats.setCol6(jsonObject.getString(feedHeader[5]));

                    playerStats.setId(jsonObject.getString("Id"));
                    objects.add(playerStats);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (format.equalsIgnoreCase("odi")) {
            // Same column mapping as the test branch, applied to the ODI rows.
            for (int i = 0; i < typeStats.getOdi().size(); i++) {
                PlayerStats playerStats = new PlayerStats();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(new Gson().toJson(typeStats.getOdi().get(i)));
                    if (jsonObject.has(feedHeader[0]))
                        playerStats.setCol1(jsonObject.getString(feedHeader[0]));
                    if (jsonObject.has(feedHeader[1]))
                        playerStats.setCol2(jsonObject.getString(feedHeader[1]));
                    if (jsonObject.has(feedHeader[2]))
                        playerStats.setCol3(jsonObject.getString(feedHeader[2]));
                    if (jsonObject.has(feedHeader[3]))
                        playerStats.setCol4(jsonObject.getString(feedHeader[3]));
                    if (jsonObject.has(feedHeader[4]))
                        playerStats.setCol5(jsonObject.getString(feedHeader[4]));
                    if (jsonObject.has(feedHeader[5]))
                        playerStats.setCol6(jsonObject.getString(feedHeader[5]));

                    playerStats.setId(jsonObject.getString("Id"));
                    objects.add(playerStats);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        playerAdapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and checked again in onCreateViewHolder and
         * onBindViewHolder.
         */
        int ITEM_HEADER = 0;
        int ITEM_VIEW = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_HEADER)
                return new HeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_stats_best_bowling_crick, parent, false));
            else
                return new PlayerHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_stats_best_bowling_crick, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Chosen by runtime type, so the header row is always at position 0, wherever
            // updateViews placed the HeaderStats.
            Object object = objects.get(position);
            if (object instanceof HeaderStats)
                return ITEM_HEADER;
            else
                return ITEM_VIEW;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header holder has no view for column 2, so the header's col2 label is never
            // displayed.
            if (holder.getItemViewType() == ITEM_HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                HeaderStats headerStats = (HeaderStats) objects.get(position);
                headerHolder.tvCol1.setText(headerStats.getCol1());
                headerHolder.tvCol3.setText(headerStats.getCol3());
                headerHolder.tvCol4.setText(headerStats.getCol4());
                headerHolder.tvCol5.setText(headerStats.getCol5());
                headerHolder.tvCol6.setText(headerStats.getCol6());

            } else {
                PlayerHolder playerHolder = (PlayerHolder) holder;
                PlayerStats playerStats = (PlayerStats) objects.get(position);
                playerHolder.tvCol1.setText(playerStats.getCol1());
                // Column 2 is shown with a "VS : " prefix, for example "VS : " followed by
                // whatever the feed supplied for that key.
                playerHolder.tvCol2.setText("VS : "+playerStats.getCol2());
                playerHolder.tvCol3.setText(playerStats.getCol3());
                playerHolder.tvCol4.setText(playerStats.getCol4());
                playerHolder.tvCol5.setText(playerStats.getCol5());
                playerHolder.tvCol6.setText(playerStats.getCol6());


                // Stripes rows by adapter position, which includes the header. The first player
                // row (position 1) gets colorDark3, and the second (position 2) gets
                // colorPrimaryDark.
                if (position % 2 == 0)
                    playerHolder.card_view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                else
                    playerHolder.card_view.setBackgroundColor(getResources().getColor(R.color.colorDark3));

            }


        }

        @Override
        public int getItemCount() {
            // Counts the header too, so a format with n rows gives n + 1 items.
            return objects.size();
        }

        /**
         * Holds one player row: six text columns and the row container whose background is striped
         * in onBindViewHolder.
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
                card_view = view.findViewById(R.id.card_view);
            }
        }

        /**
         * Holds the header row. The layout supplies columns 1 and 3 through 6 only.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView tvCol1, tvCol3, tvCol4, tvCol5, tvCol6;

            HeaderHolder(View view) {
                super(view);
                tvCol1 = view.findViewById(R.id.tvCol1);
                tvCol3 = view.findViewById(R.id.tvCol3);
                tvCol4 = view.findViewById(R.id.tvCol4);
                tvCol5 = view.findViewById(R.id.tvCol5);
                tvCol6 = view.findViewById(R.id.tvCol6);

            }
        }
    }
}
