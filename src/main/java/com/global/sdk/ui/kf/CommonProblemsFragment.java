/*
 * Loads the FAQ from the server when the view is created and shows each entry as a two-line row,
 * question on top and answer below. Only the list view and the close button are set up before the
 * request; rows appear when the reply arrives, and a failed request shows its message as a toast
 * and leaves the list empty.
 */
package com.global.sdk.ui.kf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.BaseFragment;
import com.gm88.gmutils.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题：从服务器取问题和解答列表显示。
 */
public class CommonProblemsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_kf_common_problems, container, false);
        ListView listView = view.findViewById(R.id.gm_faq_list);
        view.findViewById(R.id.gm_faq_close).setOnClickListener(v -> onBackPressed());
        GmHttpManager.doGetFaq(new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                List<Map<String, String>> rows = new ArrayList<>();
                JSONArray list = null;
                try {
                    // A reply that is not JSON or has no list array leaves list null, and the loop
                    // then adds no rows.
                    list = new JSONObject(data).optJSONArray("list");
                } catch (Exception ignored) {
                }
                for (int i = 0; list != null && i < list.length(); i++) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", list.optJSONObject(i).optString("title"));
                    row.put("content", list.optJSONObject(i).optString("content"));
                    rows.add(row);
                }
                // The keys title and content map in order onto text1 and text2 of the platform
                // two-line row; e.g. an entry with title Q and content A shows Q over A.
                listView.setAdapter(new SimpleAdapter(baseActivity, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onFail(String msg) {
                ToastHelper.toast(baseActivity, msg);
            }
        });
        return view;
    }
}
