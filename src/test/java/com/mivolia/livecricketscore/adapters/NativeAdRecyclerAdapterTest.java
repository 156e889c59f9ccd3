/*
 * Robolectric test that builds NativeAdRecyclerAdapter directly over five in-progress matches
 * parsed with Gson. It checks how list positions map to ad slots and match cards, binds the last
 * position by hand, then clicks its card and reads the started intent.
 */
package com.mivolia.livecricketscore.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.mivolia.livecricketscore.MatchDetailsActivityCrick;
import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.MatchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.mivolia.livecricketscore.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRecyclerAdapterTest {

    @Test
    public void everyMatchHasACardAfterTheAdSlotsAndTappingALiveCardOpensItsMatch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain Activity gets the app theme so the match card layouts can be inflated.
        activity.setTheme(R.style.AppTheme);
        ArrayList<MatchModel> matches = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            matches.add(new Gson().fromJson("{'datapath': 'cc/" + i + "', 'srsid': '30', 'srs': 'Cup',"
                    + " 'team1': {'id': '1', 'sName': 'NPN'}, 'team2': {'id': '2', 'sName': 'SBS'},"
                    + " 'header': {'mnum': 'Match " + i + "', 'mchDesc': 'NPN vs SBS', 'mchState': 'inprogress',"
                    + " 'status': 'live', 'addnStatus': '', 'startdt': 'Jan 04', 'stTme': '12:30'},"
                    + " 'miniscore': {'batteamid': '1', 'batteamscore': '48/1', 'overs': '9.2',"
                    + " 'bowlteamscore': '', 'bowlteamovers': ''}}", MatchModel.class));
        }
        // A bare ad manager is passed; only positions and match cards are exercised.
        NativeAdRecyclerAdapter adapter = new NativeAdRecyclerAdapter(activity, matches, new NativeAdsManager());

        // ads at 0 and 5, the matches around them
        assertEquals(7, adapter.getItemCount());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Position 6 holds the fifth match: positions 1 to 4 hold matches 1 to 4, and position 5
        // is an ad.
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, adapter.getItemViewType(6));
        adapter.bindViewHolder(last, 6);
        assertEquals("Match 5", text(last.itemView, R.id.tvMatchDesc));
        // stTme 12:30 is shown in 12-hour form with an AM or PM suffix.
        assertEquals("12:30 PM", text(last.itemView, R.id.tv_time));

        // Clicking a live card must start the details screen with that match's datapath.
        last.itemView.findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailsActivityCrick.class.getName(), intent.getComponent().getClassName());
        assertEquals("cc/5", intent.getStringExtra("dataPath"));
    }
}
