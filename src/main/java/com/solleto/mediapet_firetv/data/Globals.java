package com.solleto.mediapet_firetv.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The study's state that the screens share: the config, the current cell and its playlist, the
 * current entry, the member id and the survey answers.
 */
public class Globals {

    // Log records go to LOGGING_URL_BASE + study/rotation/memberid.json. This and the string
    // json_url point at the study server.
    public static String LOGGING_URL_BASE = "http://127.0.0.1:18080/log/";

    public static JSONObject jsonData;
    public static JSONObject cell;
    public static JSONArray playlist;
    // The entry on screen; SplashActivity.next moves to the one after it.
    public static int playlistIndex = -1;
    public static JSONObject screen;
    public static JSONObject extra;

    public static String MEMBER_ID = "12345";
    public static Map<String, String> surveyAnswers = new LinkedHashMap<>();

    public static JSONArray shuffleJsonArray(JSONArray array) {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            entries.add(array.opt(i));
        }
        Collections.shuffle(entries);
        return new JSONArray(entries);
    }
}
