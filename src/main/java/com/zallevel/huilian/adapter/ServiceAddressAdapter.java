/*
 * Shows address entries as two-line rows: a title, and the content followed by the number. The
 * Info holder class is the item type, and the inflater comes from LBJZAdapter.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

import java.util.List;

public class ServiceAddressAdapter extends LBJZAdapter<ServiceAddressAdapter.Info> {


    public ServiceAddressAdapter(Context context, List<ServiceAddressAdapter.Info> objects) {
        super(context, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceAddressAdapter.ViewHoler viewHoler;
        ServiceAddressAdapter.Info info = getItem(position);
        if (convertView == null) {
            // The view returned by loadView is used as the row, so the scaled root is the view
            // that gets tagged and reused.
            convertView = MyApplication.ScaleScreenHelper.loadView((ViewGroup) this.layoutInflater.inflate(R.layout.item_service_address, null));
            viewHoler = new ServiceAddressAdapter.ViewHoler();
            convertView.setTag(viewHoler);
            viewHoler.title = ((TextView) convertView.findViewById(R.id.service_address_title));
            viewHoler.content = ((TextView) convertView.findViewById(R.id.service_address_content));
        } else {
            viewHoler = (ServiceAddressAdapter.ViewHoler) convertView.getTag();
        }
        viewHoler.title.setText(info.title);
        // Content and number are joined with no separator. Because both default to empty strings,
        // an unset field adds nothing instead of the text "null".
        viewHoler.content.setText(info.content + info.number);
        return convertView;
    }

    private class ViewHoler {
        public TextView content;
        public TextView title;
    }

    /**
     * Only title, content and number are read by this adapter; city and latLonPoint are carried
     * for other users of the item.
     */
    public static class Info {
        public String city = "";
        public String content = "";
        public LatLonPoint latLonPoint;
        public String number = "";
        public String title = "";
    }
}
