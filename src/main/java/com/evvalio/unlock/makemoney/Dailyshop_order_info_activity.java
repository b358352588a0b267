package com.evvalio.unlock.makemoney;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.obj.LoadDataBean;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.UserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shop orders, paged: each order's item, price, date and state (0 being handled, 1
 * done, 2 failed), from the server's "orders" (Constant.COMMIT_FOR_GET_ORDER_LIST).
 */
public class Dailyshop_order_info_activity extends MakeMoneyBasePagingActivity<JSONObject> {

	private static final int[] STATES = { R.string.order_status_loading, R.string.order_status_over,
			R.string.order_status_fail };

	@Override
	public void findViews() {
		setLeftTxt(getString(R.string.order_list_title));
		super.findViews();
		setEmptyTxt(getString(R.string.order_no_item));
	}

	@Override
	public LoadDataBean setLoadDataBean() {
		return new LoadDataBean(Constant.COMMIT_FOR_GET_ORDER_LIST, AnyscParamsUtils.pramsNromal(),
				RequestType.POST_ENCRYPTION, "cache_orders.txt");
	}

	@Override
	public ArrayAdapter<JSONObject> setAdapter() {
		return new OrderAdapter(this);
	}

	@Override
	public List<JSONObject> getListData(String jsonData) {
		List<JSONObject> orders = new ArrayList<JSONObject>();
		try {
			JSONObject jo = new JSONObject(jsonData);
			JSONArray array = jo.optJSONArray("orders");
			for (int i = 0; array != null && i < array.length(); i++) {
				orders.add(array.getJSONObject(i));
			}
			if (jo.has("pStatus")) {
				setpStatus(jo.getInt("pStatus"));
			}
		} catch (Exception e) {
			// an unreadable page lists nothing
		}
		return orders;
	}

	private class OrderAdapter extends ArrayAdapter<JSONObject> {
		OrderAdapter(Context context) {
			super(context, R.layout.dailyshop_order_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.dailyshop_order_item, parent, false);
			}
			JSONObject order = getItem(position);
			((TextView) convertView.findViewById(R.id.tm_name)).setText(order.optString("name"));
			((TextView) convertView.findViewById(R.id.tm_price)).setText(getString(R.string.money_unit)
					+ UserUtil.formatPrice(order.optInt("price")));
			((TextView) convertView.findViewById(R.id.time)).setText(order.optString("createDate"));
			int state = order.optInt("status");
			((TextView) convertView.findViewById(R.id.tv_show)).setText(STATES[state >= 0 && state < 3 ? state : 0]);
			return convertView;
		}
	}
}
