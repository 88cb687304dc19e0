/*
 * Checks where the launch screen routes and how it sets up push. startAndWait builds the screen,
 * runs the main looper for 600 ms, asserts that the screen is finishing and returns the intent it
 * started. A first run goes to the guide, whose enter button sets the "first" flag and opens the
 * main screen, so a second launch goes straight to the main screen. A stored user id becomes the
 * push alias.
 */
package com.obberel.activity;

import android.content.Intent;

import com.obberel.R;
import com.obberel.ServerTest;
import com.obberel.util.SharedTools;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTest {

    private Intent startAndWait() {
        StartAty start = Robolectric.buildActivity(StartAty.class).setup().get();
        // Idling the main looper for 600 ms runs the work posted and delayed up to that point; the
        // next line expects the screen to be finishing by then.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenMainAfterwards() {
        Intent next = startAndWait();
        assertEquals(GuideAty.class.getName(), next.getComponent().getClassName());
        GuideAty guide = Robolectric.buildActivity(GuideAty.class, next).setup().get();
        guide.findViewById(R.id.txt_enter).performClick();
        assertEquals(MainAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedTools.getBoolean("first", false));

        // The preferences are the same, now with the flag set, so this launch skips the guide.
        assertEquals(MainAty.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void aSignedInStartSetsThePushAliasToTheUserId() throws Exception {
        SharedTools.setString("id", "42");
        startAndWait();
        // The alias map is read by reflection from the PushAgent instance; it is keyed by alias
        // type and must hold the stored id as a string.
        Field aliases = PushAgent.class.getDeclaredField("aliases");
        aliases.setAccessible(true);
        Map<?, ?> kept = (Map<?, ?>) aliases.get(PushAgent.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("42", kept.get("kUMObbeRel_android"));
    }
}
