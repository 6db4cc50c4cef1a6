/*
 * Lets the user pick a place by keyword. The city comes from the intent extras; each search runs
 * asynchronously through PoiSearch and lands in onPoiSearched, which refills the list the adapter
 * shows. Tapping a row builds a MarkerInfo from that place's position, title and snippet, returns
 * it with RESULT_OK and closes the screen.
 */
package com.solrodor.driver.vm.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.poisearch.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.model.MarkerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索: finds places by keyword in the city the caller passes and returns the one picked as
 * "marker" (title = the place's name, snippet = its address).
 */
public class KeywordSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private ImageButton btnBack;
    private TextView tvTitle;
    private EditText etKeyword;
    private Button btnSearch;
    private ListView lvPoi;

    /**
     * Both come from the caller's extras and stay fixed while the screen is open.
     */
    private String city;
    private String cityCode;

    /**
     * Filled only by onPoiSearched; the row click reads places from it by position, so it must
     * stay the list the adapter shows.
     */
    private List<PoiItem> poiList;
    private PoiAdapter poiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_keyword_search);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        etKeyword = findView(R.id.keyword);
        btnSearch = findView(R.id.btn_search);
        lvPoi = findView(R.id.poi_list);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("地点搜索");
        String province = intent.getStringExtra("search_province");
        city = intent.getStringExtra("search_city");
        cityCode = intent.getStringExtra("search_city_code");
        // Without a province the hint starts straight with the city, e.g. 在 + city + 搜索.
        etKeyword.setHint("在" + (province == null ? "" : province) + city + "搜索");
        poiList = new ArrayList<PoiItem>();
        poiAdapter = new PoiAdapter(activity, poiList);
        lvPoi.setAdapter(poiAdapter);
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = getTextTrim(etKeyword);
                // A blank keyword, after trimming, stops with a toast before any search.
                if (isEmpty(keyword)) {
                    showToast("请输入关键字");
                    return;
                }
                // The code names the city exactly; the caller may lack it, then the name is used.
                PoiSearch poiSearch = new PoiSearch(activity,
                        new PoiSearch.Query(keyword, "", isEmpty(cityCode) ? city : cityCode));
                // The screen itself receives the results in onPoiSearched; a new PoiSearch is made
                // for each tap.
                poiSearch.setOnPoiSearchListener(KeywordSearchActivity.this);
                poiSearch.searchPOIAsyn();
            }
        });

        lvPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes poiList directly, since the adapter shows that list in the same
                // order.
                PoiItem poiItem = poiList.get(position);
                MarkerInfo markerInfo = new MarkerInfo();
                // The place's LatLonPoint is copied into a map LatLng for the marker.
                markerInfo.setLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude()));
                markerInfo.setTitle(poiItem.getTitle());
                markerInfo.setSnippet(poiItem.getSnippet());
                // The caller reads the pick from the "marker" extra of the OK result.
                setResult(RESULT_OK, new Intent().putExtra("marker", markerInfo));
                finish();
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Cleared first, so a failed search also empties the earlier results.
        poiList.clear();
        // rCode 0 counts as success; another code, a null result or no places shows the toast and
        // leaves the list empty.
        if (rCode == 0 && result != null && isNotEmpty(result.getPois())) {
            poiList.addAll(result.getPois());
        } else {
            showToast("未找到相关地点");
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public Class<?> getClazz() {
        return KeywordSearchActivity.class;
    }

    /**
     * Shows each place's title and snippet, reusing convertView when the list hands one back and
     * inflating item_poi otherwise.
     */
    private static class PoiAdapter extends CommonAdapter<PoiItem> {

        PoiAdapter(Activity activity, List<PoiItem> list) {
            super(activity, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_poi, parent, false);
            }
            TextView tvPoiTitle = get(convertView, R.id.poi_title);
            TextView tvPoiSnippet = get(convertView, R.id.poi_snippet);
            tvPoiTitle.setText(getItem(position).getTitle());
            tvPoiSnippet.setText(getItem(position).getSnippet());
            return convertView;
        }
    }
}
