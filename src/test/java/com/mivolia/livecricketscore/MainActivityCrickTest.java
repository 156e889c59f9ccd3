package com.mivolia.livecricketscore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCrickTest {
    @Test
    public void startsOnTheHomeList() {
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        assertNotNull(activity.findViewById(R.id.rvMiniScore));
    }
}
