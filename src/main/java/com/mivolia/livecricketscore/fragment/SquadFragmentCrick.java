/*
 * Shows the "squad" string list from its arguments as one name per row in the platform's
 * single-text row layout, building the adapter once the host activity exists.
 */
package com.mivolia.livecricketscore.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

/**
 * Lists the player names that the "squad" argument carries.
 */
public class SquadFragmentCrick extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getArguments().getStringArrayList("squad")));
    }
}
