/*
 * Shows category entries as grid cells in a paged carousel. The CarouselGroup base class calls
 * back into this class for a per-page count, grid setup, one view per bean and an autoplay flag.
 */
package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.fenrilio.helper.pager.CarouselGroup;

public class WaiMaiShouYeTypeCarouse extends CarouselGroup<WaiMaiShouyeTypeCarouseBean> {

    private Context context;

    public WaiMaiShouYeTypeCarouse(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected int getNum() {
        // The base class reads this value. With the four columns set below, eight cells fill two
        // rows.
        return 8;
    }

    @Override
    protected GridView getPager(GridView gridView) {
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }

    @Override
    protected View getView(int i, WaiMaiShouyeTypeCarouseBean shouyeTypeBean) {

        // The cast on the next line needs the layout root to be a ViewGroup; otherwise it throws
        // ClassCastException.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.waimai_shouye_type_item, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
        RoundedImageView img = (RoundedImageView) view.findViewById(R.id.img);
        // The image address is a fixed host followed by the bean's picurl. The mipmap resource is
        // handed to the loader with the target view.
        MyApplication.UtilAsyncBitmap.get("http://media-host.example/" + shouyeTypeBean.picurl, img, R.mipmap.shouye_type);
        name_tv.setText(shouyeTypeBean.classname);

        return view;
    }

    @Override
    protected boolean isPlay() {
        // Returns false, whereas the banner carousel in this package returns true.
        return false;
    }
}
