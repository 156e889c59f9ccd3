/*
 * Fills a RecyclerView with match summary cards from matchesLists and puts a native ad slot at
 * every AD_DISPLAY_FREQUENCY-th position, starting at position 0. getItemViewType, getItemCount
 * and onBindViewHolder share the same position arithmetic, mapping each non-ad position to a match
 * index after removing the ad slots before it. Native ads come from the supplied NativeAdsManager
 * and are cached per slot in mAdItems. One interstitial is loaded in the constructor; a card or
 * schedule click shows it when loaded and saves the destination in fields, and
 * onInterstitialDismissed then opens the match or series screen from those fields.
 */
package com.mivolia.livecricketscore.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolia.livecricketscore.MatchDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.SeriesDetailActivityCrick;
import com.mivolia.livecricketscore.models.MatchModel;
import com.mivolia.livecricketscore.utility.ConnectApiCrick;
import com.mivolia.livecricketscore.utility.ConstantsCrick;
import com.mivolia.livecricketscore.utility.TextViewPlusCrick;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class NativeAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InterstitialAdListener {

    /**
     * Positions 0, 5, 10 and so on are ads; changing this value changes the view type test, the ad
     * slot index, the match index and the item count together.
     */
    private static final int AD_DISPLAY_FREQUENCY = 5;

    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    /**
     * Native ads already handed to slots, indexed by slot number (position /
     * AD_DISPLAY_FREQUENCY); a null entry is kept too, so that slot stays collapsed on later
     * binds.
     */
    private List<NativeAd> mAdItems;
    private NativeAdsManager mNativeAdsManager;
    ArrayList<MatchModel> matchesLists;
    /**
     * Destination of the most recent click, saved just before the interstitial is shown and read
     * back in onInterstitialDismissed; type selects series ("text") or match ("card").
     */
    String dataPath, srsId, MchDesc, Mnum, srs, type;
    private Context context;

    private InterstitialAd interstitialAd;

    public NativeAdRecyclerAdapter(Context context, ArrayList<MatchModel> matchesLists, NativeAdsManager manager) {
        mNativeAdsManager = manager;
        mAdItems = new ArrayList<>();
        this.matchesLists = matchesLists;
        this.context = context;

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // This adapter is the interstitial's listener, and loading starts at once with video
        // caching; whether it has finished loading decides whether a click shows the ad first or
        // navigates directly.
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interstitial_id));
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }


    private class PostHolder extends RecyclerView.ViewHolder {

        /**
         * These lookups run as field initializers after super(v) has set itemView, so they see the
         * same row view as the lookups in the constructor body.
         */
        TextViewPlusCrick tv_date = itemView.findViewById(R.id.tv_date);
        TextViewPlusCrick tv_time = itemView.findViewById(R.id.tv_time);
        TextViewPlusCrick tvTeam1Name = itemView.findViewById(R.id.tvTeam1Name);
        TextViewPlusCrick tvTeam2Name = itemView.findViewById(R.id.tvTeam2Name);
        TextViewPlusCrick tvTeam1Run = itemView.findViewById(R.id.tvTeam1Run);
        TextViewPlusCrick tvTeam2Run = itemView.findViewById(R.id.tvTeam2Run);
        TextViewPlusCrick tvSchedule = itemView.findViewById(R.id.tvSchedule);
        TextViewPlusCrick tvPointsTable = itemView.findViewById(R.id.tvPointsTable);
        LinearLayout llSchedule = itemView.findViewById(R.id.llSchedule);
        LinearLayout llTeam1Runs = itemView.findViewById(R.id.llTeam1Runs);
        LinearLayout llTeam2Runs = itemView.findViewById(R.id.llTeam2Runs);

        TextViewPlusCrick tvSeries;
        TextViewPlusCrick tvStatus;
        TextViewPlusCrick tvDesc;
        CircleImageView ivTeam1Flag;
        CircleImageView ivTeam2Flag;
        CardView cardView;
        public PostHolder(View v) {
            super(v);

            tvSeries = v.findViewById(R.id.tvSeries);
            tvStatus = v.findViewById(R.id.tvStatus);
            tvDesc = v.findViewById(R.id.tvMatchDesc);
            ivTeam1Flag = v.findViewById(R.id.ivTeam1Flag);
            ivTeam2Flag = v.findViewById(R.id.ivTeam2Flag);
            cardView = v.findViewById(R.id.card_view);
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder
    {

        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdBody;
        TextView tvAdSocialContext;
        TextView tvAdSponsoredLabel;
        Button btnAdCallToAction;
        AdIconView ivAdIcon;
        LinearLayout adChoicesContainer, l1, l2;

        AdHolder(View v)
        {
            super(v);

            mvAdMedia = v.findViewById(R.id.native_ad_media);
            tvAdTitle = v.findViewById(R.id.native_ad_title);
            tvAdBody = v.findViewById(R.id.native_ad_body);
            tvAdSocialContext = v.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = v.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = v.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = v.findViewById(R.id.native_ad_icon);
            adChoicesContainer = v.findViewById(R.id.ad_choices_container);
            l1 = v.findViewById(R.id.l1);
            l2 = v.findViewById(R.id.l2);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The layout choice follows getItemViewType, so an AdHolder is only ever bound to an ad
        // position and a PostHolder to a match position.
        if (viewType == AD_TYPE)
        {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_unit, viewGroup, false);
            return new AdHolder(view);
        }
        else
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_miniscard_crick, viewGroup, false);
            return new PostHolder(v);
        }
        
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0 and 5 give 0 and so are ads, while 1 to 4 and 6 to 9 are match
        // cards.
        return position % AD_DISPLAY_FREQUENCY == 0 ? AD_TYPE : POST_TYPE;
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
    {

        // Only NumberFormatException and Resources.NotFoundException are caught and printed,
        // leaving the row partly bound; any other exception thrown while binding still propagates.
        try { if (viewHolder.getItemViewType() == AD_TYPE) {    // load ad
            Log.d("Position", "Ads View");



            NativeAd ad;
            // When slots are first bound in order, slot k gets the k-th ad taken from the manager
            // and reuses it when scrolled back into view; otherwise a new ad is taken from the
            // manager and appended.
            if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                ad = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
            } else
            {
                ad = mNativeAdsManager.nextNativeAd();
                mAdItems.add(ad);
            }

            AdHolder adHolder = (AdHolder) viewHolder;

            // A recycled ad row still holds the AdChoices view from its last bind, so it is
            // cleared before one is added for this ad.
            adHolder.adChoicesContainer.removeAllViews();

            if (null != ad)
            {
                adHolder.l1.setVisibility(View.VISIBLE);
                adHolder.l2.setVisibility(View.VISIBLE);
                adHolder.mvAdMedia.setVisibility(View.VISIBLE);
                adHolder.tvAdTitle.setText(ad.getAdvertiserName());
                adHolder.tvAdBody.setText(ad.getAdBodyText());
                adHolder.tvAdSocialContext.setText(ad.getAdSocialContext());
                adHolder.tvAdSponsoredLabel.setText(ad.getSponsoredTranslation());
                adHolder.btnAdCallToAction.setText(ad.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so rows with and without a
                // call to action keep the same layout.
                adHolder.btnAdCallToAction.setVisibility( ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE );

                AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
                adHolder.adChoicesContainer.addView(adChoicesView, 0);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.ivAdIcon);
                clickableViews.add(adHolder.mvAdMedia);
                clickableViews.add(adHolder.btnAdCallToAction);
                // Registers the row with the ads SDK, with the media and icon views it fills, and
                // limits clicks to the icon, media and call-to-action button.
                ad.registerViewForInteraction( adHolder.itemView, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews );
            }
            else
            {
                // With no ad available, the text rows and media are collapsed so the slot takes up
                // as little space as possible.
                adHolder.l1.setVisibility(View.GONE);
                adHolder.l2.setVisibility(View.GONE);
                adHolder.mvAdMedia.setVisibility(View.GONE);
            }

        }
        else    // load post
        {
            Log.d("Position", "Post View");

            PostHolder holder = (PostHolder) viewHolder;

            // Subtracts the ad slots at or before this position, including the one at 0. Example:
            // position 1 gives 0, position 4 gives 3, and position 6 gives 6 - 1 - 1 = 4.
            int actual_position = position - (position / AD_DISPLAY_FREQUENCY) - 1;
            // Same index as actual_position, captured by the click listeners, which look the match
            // up in matchesLists again when the click happens.
            final int finalPosition = position - (position / AD_DISPLAY_FREQUENCY) - 1;


            final MatchModel matchModel = this.matchesLists.get(actual_position);

            // The player_dp drawable shows while a flag loads and stays if the load fails, so a
            // missing flag never leaves the previous row's image.
            Picasso.with(context).load(ConnectApiCrick.getTeamFlag(context, matchModel.getTeam1().getId()))
                    .error(R.drawable.player_dp)
                    .placeholder(R.drawable.player_dp)
                    .into(holder.ivTeam1Flag);
            Picasso.with(context).load(ConnectApiCrick.getTeamFlag(context, matchModel.getTeam2().getId()))
                    .error(R.drawable.player_dp)
                    .placeholder(R.drawable.player_dp)
                    .into(holder.ivTeam2Flag);

            holder.tvSeries.setText(matchModel.getSrs());
            holder.tvDesc.setText(matchModel.getHeader().getMnum());

            holder.tvStatus.setText(matchModel.getHeader().getAddnStatus() + " " + matchModel.getHeader().getStatus());
            // Both run rows are made visible again because a holder recycled from a match without
            // a miniscore still has them hidden.
            holder.llTeam1Runs.setVisibility(View.VISIBLE);
            holder.llTeam2Runs.setVisibility(View.VISIBLE);

            holder.tv_date.setText(matchModel.getHeader().getStartdt());
            String stTme = matchModel.getHeader().getStTme();
            try {

                // Parses a 24-hour start time and shows it in 12-hour form with h (1-12), so
                // "13:30" becomes "1:30 PM" and "0:15" becomes "12:15 AM". A parse failure clears
                // the time.
                Date dateTme = new SimpleDateFormat("H:mm").parse(stTme);
                @SuppressLint("SimpleDateFormat") DateFormat formatter1 = new SimpleDateFormat("h:mm a");
                String strTme = formatter1.format(dateTme);

                holder.tv_time.setText(strTme);

            } catch (ParseException e) {
                e.printStackTrace();
                holder.tv_time.setText("");
            }


            // States are compared ignoring case; PREVIEW, COMPLETE and ABANDON each get their own
            // colour and any other state falls through to red_500.
            if (matchModel.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.PREVIEW)) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorOne));
            } else if (matchModel.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.COMPLETE)) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.blue_500));
            } else if (matchModel.getHeader().getMchState().equalsIgnoreCase(ConstantsCrick.ABANDON)) {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorThree));
            } else {
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red_500));
            }

            if (matchModel.getMiniscore() != null) {
                holder.tvTeam1Name.setText(matchModel.getTeam1().getsName());
                holder.tvTeam2Name.setText(matchModel.getTeam2().getsName());

                // The batting side's row gets the batting score with the current overs, and the
                // other row gets the bowling side's score and overs.
                String batteamid = matchModel.getMiniscore().getBatteamid();

                if (batteamid.equals(matchModel.getTeam1().getId())) {
                    holder.tvTeam1Run.setText(matchModel.getMiniscore().getBatteamscore() + " (" + matchModel.getMiniscore().getOvers() + ")");
                    holder.tvTeam2Run.setText(matchModel.getMiniscore().getBowlteamscore() + " (" + matchModel.getMiniscore().getBowlteamovers() + ")");
                    holder.tvTeam1Run.setVisibility(View.VISIBLE);
                    // The non-batting side's run text is hidden when its overs are null or empty
                    // or its score is empty, so no bare "( )" is shown.
                    if (matchModel.getMiniscore().getBowlteamovers() == null || matchModel.getMiniscore().getBowlteamovers().equals("") || matchModel.getMiniscore().getBowlteamscore().equals("")) {
                        holder.tvTeam2Run.setVisibility(View.GONE);
                    } else {
                        holder.tvTeam2Run.setVisibility(View.VISIBLE);
                    }
                } else if (batteamid.equals(matchModel.getTeam2().getId())) {
                    holder.tvTeam2Run.setText(matchModel.getMiniscore().getBatteamscore() + " (" + matchModel.getMiniscore().getOvers() + ")");
                    holder.tvTeam1Run.setText(matchModel.getMiniscore().getBowlteamscore() + " (" + matchModel.getMiniscore().getBowlteamovers() + ")");
                    holder.tvTeam2Run.setVisibility(View.VISIBLE);
                    if (matchModel.getMiniscore().getBowlteamovers() == null || matchModel.getMiniscore().getBowlteamovers().equals("") || matchModel.getMiniscore().getBowlteamscore().equals("")) {
                        holder.tvTeam1Run.setVisibility(View.GONE);
                    } else {
                        holder.tvTeam1Run.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Without a miniscore, both run rows are hidden.
                holder.llTeam1Runs.setVisibility(View.GONE);
                holder.llTeam2Runs.setVisibility(View.GONE);

                holder.tvTeam1Name.setText(matchModel.getTeam1().getsName());
                holder.tvTeam2Name.setText(matchModel.getTeam2().getsName());
            }

                // If the interstitial is ready, the match's data path, series id, description and
                // number are stored and the ad is shown, and navigation waits for
                // onInterstitialDismissed; otherwise the match details screen opens straight away
                // with the same extras.
                holder.cardView.setOnClickListener(view -> {

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                        type = "card";
                        dataPath  = matchesLists.get(finalPosition).getDatapath();
                        srsId  = matchesLists.get(finalPosition).getSrsid();
                        MchDesc  = matchesLists.get(finalPosition).getHeader().getMchDesc();
                        Mnum  = matchesLists.get(finalPosition).getHeader().getMnum();

                        interstitialAd.show();

                    } else {
                        context.startActivity(new Intent(context, MatchDetailsActivityCrick.class)
                                .putExtra("dataPath", matchesLists.get(finalPosition).getDatapath())
                                .putExtra("seriesId", matchesLists.get(finalPosition).getSrsid())
                                .putExtra("title", matchesLists.get(finalPosition).getHeader().getMchDesc())
                                .putExtra("subTitle", matchesLists.get(finalPosition).getHeader().getMnum()));
                    }
                });

                // Same pattern as the card click, but it stores the series id and name and leads
                // to the series detail screen.
                holder.tvSchedule.setOnClickListener(view -> {

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                        type = "text";
                        srsId = matchesLists.get(finalPosition).getSrsid();
                        srs = matchesLists.get(finalPosition).getSrs();
                        interstitialAd.show();

                    } else {
                        context.startActivity(new Intent(context, SeriesDetailActivityCrick.class)
                                .putExtra("seriesId", matchesLists.get(finalPosition).getSrsid())
                                .putExtra("seriesName", matchesLists.get(finalPosition).getSrs()));
                    }

                });

        } }
        catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Each ad slot is followed by up to AD_DISPLAY_FREQUENCY - 1 matches, so 3 matches take 4
        // positions and 5 matches take 7 (ads at 0 and 5).
        return matchesLists.size() + (matchesLists.size() + AD_DISPLAY_FREQUENCY - 2) / (AD_DISPLAY_FREQUENCY - 1);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Only the interstitial's own errors are logged and no new load is started.
        if (ad == interstitialAd) {
            Log.d("Interstitial ad failed", adError.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == interstitialAd) {
            Log.d("Ad loaded", "Click show to present!");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Impression", "onLoggingImpression");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // The interstitial is destroyed and never reloaded, so once one ad has been dismissed
        // every later click navigates directly.
        interstitialAd.destroy();
        interstitialAd = null;

        // type is always set by the click handler before show() is called, so it tells which
        // screen to open with the saved fields.
        if (type.equals("text")) {
            context.startActivity(new Intent(context, SeriesDetailActivityCrick.class)
                    .putExtra("seriesId", srsId)
                    .putExtra("seriesName", srs));
        } else if (type.equals("card")) {
            context.startActivity(new Intent(context, MatchDetailsActivityCrick.class)
                    .putExtra("dataPath", dataPath)
                    .putExtra("seriesId", srsId)
                    .putExtra("title", MchDesc)
                    .putExtra("subTitle", Mnum));
        }

    }
}
