// Stand-in for the AMap search SDK (com.amap.api.services), which Maven Central does not serve.
// Answers, on the main looper with code 1000 (success), the places of StandInPlaces' in-memory
// list whose name or address holds the keyword, in the query's city, given by name or by city code
// such as "021" (every city when it is not listed).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        StandInPlaces.City only = StandInPlaces.city(query.city);
        final List<Tip> tips = new ArrayList<>();
        for (StandInPlaces.City c : StandInPlaces.cities()) {
            if (only != null && !only.city.equals(c.city)) continue;
            for (PoiItem poi : StandInPlaces.places(c)) {
                if (!poi.getTitle().contains(query.keyword) && !poi.getSnippet().contains(query.keyword)) continue;
                Tip tip = new Tip();
                tip.setName(poi.getTitle());
                tip.setDistrict(c.province.equals(c.city) ? c.city + c.district : c.province + c.city + c.district);
                tip.setPostion(poi.getLatLonPoint());
                tips.add(tip);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
