/*
 * Holds a warning string for the debug upgrade flow: setWarnData logs the text, stores it and then
 * tries to read it as a JSON array, while getWarnData returns the last stored text.
 */
package app.debug.upgrade;

import android.text.TextUtils;

import app.network.DebugLog;

import org.json.JSONArray;

public class DebugUpgradeWarnData
{
    public String warnData = null;
    public DebugUpgradeWarnData()
    {
    }
    
    public String getWarnData()
    {
        return this.warnData;
    }
        
    public void setWarnData(String data)
    {
        DebugLog.log("mspl","DebugUpgradeWarnData setData:" + data);
        // Stored before any parsing, so a null, empty or malformed value is still kept and
        // returned as is.
        this.warnData = data;
        
        if (TextUtils.isEmpty(data))
        {
            return;
        }
        
        try
        {
            JSONArray array = new JSONArray(data);
            if ( array.length() >= 3)
            {
                array.getString(0);
                array.getString(1);
                array.getString(2);
            }
        }
        catch (Throwable e)
        {
            // Catching Throwable means bad JSON or non-string elements are only logged and never
            // reach the caller.
            DebugLog.logError(e);
        }
        
    }
    
    
}
