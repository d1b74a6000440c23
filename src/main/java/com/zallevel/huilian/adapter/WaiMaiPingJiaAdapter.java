/*
 * Shows one row per WaiMaiPingJiaBean with its title, two rating images and an editable text
 * field, and keeps what the user types in the beans themselves. Each EditText carries the position
 * it currently shows in its view tag, and the text watcher writes changed text into that bean's
 * content, so edits survive scrolling and row recycling. Taps on the images go to the Zan callback
 * with "1" or "0". The images change only after the caller updates iswell and the list is rebound.
 * The index field remembers the last touched row so that only its field regains focus on
 * rebinding.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.WaiMaiPingJiaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaiMaiPingJiaAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list itself, so the caller sees the content the text
     * watcher writes.
     */
    private List<WaiMaiPingJiaBean> shangJiaBeanList = new ArrayList<WaiMaiPingJiaBean>();
    private Context context;
    /**
     * Receives image taps with the row position: "1" from zan_shang_img, "0" from zan_xia_img.
     */
    private Zan Zan;
    private Content Content;
    public Map<String, String> editorValue = new HashMap<String, String>();

    public WaiMaiPingJiaAdapter(Context context,
                                List<WaiMaiPingJiaBean> shangJiaBeanList,
                                Zan Zan,
                                Content Content) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
        this.Zan = Zan;
        this.Content = Content;
        init();
    }

    private void init() {
        editorValue.clear();
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public WaiMaiPingJiaBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // A row is inflated and its listeners added only once. A recycled convertView brings its
        // ListItemView holder back from the view tag, and its touch listener and text watcher stay
        // attached. This is why they read the position from the tag rather than capturing it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.waimaipinjialistview_item, null);
            MyApplication.ScaleScreenHelper
                    .loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            listItemView.zan_shang_img = (ImageView) convertView
                    .findViewById(R.id.zan_shang_img);
            listItemView.zan_xia_img = (ImageView) convertView
                    .findViewById(R.id.zan_xia_img);
            listItemView.pingjia_et = (EditText) convertView
                    .findViewById(R.id.pingjia_et);
            listItemView.pingjia_et.setTag(position);
            listItemView.pingjia_et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Records the row on finger up only. Returning false leaves the touch to the
                    // EditText, so it still takes focus and places the cursor.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index = (Integer) v.getTag();
                    }
                    return false;
                }
            });
            /**为pingjia_et绑定文本内容变化监听*/
            class MyTextWatcher implements TextWatcher {
                private ListItemView mHolder;

                public MyTextWatcher(ListItemView holder) {
                    mHolder = holder;
                }

                // 这个接口需要实现3个办法：
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is skipped. Binding a row with null content empties the field
                    // without writing into the bean, but clearing a field by hand also leaves the
                    // bean's last non-empty content in place.
                    if (null == s || "".equals(s.toString())) {
                        return;
                    } else {
                        int position = (Integer) mHolder.pingjia_et.getTag();
                        shangJiaBeanList.get(position).content = s.toString();
                    }
                }
            }
            listItemView.pingjia_et
                    .addTextChangedListener(new MyTextWatcher(listItemView));


            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
            // Must come before the setText below. setText fires afterTextChanged, which writes
            // into the bean at this tag, so a stale tag would copy this row's text into the bean
            // of the row the view showed before.
            listItemView.pingjia_et.setTag(position);
        }

        final WaiMaiPingJiaBean shangJiaBean = getItem(position);

        listItemView.name_tv.setText(shangJiaBean.title);

        // An iswell of "1" gives zan_shang_shi and zan_xia_kong; any other value, such as "0",
        // gives the reverse, and null throws NullPointerException.
        if (shangJiaBean.iswell.equals("1")) {
            listItemView.zan_shang_img
                    .setBackgroundResource(R.mipmap.zan_shang_shi);
            listItemView.zan_xia_img.setBackgroundResource(R.mipmap.zan_xia_kong);
        } else {
            listItemView.zan_shang_img
                    .setBackgroundResource(R.mipmap.zan_shang_kong);
            listItemView.zan_xia_img.setBackgroundResource(R.mipmap.zan_xia_shi);
        }

        // Both click listeners are replaced on each bind, so the position they capture is the row
        // now shown.
        listItemView.zan_shang_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Zan.zan(position, "1");
            }
        });

        listItemView.zan_xia_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Zan.zan(position, "0");
            }
        });

        // With null content the field is emptied, so a recycled row does not keep the previous
        // row's text.
        if (shangJiaBean.content != null) {
            listItemView.pingjia_et.setText(shangJiaBean.content);
        } else {
            listItemView.pingjia_et.setText("");
        }
        // Focus is dropped on every bind and given back only to the last touched row's field;
        // while index is -1, no field is focused.
        listItemView.pingjia_et.clearFocus();
        if (index != -1 && index == position) {
            listItemView.pingjia_et.requestFocus();
        }

        return convertView;
    }

    private Integer index = -1;

    static class ListItemView { // 自定义控件集合
        public TextView name_tv;
        public ImageView zan_shang_img;
        public ImageView zan_xia_img;
        public EditText pingjia_et;
    }

    public interface Zan {
        void zan(int position, String value);
    }

    public interface Content {
        void content(int position, String content);
    }
}
