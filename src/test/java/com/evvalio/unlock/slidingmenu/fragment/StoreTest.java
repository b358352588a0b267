package com.evvalio.unlock.slidingmenu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.view.PagingListView;
import com.torlalio.gridlistviewadapters.ListGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The store's tabs and lists, with the stand-in server's themes (stubs/server/data/catalog.json). */
@RunWith(HostRunner.class)
public class StoreTest {

	private static ListGridAdapter<?, ?> grid(ListView list) {
		return list.getAdapter() == null ? null : (ListGridAdapter<?, ?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The cards of a grid list, in order. */
	private static List<Object> cards(ListView list) {
		List<Object> cards = new ArrayList<>();
		for (int row = 0; grid(list) != null && row < grid(list).getCount(); row++) {
			cards.addAll((List<?>) grid(list).getItem(row));
		}
		return cards;
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (Object card : cards(list)) {
			titles.add(((LocalLockData) card).getTitle());
		}
		return titles;
	}

	/** A user's tap on the view childId of the first card that matches. */
	private static void tap(ListView list, Predicate<Object> card, int childId) {
		ListGridAdapter<?, ?> grid = grid(list);
		for (int row = 0; row < grid.getCount(); row++) {
			List<?> cards = (List<?>) grid.getItem(row);
			for (int i = 0; i < cards.size(); i++) {
				if (card.test(cards.get(i))) {
					ViewGroup shown = (ViewGroup) grid.getView(row, null, list);
					shown.getChildAt(i).findViewById(childId).performClick();
					return;
				}
			}
		}
		throw new AssertionError("no such card");
	}

	private static ListView listOf(View inside) {
		ViewParent parent = inside.getParent();
		while (!(parent instanceof ListView)) {
			parent = parent.getParent();
		}
		return (ListView) parent;
	}

	@Test
	public void featuredShowsEachGendersThemesAndOpensATheme() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		RadioGroup gender = (RadioGroup) host.launcher.findViewById(R.id.radioGroup_sex);
		final ListView list = listOf(gender);
		List<String> female = Arrays.asList("Blue Sky", "Cherry", "Ocean", "Neon", "Autumn", "Snow");
		List<String> male = Arrays.asList("Blue Sky", "Night City", "Ocean", "Forest", "Neon");
		assertTrue(host.waitFor(() -> new HashSet<>(titles(list)).equals(new HashSet<>(female)), 10000));
		gender.check(R.id.radio_male);
		assertTrue(host.waitFor(() -> new HashSet<>(titles(list)).equals(new HashSet<>(male)), 10000));
		gender.check(R.id.radio_female);
		assertTrue(host.waitFor(() -> new HashSet<>(titles(list)).equals(new HashSet<>(female)), 10000));

		tap(list, card -> ((LocalLockData) card).getTitle().equals("Cherry"), R.id.image);
		host.settle(300);
		assertTrue(host.current instanceof OnlineDetailsActivity);
		assertTrue(host.current.getIntent().getStringExtra("url").contains("/details/id3.json"));
	}

	@Test
	public void hottestLoadsTheNextPageUntilTheLast() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		// once the home has loaded, its featured list shown, the user turns to the hottest tab: a tab
		// out of sight starts only when it is turned to
		final ListView featured = listOf(host.launcher.findViewById(R.id.radioGroup_sex));
		assertTrue(host.waitFor(() -> !cards(featured).isEmpty(), 10000));
		((ViewPager) host.launcher.findViewById(R.id.base_pager)).setCurrentItem(1);
		final PagingListView list = (PagingListView) host.launcher.findViewById(R.id.listview);
		// three themes a page, six female ones
		assertTrue(host.waitFor(() -> titles(list).size() == 3, 10000));
		list.getmEndRootView().performClick();
		assertTrue(host.waitFor(() -> titles(list).size() == 6, 10000));
		assertEquals(6, new HashSet<>(titles(list)).size());
		// the last page's end code: the next tap asks for nothing more
		list.getmEndRootView().performClick();
		host.settle(1000);
		TextView end = (TextView) list.getmEndRootView().findViewById(R.id.pull_to_load_text);
		assertEquals(host.app.getString(R.string.p2refresh_end_load_more), end.getText().toString());
		assertEquals(6, titles(list).size());
	}

	@Test
	public void aCategoryListsItsThemesNewestAndHottest() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		((ViewPager) host.launcher.findViewById(R.id.base_pager)).setCurrentItem(2);
		host.settle(500);
		ListView categories = (ListView) host.launcher.findViewById(R.id.classifyinterface_list);
		// the "fresh" category, cid 84: Ocean (id 4) and Forest (id 5)
		tap(categories, card -> ((Item) card).getPostion() == R.drawable.selector_client_classify_qingxin, R.id.imageView_setarray12);
		host.settle(300);
		assertTrue(host.current instanceof ClassifyInfoActivity);
		List<Fragment> tabs = ((FragmentActivity) host.current).getSupportFragmentManager().getFragments();
		final ListView newest = (ListView) tabs.get(0).getView().findViewById(R.id.listview);
		final ListView hottest = (ListView) tabs.get(1).getView().findViewById(R.id.listview);
		assertTrue(host.waitFor(() -> titles(newest).equals(Arrays.asList("Forest", "Ocean")), 15000));
		((ViewPager) host.current.findViewById(R.id.base_pager)).setCurrentItem(1);
		assertTrue(host.waitFor(() -> titles(hottest).equals(Arrays.asList("Ocean", "Forest")), 15000));
	}

	@Test
	public void theTopicsListOpensATopicWithItsThemes() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		host.launcher.findViewById(R.id.local_boutique_more_theme).performClick();
		host.settle(300);
		assertTrue(host.current instanceof MoreSpecialThemeActivity);
		final ListView topics = (ListView) host.current.findViewById(R.id.listView1);
		assertTrue(host.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1 + 2, 10000));
		// the second topic, "Warm nights", after the list's header
		topics.performItemClick(null, 2, 2);
		host.settle(300);
		assertTrue(host.current instanceof SpecialListInfoActivity);
		final ListView themes = (ListView) host.current.findViewById(android.R.id.list);
		assertTrue(host.waitFor(() -> titles(themes).size() == 3, 10000));
		assertTrue(Arrays.asList("Night City", "Cherry", "Neon", "Autumn").containsAll(titles(themes)));
		assertEquals("Warm nights", ((TextView) host.current.findViewById(R.id.top_title)).getText().toString());
	}
}
