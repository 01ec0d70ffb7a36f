/*
 * Checks that a start with empty preferences hands over to the welcome screen and finishes, while
 * a later start stays on the main screen and builds its drawer.
 */
package com.apps.skytek.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

/** Starts the app as the launcher does, from the manifest's launcher intent. */
public class AppStartTest extends NotifyTest {

    @Test
    public void firstStartHandsOverToWelcomeAndLaterStartsStayOnTheMainScreen() {
        // Clearing the preferences undoes the base class's first-run flag, so this start counts as
        // the first run.
        app.getSharedPreferences("mypreferences", 0).edit().clear().commit();
        Activity first = startMain();
        assertEquals(welcome.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());

        MainActivity later = startMain();
        assertNull(nextStarted());
        // The later start is expected to start nothing and show nine drawer entries.
        assertEquals("its drawer", 9, later.result.getDrawerItems().size());
    }
}
