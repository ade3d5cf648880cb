/*
 * Tests the analytics event store BADatabaseManager on its SQLite file ba_events.db in the
 * Robolectric application context. Events written with createNewEvent or createNewInstallEvent are
 * read back through queryPendingEvents and getPendingEventCount, which cover status-0 rows, and
 * removed with removeSentEvents. The sql helper opens the same file directly, both to mark rows
 * sent or shift their time_stamp and to count all rows. setUp resets the manager with reopen, so
 * init must be called in every test before any event call; a test that calls reopen again must
 * call init again too.
 */
package com.zalbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.BaseDaoImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The game never calls the analytics store: it is used standalone with the application context.
@RunWith(RobolectricTestRunner.class)
public class BADatabaseManagerTest {
    private Context ctx;
    private BADatabaseManager db;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        db = BADatabaseManager.getInstance();
        // Dropping the helper here keeps a database opened by an earlier test from leaking into
        // this one.
        reopen();
    }

    // a new app start: the manager's static helper and ORMLite's shared object cache are dropped
    private void reopen() throws Exception {
        BaseDaoImpl.clearAllInternalObjectCaches();
        Field helper = BADatabaseManager.class.getDeclaredField("mBADatabaseHelper");
        helper.setAccessible(true);
        // A null target works here only because the field is static; setAccessible lets a
        // non-public field be written.
        helper.set(null, null);
    }

    // runs the statements on the file, returns its number of events
    private long sql(String... statements) {
        SQLiteDatabase raw = ctx.openOrCreateDatabase("ba_events.db", 0, null);
        for (String statement : statements) raw.execSQL(statement);
        // Counts every row, pending or sent, which the manager's own count does not.
        long rows = DatabaseUtils.queryNumEntries(raw, "ba_events");
        raw.close();
        return rows;
    }

    private List<String> descriptions(List<BAEvent> events) {
        List<String> out = new ArrayList<>();
        // optString gives "" for an event without a description.
        for (BAEvent e : events) out.add(e.toJSON().optString("description"));
        return out;
    }

    private void events(String prefix, int n) {
        for (int i = 0; i < n; i++) {
            // Descriptions run prefix0 to prefix(n-1).
            db.createNewEvent("udid", "login", prefix + i, "u1", "VN", 3);
            // Time_stamp holds whole seconds, so each one-second step gives each event its own
            // time, and sorting by time keeps creation order.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        }
    }

    @Test
    public void initCreatesEventsDatabase() {
        // Nothing creates the file before init.
        assertFalse(ctx.getDatabasePath("ba_events.db").exists());
        db.init(ctx);
        assertTrue(ctx.getDatabasePath("ba_events.db").exists());
    }

    @Test
    public void createdEventsAreStoredWithTheirFields() throws Exception {
        db.init(ctx);
        BAEvent event = db.createNewEvent("udid1", "login", "first", "u7", "VN", 12);
        // The install event gets a later second than the login event, so it is read back second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        BAEvent install = db.createNewInstallEvent("udid1", "inst9", "ch3", 22, "Pixel", 13, "ref", "Google", "key5");
        JSONObject json = install.toJSON();
        assertEquals("installation", json.getString("cmd_type"));
        assertEquals("NA", json.getString("user_id"));
        // Time_stamp is stored in seconds: currentTimeMillis divided by 1000.
        assertEquals(System.currentTimeMillis() / 1000, json.getLong("time_stamp"));
        assertFalse(json.has("country"));

        // After the reset both rows must come back from the file with the same JSON as the objects
        // returned at creation, oldest first.
        reopen();
        db.init(ctx);
        List<BAEvent> stored = db.queryPendingEvents();
        assertEquals(2, stored.size());
        assertEquals(event.toJSON().toString(), stored.get(0).toJSON().toString());
        assertEquals(json.toString(), stored.get(1).toJSON().toString());
    }

    @Test
    public void queryPendingEventsGivesTwentyOldestPending() {
        db.init(ctx);
        events("e", 23);
        // 23 events are made, and e0 is marked sent, which leaves 22 pending.
        sql("UPDATE ba_events SET status = 1 WHERE description = 'e0'");
        // Moving e22 100 seconds back makes it the oldest pending event.
        sql("UPDATE ba_events SET time_stamp = time_stamp - 100 WHERE description = 'e22'");
        List<String> expected = new ArrayList<>();
        expected.add("e22");
        // The list is e22 then e1 to e19, twenty in all, so e20 and e21 are left out.
        for (int i = 1; i < 20; i++) expected.add("e" + i);
        assertEquals(expected, descriptions(db.queryPendingEvents()));
    }

    @Test
    public void getPendingEventCountCountsStatusZero() {
        db.init(ctx);
        events("e", 3);
        // Of e0, e1 and e2, only e1 is marked sent, so 2 remain pending.
        sql("UPDATE ba_events SET status = 1 WHERE description = 'e1'");
        assertEquals(2, db.getPendingEventCount());
    }

    @Test
    public void removeSentEventsRemovesTheGivenEvents() {
        db.init(ctx);
        events("e", 3);
        // The first two pending events, e0 and e1, are removed, which leaves one row in the file.
        db.removeSentEvents(db.queryPendingEvents().subList(0, 2));
        assertEquals(1, sql());
        assertEquals(List.of("e2"), descriptions(db.queryPendingEvents()));
    }

    @Test
    public void removeSentEventsRemovesAllSentInBatches() {
        db.init(ctx);
        events("p", 2);
        // Creates 150 events, all marked sent below.
        events("s", 150);
        sql("UPDATE ba_events SET status = 1 WHERE description LIKE 's%'");
        // With no argument every sent row is deleted, leaving 2 rows: the pending p0 and p1.
        db.removeSentEvents();
        assertEquals(2, sql());
        assertEquals(List.of("p0", "p1"), descriptions(db.queryPendingEvents()));
    }

    @Test
    public void olderDatabaseIsUpgradedKeepingItsEvents() {
        SQLiteDatabase old = ctx.openOrCreateDatabase("ba_events.db", 0, null);
        old.execSQL("CREATE TABLE ba_events (id INTEGER PRIMARY KEY AUTOINCREMENT, device_id VARCHAR,"
                + " cmd_type VARCHAR, description VARCHAR, user_id VARCHAR, status INTEGER, time_stamp INTEGER)");
        old.execSQL("INSERT INTO ba_events (device_id, cmd_type, description, user_id, status, time_stamp)"
                + " VALUES ('d', 'login', 'old0', 'u', 0, 5), ('d', 'login', 'old1', 'u', 1, 6)");
        // A hand-built seven-column table at user version 2 exists before init runs. old0 is
        // pending with time_stamp 5 and old1 is sent.
        old.setVersion(2);
        old.close();

        db.init(ctx);
        // The install event can be written into the database init opened from the older file.
        assertNotNull(db.createNewInstallEvent("d", "i1", "ch", 22, "Pixel", 4, "ref", "Google", "key"));
        // Both old rows survive, making three with the install event. The pending old0, with its
        // small time_stamp, sorts before i1.
        assertEquals(List.of("old0", "i1"), descriptions(db.queryPendingEvents()));
        assertEquals(3, sql());
    }
}
