/*
 * Fills a list with one text row per address entry, showing only each entry's title, and caches
 * the row's TextView as the view tag.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

import java.util.List;

public class AddressSearchAdapter extends LBJZAdapter<ServiceAddressAdapter.Info> {

    public AddressSearchAdapter(Context context, List<ServiceAddressAdapter.Info> infos) {
        super(context, infos);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView textView;
        if (view == null) {
            // Inflated with a null parent, then passed through the scaling helper; the view that
            // call returns replaces the inflated one and is what gets tagged and returned.
            view = layoutInflater.inflate(R.layout.item_address_search, null);
            view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
            textView = (TextView) view.findViewById(R.id.address_search_text);
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }
        ServiceAddressAdapter.Info info = (ServiceAddressAdapter.Info) getItem(position);
        textView.setText(info.title);
        return view;
    }

}
