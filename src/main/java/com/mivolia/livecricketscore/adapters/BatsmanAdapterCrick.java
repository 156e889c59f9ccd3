/*
 * Shows one row per batsman in a RecyclerView, filling the batsman row layout with the name,
 * dismissal text, runs, balls, fours, sixes and strike rate from the model at that position.
 * RecyclerView calls onCreateViewHolder to inflate a row and cache its text views in a ViewHolder.
 * It then calls onBindViewHolder to copy one BatsmanDataModel into those cached views, and uses
 * getItemCount to bound the positions it asks for.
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
import com.mivolia.livecricketscore.models.BatsmanDataModel;

import java.util.ArrayList;

public class BatsmanAdapterCrick extends RecyclerView.Adapter<BatsmanAdapterCrick.ViewHolder> {

    /**
     * Rows in display order, kept as the caller's list rather than a copy; the item count and each
     * bound position come straight from it, so it must not be null.
     */
    private ArrayList<BatsmanDataModel> listItems;
    private Context context;

    public BatsmanAdapterCrick(ArrayList<BatsmanDataModel> listItems, Context context) {
        this.listItems = listItems;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_batsman_name;
        public TextView tv_batsman_out;
        public TextView tv_batsman_runs;
        public TextView tv_batsman_balls;
        public TextView tv_batsman_4s;
        public TextView tv_batsman_6s;
        public TextView tv_batsman_sr;

        public ImageView iv_team_2;
        public LinearLayout linearLayout;

        /**
         * Looks up every statistic view once per inflated row, so rebinding a recycled row only
         * sets text and never searches the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_batsman_name = itemView.findViewById(R.id.batsman_name);
            tv_batsman_out = itemView.findViewById(R.id.batsman_o);
            tv_batsman_runs = itemView.findViewById(R.id.batsman_r);
            tv_batsman_balls = itemView.findViewById(R.id.batsman_b);
            tv_batsman_4s = itemView.findViewById(R.id.batsman_4s);
            tv_batsman_6s = itemView.findViewById(R.id.batsman_6s);
            tv_batsman_sr = itemView.findViewById(R.id.batsman_sr);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to the list itself;
        // passing parent still lets the row's own layout parameters apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_batsman_crick, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // RecyclerView only asks for positions below getItemCount(), so position indexes listItems
        // directly; every field is rewritten because a recycled holder still shows the previous
        // batsman's values.
        final BatsmanDataModel batsmanDataModel = listItems.get(position);

        holder.tv_batsman_name.setText(batsmanDataModel.getName());
        holder.tv_batsman_out.setText(batsmanDataModel.getOut());
        holder.tv_batsman_runs.setText(batsmanDataModel.getRuns());
        holder.tv_batsman_balls.setText(batsmanDataModel.getBalls());
        holder.tv_batsman_4s.setText(batsmanDataModel.getFours());
        holder.tv_batsman_6s.setText(batsmanDataModel.getSixes());
        holder.tv_batsman_sr.setText(batsmanDataModel.getSr());
        holder.tv_batsman_name.setText(batsmanDataModel.getName());
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }
}
