// Stand-in for TalkingData's game analytics (its server can't be had here): each event is written
// to android.util.Log at info level, tag "TalkingDataGA", as
// eventId + " {" + key1=value1, key2=value2, ... + "}" (just "{}" for no or null params).
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static void onEvent(String eventId, Map<String, Object> params) {
        StringBuilder message = new StringBuilder(String.valueOf(eventId)).append(" {");
        if (params != null) {
            String separator = "";
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                message.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
                separator = ", ";
            }
        }
        Log.i("TalkingDataGA", message.append('}').toString());
    }
}
