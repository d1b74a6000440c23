/*
 * Lets the user choose a city from three sources in one list: a header with recently chosen cities
 * and hot cities, then every city in letter groups. The hot and full lists start empty and are
 * filled by one PostJson_City request in onCreate, after which both adapters are refreshed. Every
 * tap leads to pick(), which saves the city and its id, clears the saved area when the city
 * changes, records the choice as recent, and returns to the main screen.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrilio.helper.http.AsyCallBack;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.HotCityGridAdapter;
import com.zallevel.huilian.adapter.ZuiJinXuanZeGridAdapter;
import com.zallevel.huilian.bean.ZuiJinXuanZeBean;
import com.zallevel.huilian.conn.PostJson_City;
import com.zallevel.huilian.db.ZuiJinXuanZeDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the city: recent choices, hot cities and all cities by letter. The chosen city is saved,
 * kept among the recent choices, and the main screen comes to the front.
 */
public class CityList extends BaseActivity {

	/**
	 * Stores the recent choices shown in the header and the new one added by pick().
	 */
	private ZuiJinXuanZeDao zuiJinXuanZeDao;
	/**
	 * Filled by the request, and expected in letter order so that CityAdapter can head each group.
	 */
	private final List<CityModel> cityLists = new ArrayList<>();
	private final List<PostJson_City.Info.HotList> hotLists = new ArrayList<>();
	private HotCityGridAdapter hotCityGridAdapter;
	private CityAdapter cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		zuiJinXuanZeDao = new ZuiJinXuanZeDao(this);
		ListView city_list = (ListView) findViewById(R.id.city_list);
		View header = LayoutInflater.from(this).inflate(R.layout.city_list_header, city_list, false);
		GridView recent_grid = (GridView) header.findViewById(R.id.city_recent_grid);
		// Read once when the screen opens, so a city picked now shows up only the next time.
		final List<ZuiJinXuanZeBean> recent = zuiJinXuanZeDao.getContactList();
		recent_grid.setAdapter(new ZuiJinXuanZeGridAdapter(this, recent));
		recent_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A recent choice is found by name among the loaded cities. Before the request
				// returns, or if the name is no longer listed, a tap does nothing.
				String name = recent.get(position).getS_name();
				for (CityModel city : cityLists) {
					if (city.getCityName().equals(name)) {
						pick(city.getId(), name);
						return;
					}
				}
			}
		});
		GridView hot_grid = (GridView) header.findViewById(R.id.city_hot_grid);
		hotCityGridAdapter = new HotCityGridAdapter(this, hotLists);
		hot_grid.setAdapter(hotCityGridAdapter);
		hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes hotLists directly, since the grid's adapter shows that same
				// list.
				pick(hotLists.get(position).id, hotLists.get(position).title);
			}
		});
		city_list.addHeaderView(header);
		cityAdapter = new CityAdapter();
		city_list.setAdapter(cityAdapter);
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition allows for the header row. Tapping the header gives null and
				// is skipped.
				CityModel city = (CityModel) parent.getItemAtPosition(position);
				if (city != null) {
					pick(city.getId(), city.getCityName());
				}
			}
		});

		// One request fills both lists. On failure the server's message is shown and only the
		// recent choices remain usable.
		new PostJson_City(new AsyCallBack<PostJson_City.Info>() {
			@Override
			public void onSuccess(String toast, int type, PostJson_City.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				hotLists.addAll(info.hotLists);
				cityLists.addAll(info.cityLists);
				hotCityGridAdapter.notifyDataSetChanged();
				cityAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				Toast.makeText(CityList.this, toast, Toast.LENGTH_SHORT).show();
			}
		}).execute(this);
	}

	private void pick(String id, String name) {
		// Choosing the city already saved keeps its area.
		if (!name.equals(MyApplication.YCPreferences.readCity())) {
			// Areas belong to a city: the old city's area no longer applies.
			MyApplication.YCPreferences.saveArea("");
			MyApplication.YCPreferences.saveAreaID("");
		}
		MyApplication.YCPreferences.saveCity(name);
		MyApplication.YCPreferences.saveCityId(id);
		ZuiJinXuanZeBean bean = new ZuiJinXuanZeBean();
		bean.setS_id(id);
		bean.setS_name(name);
		bean.setType("city");
		// The choice is handed to the dao as a "city" entry of the recent list.
		zuiJinXuanZeDao.save(bean);
		// CLEAR_TOP closes the screens above an open MainActivity, and SINGLE_TOP lets that
		// instance receive the intent instead of a new one being created.
		startActivity(new Intent(this, MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	private final class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityLists.size();
		}

		@Override
		public CityModel getItem(int position) {
			return cityLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position, as no city id is numeric here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every field below is set again for each position.
				convertView = LayoutInflater.from(CityList.this).inflate(R.layout.city_list_item, parent, false);
			}
			CityModel city = cityLists.get(position);
			TextView city_letter = (TextView) convertView.findViewById(R.id.city_letter);
			// The letter heads only the first city of its group.
			boolean first = position == 0 || !city.getNameSort().equals(cityLists.get(position - 1).getNameSort());
			// For sort letters "A", "A", "B", rows 0 and 2 show their letter and row 1 hides it.
			// GONE rather than INVISIBLE also removes its space from recycled rows.
			city_letter.setVisibility(first ? View.VISIBLE : View.GONE);
			city_letter.setText(city.getNameSort());
			((TextView) convertView.findViewById(R.id.city_name)).setText(city.getCityName());
			return convertView;
		}
	}

}
