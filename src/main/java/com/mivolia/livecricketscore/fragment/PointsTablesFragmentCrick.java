/*
 * Shows a cricket series' points table in a RecyclerView, with a native banner ad above it.
 * onViewCreated binds the views, attaches the adapter, starts the first points-table request and
 * starts an ad load; pull-to-refresh repeats the request. The JsonParses callback rebuilds the
 * shared objectList from the JSON reply and notifies PointsTableAdapter, which picks a row layout
 * by the class of each list element. The ad callbacks attach the ad view once and fill it through
 * inflateAd; onDestroy releases the ad.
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.PointsTableTeamModel;
import com.mivolia.livecricketscore.models.header.GroupHeader;
import com.mivolia.livecricketscore.models.header.PointsTableHeader;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own NativeAdListener, so the ad load started in onViewCreated reports back to
 * onAdLoaded and onError here.
 */
public class PointsTablesFragmentCrick extends Fragment implements NativeAdListener {
    private static final String TAG = "PointsTables";
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    PointsTableAdapter adapter;
    /**
     * Flat mixed list shared by the response callback, which fills it, and the adapter, which
     * reads it; it holds GroupHeader, PointsTableHeader and PointsTableTeamModel objects in
     * display order.
     */
    List<Object> objectList = new ArrayList<>();
    /**
     * Read from the fragment arguments in onCreateView and passed to ConnectApiCrick to build the
     * request URL; it stays null when no arguments were supplied.
     */
    String seriesId;
    TextViewPlusCrick tvMessage;

    /* ads facebook*/
    private String story;
    /**
     * Also read from the arguments, but onResponse looks up the table under the seriesName from
     * the reply, not this field.
     */
    private String seriesName;
    /**
     * Null before onViewCreated and after onDestroy; onAdLoaded checks it so a late callback does
     * nothing.
     */
    @Nullable
    private NativeBannerAd mNativeBannerAd;
    private RelativeLayout mNativeBannerAdContainer;
    private RelativeLayout mAdChoicesContainer;
    private LinearLayout mAdView;
    @Nullable
    private AdChoicesView mAdChoicesView;
    /**
     * Makes sure mAdView is added to the container only once, even if onAdLoaded runs more than
     * once.
     */
    private boolean isAdViewAdded;
    /**
     * Stored in onCreate so the ad code can use it as a Context.
     */
    Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the fragment is not attached yet; the ad code later relies on it being
        // set.
        activity=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments are read here, before the layout is inflated, so seriesId is set by the time
        // onViewCreated calls fetchPointsTable.
        if (getArguments() != null) {
            seriesId = getArguments().getString("seriesId");
            seriesName = getArguments().getString("seriesName");
        }
        return inflater.inflate(R.layout.fragment_pointstable_crick, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the adapter setup, the fetch and the ad inflation below all use views
        // found here, including mNativeBannerAdContainer.
        initViews(view);

        adapter = new PointsTableAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The first load runs as soon as the view exists; the refresh listener below repeats the
        // same call, which clears and rebuilds the list each time.
        fetchPointsTable();


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchPointsTable();
            }
        });
        /*Native Ads*/
        mAdView =
                (LinearLayout)
                        getLayoutInflater()
                                .inflate(R.layout.native_banner_ad_unit, mNativeBannerAdContainer, false);
        // mAdView was inflated with the container only for its layout params and is not attached
        // yet; onAdLoaded adds it when a matching ad arrives.
        mAdChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
        // Reset with each new view, so the freshly inflated mAdView gets added to the new
        // container instead of being skipped.
        isAdViewAdded = false;
        mAdChoicesView = null;
        // A new ad object is made for every view created; onAdLoaded ignores callbacks whose ad is
        // not the current one.
        mNativeBannerAd =
                new NativeBannerAd(
                        activity,
                        getResources().getString(R.string.fb_native_banner_id));
        mNativeBannerAd.setAdListener(this);
        // Loading is asynchronous; the result comes back through onAdLoaded or onError on this
        // fragment.
        mNativeBannerAd.loadAd(NativeBannerAd.MediaCacheFlag.ALL);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (activity != null && isAdded()) {

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the ad's text into the views of mAdView and registers the call-to-action button as
     * the only clickable view, with the icon view as the ad's media.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd,View view,Context context) {
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = view.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = view.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = view.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(view, nativeAdIconView, clickableViews);
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Drops callbacks for an ad that is not the current one, such as a load that finishes
        // after onDestroy has nulled the field.
        if (mNativeBannerAd == null || mNativeBannerAd != ad) {
            return;
        }
        // The container and the AdChoices view are built only once; a second load only refills the
        // text through inflateAd.
        if (!isAdViewAdded) {
            isAdViewAdded = true;
            mNativeBannerAdContainer.addView(mAdView);
        }
        // Unregister last ad
        mNativeBannerAd.unregisterView();

        // Add the AdChoices icon
        if (mAdChoicesView == null) {
            // Inserted at index 0 so the AdChoices icon comes before any other children of its
            // container.
            mAdChoicesView = new AdChoicesView(activity, mNativeBannerAd, true);
            mAdChoicesContainer.addView(mAdChoicesView, 0);
        }

        // Create native UI using the ad metadata.
        inflateAd(mNativeBannerAd, mAdView, activity);

        // Attach the OnTouchListener here
        mNativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            // The listener only logs touches; returning false below lets the ad SDK still handle
            // the click.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is looked at, so each touch is logged once rather than for
                // every move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Get the ID of the view that was touched
                    int viewId = v.getId();

                    // Handle the touch event as needed
                    if (viewId == R.id.native_ad_call_to_action) {
                        // Call to action button was clicked
                        Log.d(TAG, "Call to action button clicked");
                    } else if (viewId == R.id.native_icon_view) {
                        // Main image was clicked
                        Log.d(TAG, "Main image clicked");
                    } else {
                        // Other parts of the ad were clicked
                        Log.d(TAG, "Other ad component clicked");
                    }
                }
                // Return false to allow further processing of the touch event
                return false;
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.d(TAG, "onMediaDownloaded");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    /*Ads Facebook*/
    @Override
    public void onDestroy() {
        // Unregistering frees the views held by the ad, and nulling the field makes any later
        // onAdLoaded return early.
        if (mNativeBannerAd != null) {
            mNativeBannerAd.unregisterView();
            mNativeBannerAd = null;
        }

        super.onDestroy();
    }

    private void fetchPointsTable() {

        tvMessage.setVisibility(View.GONE);
        // The spinner is shown here and both JsonParses callbacks turn it off, whether the request
        // succeeds or fails.
        swipeRefreshLayout.setRefreshing(true);
        // The callbacks touch views and getResources(). If the fragment is detached before a
        // response arrives, they stop before getResources(), which would throw with no host.
        AndroidNetworking.get(ConnectApiCrick.getPointsTable(getContext(), seriesId))
                .build()
                .getAsJSONObject(new JsonParses());

    }

    private void initViews(View view) {
        mNativeBannerAdContainer = view.findViewById(R.id.native_banner_ad_container);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tvMessage = view.findViewById(R.id.tvMessage);

    }

    /**
     * Callback for the points-table request; it writes into objectList and the views of the
     * enclosing fragment.
     */
    class JsonParses implements JSONObjectRequestListener
    {

        @Override
        public void onResponse(JSONObject response) {

            // Clearing first means each refresh replaces the table instead of adding to it.
            objectList.clear();

            recyclerView.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            try {

                // This local seriesName hides the field and comes from the reply, where it is used
                // as the key of the table in the non-group branch.
                String seriesName = response.getString("seriesName");
                JSONObject object = response.getJSONObject("group");
                // getBoolean throws JSONException if the key is missing, which takes the catch
                // branch and shows the no-table message.
                Boolean considergroup = response.getBoolean("considerGroup");

                // Only the four keys "GroupHeader A" to "GroupHeader D" are checked, in that
                // order; each one found adds a title row, a column header row, then its teams. For
                // example, A and B with four teams each give twelve rows: GroupHeader, header,
                // four teams, GroupHeader, header, four teams.
                if (considergroup) {
                    if (object.has("GroupHeader A")) {

                        GroupHeader g = new GroupHeader();
                        g.setTitle("Group A");
                        objectList.add(g);

                        objectList.add(new PointsTableHeader());

                        // Each group's value is read back as JSON text with getString and parsed
                        // by Gson into team models using the type captured by PointClass.
                        Type listtype = new PointClass().getType();
                        List<PointsTableTeamModel> responsePL = new Gson().fromJson(object.getString("GroupHeader A"), listtype);
                        objectList.addAll(responsePL);
                    }

                    if (object.has("GroupHeader B")) {

                        GroupHeader g = new GroupHeader();
                        g.setTitle("Group B");
                        objectList.add(g);


                        objectList.add(new PointsTableHeader());

                        Type listtype = new PointClass().getType();
                        List<PointsTableTeamModel> responsePL = new Gson().fromJson(object.getString("GroupHeader B"), listtype);
                        objectList.addAll(responsePL);
                    }

                    if (object.has("GroupHeader C")) {

                        GroupHeader g = new GroupHeader();
                        g.setTitle("Group C");
                        objectList.add(g);


                        objectList.add(new PointsTableHeader());

                        Type listtype = new PointClass().getType();
                        List<PointsTableTeamModel> responsePL = new Gson().fromJson(object.getString("GroupHeader C"), listtype);
                        objectList.addAll(responsePL);
                    }

                    if (object.has("GroupHeader D")) {

                        GroupHeader g = new GroupHeader();
                        g.setTitle("Group D");
                        objectList.add(g);

                        objectList.add(new PointsTableHeader());

                        Type listtype = new PointClass().getType();
                        List<PointsTableTeamModel> responsePL = new Gson().fromJson(object.getString("GroupHeader D"), listtype);
                        objectList.addAll(responsePL);
                    }
                } else {
                    // Without groups there is no GroupHeader row: the table is looked up under the
                    // series name, and "TeamsSeries" is used when that key is missing.
                    if (object.has(seriesName)) {
                        objectList.add(new PointsTableHeader());
                        Type listtype = new PointClass().getType();
                        List<PointsTableTeamModel> responsePL = new Gson().fromJson(object.getString(seriesName), listtype);
                        objectList.addAll(responsePL);
                    } else {
                        objectList.add(new PointsTableHeader());
                        Type listtype = new PointClass().getType();
                        List<PointsTableTeamModel> responsePL = new Gson().fromJson(object.getString("TeamsSeries"), listtype);
                        objectList.addAll(responsePL);
                    }

                }

                // Only reached when parsing finished without an exception, so the adapter is told
                // to redraw the whole rebuilt list at once.
                adapter.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();

                // Both error paths hide recyclerView; the next response shows it again before it
                // parses, so a later successful refresh shows the filled list.
                recyclerView.setVisibility(View.GONE);
                tvMessage.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);

                if (!isAdded()) {
                    return;
                }
                tvMessage.setText(getResources().getString(R.string.no_point_table));

            }

        }

        @Override
        public void onError(ANError anError) {

            recyclerView.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);

            if (!isAdded()) {
                return;
            }
            // A network failure shows up as an IOException two levels down the cause chain; that
            // case gets the no-internet text, and every other failure gets the no-table text.
            if (anError.getCause() != null && anError.getCause().getCause() instanceof IOException) {
                tvMessage.setText(getResources().getString(R.string.no_internet));
            } else {
                tvMessage.setText(getResources().getString(R.string.no_point_table));
            }
        }

        /**
         * Subclassing TypeToken keeps the generic type List<PointsTableTeamModel> at runtime,
         * which Gson needs to build the right element type despite erasure.
         */
        class PointClass extends TypeToken<List<PointsTableTeamModel>> {}
    }



    /**
     * Draws three kinds of rows from objectList; getItemViewType maps each element's class to one
     * of the constants below, and the other two methods act on that value.
     */
    class PointsTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These values link getItemViewType, onCreateViewHolder and the switch in
         * onBindViewHolder; anything that is neither GroupHeader nor PointsTableHeader counts as
         * ITEM_POINTS.
         */
        final int ITEM_GROUP = 0, ITEM_HEADER = 1, ITEM_POINTS = 2;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Any view type other than ITEM_GROUP and ITEM_HEADER falls through to the team row
            // layout.
            if (viewType == ITEM_GROUP)
                return new GroupHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_group_crick, parent, false));
            else if (viewType == ITEM_HEADER)
                return new TableHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_header_pointstable_crick, parent, false));
            else
                return new PointsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_pointstable_crick, parent, false));
        }

        /**
         * Decided by instanceof on the element, so objectList must hold only the three model
         * classes; any other class would fail the cast to PointsTableTeamModel in
         * onBindViewHolder.
         */
        @Override
        public int getItemViewType(int position) {

            if (objectList.get(position) instanceof GroupHeader)
                return ITEM_GROUP;

            else if (objectList.get(position) instanceof PointsTableHeader)
                return ITEM_HEADER;

            else
                return ITEM_POINTS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Uses the holder's view type, which RecyclerView set from getItemViewType for this
            // position, so each cast below matches its holder class.
            switch (holder.getItemViewType()) {

                case ITEM_GROUP:
                    GroupHeaderViewHolder groupHolder = (GroupHeaderViewHolder) holder;
                    groupHolder.tvGroup.setText(((GroupHeader) objectList.get(position)).getTitle());
                    break;

                // The column header row has fixed labels in its layout, so there is nothing to
                // bind.
                case ITEM_HEADER:
                    break;
                case ITEM_POINTS:
                    PointsViewHolder pointsHolder = (PointsViewHolder) holder;

                    PointsTableTeamModel model = (PointsTableTeamModel) objectList.get(position);


                    pointsHolder.tvTeam.setText(model.getTeamName());
                    pointsHolder.tvPlayed.setText(model.getPlayed());
                    pointsHolder.tvWon.setText(model.getWon());
                    pointsHolder.tvLost.setText(model.getLost());
                    pointsHolder.tvPoints.setText(model.getPointsscored());
                    pointsHolder.tvNrr.setText(model.getRunrate());
                    // Parity is taken over the whole list, headers included. With group A, the
                    // title is at 0, the header at 1 and four teams at 2 to 5, so the teams get
                    // colorDark3, colorPrimaryDark, colorDark3, colorPrimaryDark. A group with an
                    // odd number of teams shifts the pattern for the groups after it.
                    if (position % 2 == 0)
                        pointsHolder.topbar.setBackgroundColor(getResources().getColor(R.color.colorDark3));
                    else
                        pointsHolder.topbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                    pointsHolder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        /**
         * Holds the six text columns and the background bar of one team row, found once when the
         * holder is created.
         */
        class PointsViewHolder extends RecyclerView.ViewHolder {

            TextView tvTeam, tvPlayed, tvWon, tvLost, tvPoints, tvNrr;
            LinearLayout topbar;

            PointsViewHolder(View itemView) {
                super(itemView);
                tvTeam = itemView.findViewById(R.id.tvTeam);
                tvPlayed = itemView.findViewById(R.id.tvPlayed);
                tvWon = itemView.findViewById(R.id.tvWon);
                tvLost = itemView.findViewById(R.id.tvLost);
                tvPoints = itemView.findViewById(R.id.tvPoints);
                tvNrr = itemView.findViewById(R.id.tvNrr);
                topbar = itemView.findViewById(R.id.topbar);
            }
        }

        class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

            TextView tvGroup;

            GroupHeaderViewHolder(View itemView) {
                super(itemView);
                tvGroup = itemView.findViewById(R.id.tvGroup);
            }
        }


        /**
         * Needs no fields, since its layout has no data to bind.
         */
        class TableHeaderViewHolder extends RecyclerView.ViewHolder {

            TableHeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
