/*
 * Checks only that OnlineGameRequestAccept starts under Robolectric and that its layout contains
 * the online_request view.
 */
package com.jalletro.bubble_blast.Activities;

import static org.junit.Assert.assertNotNull;

import com.jalletro.bubble_blast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameRequestAcceptTest {

    @Test
    public void startsAndShowsItsLayout() {
        // setupActivity takes it through create, start and resume before the check.
        OnlineGameRequestAccept screen = Robolectric.setupActivity(OnlineGameRequestAccept.class);
        assertNotNull(screen.findViewById(R.id.online_request));
    }
}
