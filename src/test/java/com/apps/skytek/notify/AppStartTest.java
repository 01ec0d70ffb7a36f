package com.apps.skytek.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void firstStartHandsOverToWelcomeAndLaterStartsStayOnTheMainScreen() {
        Activity first = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(welcome.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        MainActivity later = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        assertNotNull(later.result);
        assertEquals(9, later.result.getDrawerItems().size());
    }
}
