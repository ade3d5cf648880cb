/*
 * Keeps a process-wide singleton that queues events in the local database and drains them. Events
 * are written with status 0, read back in batches of twenty, and later deleted either by the list
 * that was read or by every row whose status is 1. init must run before any other method, because
 * the helper is only assigned there. Every database call catches its own SQLException and signals
 * failure through its return value instead of throwing.
 */
package com.zalbedor;

import android.content.Context;

import com.btalk.helper.BBAppLogger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class BADatabaseManager {

    /**
     * Static and set once, so later init calls with another Context keep the first helper and
     * database.
     */
    private static BADatabaseHelper mBADatabaseHelper;

    private static BADatabaseManager __instance = null;
    public static BADatabaseManager getInstance()
    {

        if(__instance == null)
        {
           BBAppLogger.i("no db manager available, starting a new one");
            __instance = new BADatabaseManager();
        }

        return __instance;
    }

    private BADatabaseManager()
    {

    }

    /**
     * Only the first call opens the database, and repeated calls do nothing.
     */
    public void init(Context ctx)
    {
        if(mBADatabaseHelper == null)
        {
            BBAppLogger.i("no db helper available, starting a new one");

            mBADatabaseHelper = new BADatabaseHelper(ctx, "ba_events.db");
            mBADatabaseHelper.init();
        }
    }

    public List<BAEvent> queryPendingEvents()
    {
        List<BAEvent> retEvents = null;

        try
        {
            Dao<BAEvent, Integer> baEventDao = mBADatabaseHelper.getBAEventDao();

            // Returns at most 20 status-0 rows, oldest time_stamp first. With 35 pending rows,
            // only the 20 earliest come back, and the other 15 wait for a later call.
            Where<BAEvent, Integer> qWhere = baEventDao.queryBuilder().orderBy("time_stamp", true).limit(Long.valueOf(20))
                    .where().eq("status", "0");
            retEvents = qWhere.query();

        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        // This is null when the query failed, which callers must tell apart from an empty list
        // meaning nothing is pending.
        return retEvents;
    }

    public long getPendingEventCount()
    {
        long retCount = 0;

        try
        {
            Dao<BAEvent, Integer> baEventDao = mBADatabaseHelper.getBAEventDao();

            Where<BAEvent, Integer> qWhere = baEventDao.queryBuilder().where().eq("status", "0");
            // Counts every status-0 row without the 20-row limit that queryPendingEvents applies,
            // so the count can exceed one batch. It stays 0 on failure.
            retCount = qWhere.countOf();

        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return retCount;
    }

    public void removeSentEvents(List<BAEvent> retEvents) {

        try
        {
            Dao<BAEvent, Integer> baEventDao = mBADatabaseHelper.getBAEventDao();
            // Deletes the given rows by their ids, whatever their status. The broad catch also
            // absorbs runtime errors raised by the delete.
            baEventDao.delete(retEvents);

            BBAppLogger.i("successfully removed sent events");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void removeSentEvents() {

        try
        {
            Dao<BAEvent, Integer> baEventDao = mBADatabaseHelper.getBAEventDao();

            // Deletes in chunks of 100. With 250 status-1 rows, the loop deletes 100, then 100,
            // then 50, and stops when the next query returns an empty list.
            Where<BAEvent, Integer> qWhere = baEventDao.queryBuilder().limit(Long.valueOf(100))
                    .where().eq("status", "1");
            List<BAEvent> retEvents = qWhere.query();
            while (retEvents != null && retEvents.size() > 0)
            {
                baEventDao.delete(retEvents);
                qWhere = baEventDao.queryBuilder().limit(Long.valueOf(100))
                        .where().eq("status", "1");
                retEvents = qWhere.query();
            }

        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }


    }

    public BAEvent createNewEvent(String udid, String cmdType, String desc, String userId, String country, int version) {

        BAEvent newEvent = new BAEvent();
        newEvent.setDeviceId(udid);
        newEvent.setCmdType(cmdType);
        newEvent.setDescription(desc);
        newEvent.setUserId(userId);
        newEvent.setStatus(0);
        // Stored as whole seconds, so 5,999 ms since the epoch becomes 5.
        newEvent.setTimestamp((int) (System.currentTimeMillis() / 1000));
        newEvent.setCountry(country);
        newEvent.setAppVersion(version);


        BBAppLogger.i(newEvent.toJSON().toString());

        try {
            // create a new simple object
            Dao<BAEvent, Integer> baEventDao = mBADatabaseHelper.getBAEventDao();
            baEventDao.create(newEvent);

            BBAppLogger.i("successfully created");
        } catch (SQLException e)
        {

            BBAppLogger.i(e.toString());
            e.printStackTrace();
            // The event is discarded when the insert fails, so a null return means nothing was
            // queued.
            newEvent = null;
        }

        return newEvent;
    }


    public BAEvent createNewInstallEvent(String udid, String installId, String channelId
            , int apiLevel, String deviceInfo, int appVersion, String referrer, String manufacturer, String appKey) {

        BAEvent newEvent = new BAEvent();
        newEvent.setDeviceId(udid);
        // An installation event reuses the generic columns: the install id goes into the
        // description, the user id is "NA", and the country is left null.
        newEvent.setCmdType("installation");
        newEvent.setDescription(installId);
        newEvent.setUserId("NA");
        newEvent.setStatus(0);
        newEvent.setTimestamp((int) (System.currentTimeMillis() / 1000));
        newEvent.setChannel(channelId);
        newEvent.setApiLevel(apiLevel);
        newEvent.setDeviceInfo(deviceInfo);
        newEvent.setAppVersion(appVersion);
        newEvent.setReferrer(referrer);
        newEvent.setManufacturer(manufacturer);
        newEvent.setAppKey(appKey);
        newEvent.setCountry(null);


        BBAppLogger.i(newEvent.toJSON().toString());

        try {
            // create a new simple object
            Dao<BAEvent, Integer> baEventDao = mBADatabaseHelper.getBAEventDao();
            baEventDao.create(newEvent);

            BBAppLogger.i("successfully created");
        } catch (SQLException e)
        {

            BBAppLogger.i(e.toString());
            e.printStackTrace();
            newEvent = null;
        }

        return newEvent;
    }

}
