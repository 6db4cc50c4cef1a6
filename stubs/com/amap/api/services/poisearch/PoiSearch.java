package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's keyword POI search, which is not served. It searches the
 * places listed in stubs/poi.json: a place matches when its name or address holds the keyword and
 * it lies in the query's city, given by name, city code or district code. The result reaches the
 * listener on the main thread with code 0.
 */
public class PoiSearch {

    public static class Query {
        private final String keyword;
        private final String city;

        /**
         * The type filter is not used here.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search runs on the caller's thread, and only the result is posted to the main
        // thread; the real SDK searches on a worker thread.
        final PoiResult result = new PoiResult(search());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 0);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        for (JSONObject place : places()) {
            boolean inCity = query.city.equals(place.getString("city"))
                    || query.city.equals(place.getString("cityCode"))
                    || query.city.equals(place.getString("adCode"));
            if (inCity && (place.getString("name").contains(query.keyword)
                    || place.getString("address").contains(query.keyword))) {
                found.add(new PoiItem(place.getString("name"), place.getString("address"),
                        new LatLonPoint(place.getDoubleValue("latitude"), place.getDoubleValue("longitude"))));
            }
        }
        return found;
    }

    private static List<JSONObject> places() {
        try (InputStream in = PoiSearch.class.getResourceAsStream("/poi.json")) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
