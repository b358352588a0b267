package com.evvalio.unlock.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.phonenumregister.PhoneBindTest;
import com.evvalio.unlock.phonenumregister.PhoneNumsFillInformationActivity;
import com.evvalio.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The daily shop: a balance earned in the app buys an item, which is ordered; a balance too low buys nothing. */
@RunWith(HostRunner.class)
public class ShopTest {

	private static String name(ListView goods, int row) {
		return ((TextView) goods.getAdapter().getView(row, null, goods).findViewById(R.id.dailyshop_list_name)).getText().toString();
	}

	/** The QQ coin tab's goods: "1 QQ coin" (1.00), then "10 QQ coins" (10.00). */
	private static ListView qqCoins(AppHost.Host host) throws Exception {
		host.start(new Intent(host.app, Daily_Shop_Activity.class).putExtra("index", 1));
		final ListView[] goods = new ListView[1];
		assertTrue(host.waitFor(() -> {
			for (Fragment tab : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
				ListView list = tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.dailyshop_list);
				if (list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2 && name(list, 0).equals("1 QQ coin")) {
					goods[0] = list;
				}
			}
			return goods[0] != null;
		}, 10000));
		return goods[0];
	}

	@Test
	public void anItemIsBoughtWithTheBalanceEarned() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		// the novice task "Bind your phone" (0.50), then the profile (0.50)
		PhoneBindTest.bind(host, "13600136000");
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsFillInformationActivity, 10000));
		Activity profile = host.current;
		profile.findViewById(R.id.rb_male).performClick();
		profile.findViewById(R.id.edit_year_of_birth).performClick();
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		birthday.updateDate(1995, 4, 20);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle(200);
		profile.findViewById(R.id.text_next_step).performClick();
		assertTrue(host.waitFor(() -> UserUtil.getAvailCoinFromLocal() == 1000, 10000));

		ListView goods = qqCoins(host);
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.dailyshop_list_duihuan).performClick();
		host.settle(300);
		assertTrue(host.current instanceof Dailyshop_duihuan_huafei_activity);
		((EditText) host.current.findViewById(R.id.shop_duihuan_edt)).setText("123456789");
		host.current.findViewById(R.id.shop_duihuan_button).performClick();
		assertTrue(host.waitFor(() -> UserUtil.getAvailCoinFromLocal() == 0, 10000));
		// the success dialog's right button: the orders
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.findViewById(R.id.btn_ok).performClick();
		host.settle(300);
		assertTrue(host.current instanceof Dailyshop_order_info_activity);
		final ListView orders = (ListView) host.current.findViewById(R.id.pagingListView);
		// the list's pull-to-refresh header comes first
		assertTrue(host.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1, 10000));
		assertEquals("1 QQ coin", ((TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.tm_name)).getText().toString());

		// 10 QQ coins, with nothing left: the shop offers to invite friends instead
		goods = qqCoins(host);
		Activity shop = host.current;
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.dailyshop_list_duihuan).performClick();
		host.settle(300);
		assertTrue(host.current == shop);
		assertEquals(host.app.getString(R.string.shop_nobalance),
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_tips)).getText().toString());
	}
}
