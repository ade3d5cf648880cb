/*
 * Maps one row of the ba_events table through ORMLite and turns it into a JSON object. Callers
 * fill an instance through the setters, ORMLite persists it and assigns id, and toJSON reads every
 * field back under a key equal to its column name, so the JSON and the table share one naming.
 * UpgradeHelper reads the annotated fields here, int or not, to pick column types when it adds
 * missing columns.
 */
package com.zalbedor;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "ba_events")
public class BAEvent {

    /**
     * ORMLite fills this on insert; an instance not yet created keeps 0, which toJSON then writes
     * as the id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "device_id")
    private String deviceId;

    @DatabaseField(columnName = "cmd_type")
    private String cmdType;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "user_id")
    private String userId;

    // 0 pending, 1 sent
    @DatabaseField(columnName = "status")
    private int status;

    /**
     * Stored as an int, so whatever unit callers use must fit in 32 bits.
     */
    @DatabaseField(columnName = "time_stamp")
    private int timestamp;

    @DatabaseField(columnName = "country")
    private String country;

    @DatabaseField(columnName = "app_version")
    private int appVersion;

    @DatabaseField(columnName = "channel")
    private String channel;

    @DatabaseField(columnName = "api_level")
    private int apiLevel;

    @DatabaseField(columnName = "device_info")
    private String deviceInfo;

    @DatabaseField(columnName = "referrer")
    private String referrer;

    @DatabaseField(columnName = "manufacturer")
    private String manufacturer;

    @DatabaseField(columnName = "app_key")
    private String appKey;

    public BAEvent()
    {
        // needed by ormlite
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public JSONObject toJSON()
    {
        // Each key equals the field's column name. With Android's org.json, putting a null String
        // removes the key, so unset text fields are absent from the result rather than present as
        // null.
        JSONObject json = new JSONObject();

        try
        {
            json.put("id", id);
            json.put("device_id", deviceId);
            json.put("cmd_type", cmdType);
            json.put("description", description);
            json.put("user_id", userId);
            json.put("status", status);
            json.put("time_stamp", timestamp);
            json.put("country", country);
            json.put("app_version", appVersion);
            json.put("channel", channel);
            json.put("api_level", apiLevel);
            json.put("device_info", deviceInfo);
            json.put("referrer", referrer);
            json.put("manufacturer", manufacturer);
            json.put("app_key", appKey);
        }
        catch (JSONException e)
        {
            // On failure the stack trace is printed and the object built so far is still returned,
            // so callers never get null.
            e.printStackTrace();
        }

        return json;
    }
}
