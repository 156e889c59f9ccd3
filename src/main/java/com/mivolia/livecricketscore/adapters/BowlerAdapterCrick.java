/*
 * Lists bowling figures in a RecyclerView, one row per bowler, showing name, overs, maidens, runs,
 * wickets, no-balls, wides and economy. onCreateViewHolder inflates the bowler row layout and
 * caches its text views in a ViewHolder. onBindViewHolder copies the BowlerData at a position into
 * those views, and getItemCount, read from the same list, limits which positions are requested.
 */
package com.mivolia.livecricketscore.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivolia.livecricketscore.R;
import com.mivolia.livecricketscore.models.BowlerData;

import java.util.ArrayList;

public class BowlerAdapterCrick extends RecyclerView.Adapter<BowlerAdapterCrick.ViewHolder> {

    /**
     * Backing rows in display order, held as the caller's list; getItemCount calls size() on it,
     * so it must be non-null before the adapter is attached.
     */
    private ArrayList<BowlerData> listItems;
    private Context context;

    public BowlerAdapterCrick(ArrayList<BowlerData> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_bowler_name;
        public TextView tv_bowler_overs;
        public TextView tv_bowler_maiden;
        public TextView tv_bowler_runs;
        public TextView tv_bowler_wickets;
        public TextView tv_bowler_no_ball;
        public TextView tv_bowler_wide;
        public TextView tv_bowler_eco;

        public ImageView iv_team_2;
        public LinearLayout linearLayout;

        /**
         * Resolves each figure's view once when the row is inflated, so later binds of a recycled
         * row only assign text.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_bowler_name = itemView.findViewById(R.id.bowler_name);
            tv_bowler_overs = itemView.findViewById(R.id.bowler_o);
            tv_bowler_maiden = itemView.findViewById(R.id.bowler_m);
            tv_bowler_runs = itemView.findViewById(R.id.bowler_r);
            tv_bowler_wickets = itemView.findViewById(R.id.bowler_w);
            tv_bowler_no_ball = itemView.findViewById(R.id.bowler_nb);
            tv_bowler_wide = itemView.findViewById(R.id.bowler_wd);
            tv_bowler_eco = itemView.findViewById(R.id.bowler_eco);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout parameters used to measure it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bowler_crick, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // position is bounded by getItemCount().
        final BowlerData bowlerData = listItems.get(position);

        // All eight figures are set on every bind, so a recycled row never keeps a value from the
        // bowler it showed before.
        holder.tv_bowler_name.setText(bowlerData.getName());
        holder.tv_bowler_overs.setText(bowlerData.getOvers());
        holder.tv_bowler_maiden.setText(bowlerData.getMaiden());
        holder.tv_bowler_runs.setText(bowlerData.getRuns());
        holder.tv_bowler_wickets.setText(bowlerData.getWickets());
        holder.tv_bowler_no_ball.setText(bowlerData.getNo_ball());
        holder.tv_bowler_wide.setText(bowlerData.getWide());
        holder.tv_bowler_eco.setText(bowlerData.getEco());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }
}
