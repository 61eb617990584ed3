/*
 * Robolectric tests that drive the app's views and screens against a local HTTP server, started on
 * a free port, with TsouConfig.BASE_URL pointed at it. Loads run on real threads, so tests poll
 * with waitFor, which also drains the main looper where results are posted. Views are built on a
 * bare Activity, and a tap on a channel is checked through the Intent that it starts. Static
 * settings such as sWidth, the TsouConfig flags and userId are shared across tests.
 */
package tsou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ContentServer;
import tsou.activity.gansunongyew.ui.ChannelListActivity;
import tsou.activity.gansunongyew.ui.MainActivity;
import tsou.activity.gansunongyew.ui.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.view.OtherView;
import tsou.widget.ADLayout;
import tsou.widget.XImageView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private String base;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Fixes sWidth at 720, since no MainActivity runs here to set it.
		StaticConstant.sWidth = 720;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// server stays null in tests that never serve, and a test that stops it early sets it to
		// null itself.
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Port 0 lets the system pick a free port; the port chosen is read back into base and
	 * BASE_URL, so loads and logo URLs reach this server.
	 */
	private void serve(Path dataFolder) throws Exception {
		server = ContentServer.start(dataFolder, 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		TsouConfig.BASE_URL = base;
	}

	/** Serves a folder of the test's own: one logo and these records of kind.txt. */
	private void serve(String kind, String records) throws Exception {
		// Each test gets a fresh TemporaryFolder. An empty records string still creates the file,
		// so requests for that kind answer an empty array rather than 404.
		Path dataFolder = folder.getRoot().toPath();
		Files.copy(Paths.get("stubs/sample/green.png"), dataFolder.resolve("logo.png"));
		Files.writeString(dataFolder.resolve(kind + ".txt"), records);
		serve(dataFolder);
	}

	/**
	 * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so that
	 * posted results arrive, and fails if the condition still isn't met.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Builds beans c0 to c(count-1) locally without any fetch. serve runs only so that their logo
	 * URLs point at a served logo.png; their titles stay null.
	 */
	private AsyncResult<ChannelBean> channels(int count) throws Exception {
		serve("channel", "");
		AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
		for (int i = 0; i < count; i++) {
			ChannelBean bean = new ChannelBean();
			bean.setId("c" + i);
			bean.setLogo(base + "logo.png");
			result.list.add(bean);
		}
		return result;
	}

	/**
	 * Takes the next Intent started from activity, checks that it targets ChannelListActivity and
	 * returns the bean id it carries.
	 */
	private String opened() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelListActivity.class.getName(), intent.getComponent().getClassName());
		return ((ChannelBean) intent.getSerializableExtra(ChannelListActivity.EXTRA_BEAN)).getId();
	}

	private String tap(View view) {
		view.performClick();
		return opened();
	}

	@Test
	public void titleViewTellsWhetherSignedIn() {
		MainHomeTitleView titleView = new MainHomeTitleView(activity);
		AppShareData.userId = "";
		assertFalse(titleView.isLoggedIn());
		AppShareData.userId = "42";
		assertTrue(titleView.isLoggedIn());
		// Restored because userId is static and shared with later tests.
		AppShareData.userId = "";
	}

	@Test
	public void lineViewUnderTenChannelsDropsImage1() throws Exception {
		LineView lineView = new LineView(activity);
		lineView.attachData(channels(9));
		assertEquals(View.GONE, lineView.findViewById(R.id.image1).getVisibility());
		XImageView image2 = lineView.findViewById(R.id.image2);
		waitFor(() -> image2.getDrawable() != null);
		assertEquals("c0", tap(image2));
		assertEquals("c2", tap(lineView.findViewById(R.id.image4)));
	}

	@Test
	public void lineViewFromTenChannelsShowsFour() throws Exception {
		LineView lineView = new LineView(activity);
		lineView.attachData(channels(10));
		assertEquals(View.VISIBLE, lineView.findViewById(R.id.image1).getVisibility());
		assertEquals("c0", tap(lineView.findViewById(R.id.image1)));
		assertEquals("c3", tap(lineView.findViewById(R.id.image4)));
	}

	private static List<String> ids(View section) {
		GridView grid = section.findViewById(R.id.gv_normal);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			ids.add(((ChannelBean) grid.getItemAtPosition(i)).getId());
		}
		return ids;
	}

	@Test
	public void otherViewUnderNineChannelsHasNoLargeImage() throws Exception {
		OtherView otherView = new OtherView(activity);
		otherView.attachData(channels(8));
		ViewGroup sections = otherView.findViewById(R.id.llItem);
		assertEquals(3, sections.getChildCount());
		ViewGroup second = (ViewGroup) sections.getChildAt(1);
		assertEquals(View.INVISIBLE, second.findViewById(R.id.image1).getVisibility());
		assertEquals(List.of("c0", "c1"), ids(sections.getChildAt(0)));
		assertEquals(List.of("c2", "c3", "c4", "c5"), ids(second));
		assertEquals(List.of("c6", "c7"), ids(sections.getChildAt(2)));
	}

	@Test
	public void otherViewFromNineChannelsShowsChannel2Large() throws Exception {
		OtherView otherView = new OtherView(activity);
		otherView.attachData(channels(9));
		ViewGroup sections = otherView.findViewById(R.id.llItem);
		ViewGroup second = (ViewGroup) sections.getChildAt(1);
		View large = second.findViewById(R.id.image1);
		assertEquals(View.VISIBLE, large.getVisibility());
		waitFor(() -> large.getBackground() != null);
		assertEquals("c2", tap(large));
		assertEquals(List.of("c3", "c4", "c5", "c6"), ids(second));
		assertEquals(List.of("c7", "c8"), ids(sections.getChildAt(2)));
		GridView grid = second.findViewById(R.id.gv_normal);
		assertEquals("c4", tap(grid.getAdapter().getView(1, null, grid)));
	}

	@Test
	public void otherViewOpensTheTaggedChannel() throws Exception {
		OtherView otherView = new OtherView(activity);
		View view = new View(activity);
		view.setTag(channels(3).list.get(2));
		otherView.onClick(view);
		assertEquals("c2", opened());
	}

	@Test
	public void gridAdaptersSizeTheirLogosAndOpenTheirChannel() throws Exception {
		List<ChannelBean> list = channels(3).list;
		LineView lineView = new LineView(activity);
		OtherView otherView = new OtherView(activity);
		BaseAdapter[] adapters = { lineView.new GridAdapter<ChannelBean>(activity, list),
				lineView.new GridAdapter3<ChannelBean>(activity, list),
				otherView.new GridAdapter0<ChannelBean>(activity, list, 50),
				otherView.new GridAdapter2<ChannelBean>(activity, list, 60),
				otherView.new GridAdapter3<ChannelBean>(activity, list, 70) };
		// -1 is MATCH_PARENT. Integer division gives 220*78/177 = 96 and 700*124/614 = 141, and
		// the last three heights are the ones passed in.
		int[][] sizes = { { -1, 220 * 78 / 177 }, { -1, 700 * 124 / 614 }, { -1, 50 }, { 175, 60 }, { 230, 70 } };
		FrameLayout parent = new FrameLayout(activity);
		for (int i = 0; i < adapters.length; i++) {
			View row = adapters[i].getView(1, null, parent);
			XImageView image = row.findViewById(R.id.item_image);
			assertEquals(sizes[i][0], image.getLayoutParams().width);
			assertEquals(sizes[i][1], image.getLayoutParams().height);
			waitFor(() -> image.getDrawable() != null);
			assertEquals("c1", tap(row));
		}
	}

	/**
	 * Index of the first VISIBLE image in the banner's image stack (child 0), or -1 when none is.
	 */
	private static int shownAd(ADLayout ad) {
		ViewGroup images = (ViewGroup) ad.getChildAt(0);
		for (int i = 0; i < images.getChildCount(); i++) {
			if (images.getChildAt(i).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets every banner flag, builds a new OtherView and waits until its banner holds two points,
	 * meaning its ads have loaded. TOP makes the effect of the point position visible.
	 */
	private ADLayout loadAds(boolean hasTitle, boolean hasPoints, boolean navigable, boolean autoScroll) throws Exception {
		TsouConfig.AD_COMPATIBLE = true;
		TsouConfig.AD_HAS_TITLE = hasTitle;
		TsouConfig.AD_HAS_POINTS = hasPoints;
		TsouConfig.AD_NAV_ABLE = navigable;
		TsouConfig.AD_AUTO_SCROLL = autoScroll;
		TsouConfig.AD_POINTS_POSITION = android.view.Gravity.TOP;
		ADLayout ad = (ADLayout) new OtherView(activity).typeAD();
		waitFor(() -> ad.getADPointLayout().getChildCount() == 2);
		return ad;
	}

	@Test
	public void adBannerFollowsTheFlags() throws Exception {
		// Only a1 and a2 sit under parent 0, the id that a null id is sent as; a3 sits under 7 and
		// is left out.
		serve("ad", "0|a1|First|logo.png\n0|a2|Second|logo.png\n7|a3|Elsewhere|logo.png\n");
		ADLayout plain = loadAds(false, false, true, false);
		ADLayout full = loadAds(true, true, false, true);
		// Child 1 is the title and child 3 the previous button: plain has the title hidden and
		// navigation on, full the reverse.
		assertEquals(View.GONE, plain.getChildAt(1).getVisibility());
		assertEquals(View.GONE, plain.getADPointLayout().getVisibility());
		assertEquals(View.VISIBLE, plain.getChildAt(3).getVisibility());
		assertEquals("First", ((TextView) full.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, full.getADPointLayout().getVisibility());
		assertEquals(View.GONE, full.getChildAt(3).getVisibility());
		assertEquals(android.view.Gravity.TOP, ((FrameLayout.LayoutParams) full.getADPointLayout().getLayoutParams()).gravity);
		// Three seconds is one SCROLL_DELAY, so full scrolls from ad 0 to ad 1 while plain stays
		// at 0. With two ads, previous from 0 wraps to 1 and next from 1 wraps back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, shownAd(plain));
		assertEquals(1, shownAd(full));
		plain.getChildAt(3).performClick();
		assertEquals(1, shownAd(plain));
		plain.getChildAt(4).performClick();
		assertEquals(0, shownAd(plain));
	}

	@Test
	public void adBannerIsLeftAsItIsWhenTheServerIsUnreachable() throws Exception {
		// Started and then stopped, so BASE_URL points at a port with nothing listening.
		serve("ad", "");
		server.stop(0);
		server = null;
		TsouConfig.AD_NAV_ABLE = true;
		ADLayout ad = (ADLayout) new OtherView(activity).typeAD();
		List<AsyncResult.ResultType> statuses = new ArrayList<>();
		// A separate load with a listener, so the status can be seen. The extra sleep and idle let
		// any load that typeAD started land before the checks.
		new CommonAsyncTask().taskInitAD(ad, null, (status, result, loadedFrom) -> statuses.add(status));
		waitFor(() -> !statuses.isEmpty());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// Only FAIL is reported and the banner stays empty, with the previous button still GONE
		// although AD_NAV_ABLE is true.
		assertEquals(List.of(AsyncResult.ResultType.FAIL), statuses);
		assertEquals(View.GONE, ad.getChildAt(3).getVisibility());
		assertEquals(0, ad.getADPointLayout().getChildCount());
	}

	@Test
	public void listScreenShowsTheChannelAndItsEntries() throws Exception {
		// e1 and e3 sit under parent 5 while e2 sits under 0 and must not appear, so the list ends
		// with two entries and item 1 is "Second entry".
		serve("channel", "5|e1|First entry|logo.png\n0|e2|Top level|logo.png\n5|e3|Second entry|logo.png\n");
		ChannelBean bean = new ChannelBean();
		bean.setId("5");
		bean.setTitle("Weather");
		Intent intent = new Intent(activity, ChannelListActivity.class).putExtra(ChannelListActivity.EXTRA_BEAN, bean);
		ChannelListActivity screen = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
		assertEquals("Weather", screen.getTitle().toString());
		ListView list = screen.getListView();
		waitFor(() -> list.getCount() == 2);
		assertEquals("Second entry", list.getAdapter().getItem(1));
	}

	/** The start: the home, filled from the sample data of the stand-in content server. */
	@Test
	public void launcherShowsTheHome() throws Exception {
		// Serves the sample folder as it is, so this test depends on the contents of its
		// channel.txt and ad.txt.
		serve(Paths.get("stubs/sample"));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// home here is MainActivity's ScrollView, and views is the vertical layout inside it,
		// holding the title, line and other views in that order.
		ViewGroup home = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup views = (ViewGroup) home.getChildAt(0);
		assertTrue(views.getChildAt(0) instanceof MainHomeTitleView);
		LineView lineView = (LineView) views.getChildAt(1);
		LinearLayout sections = activity.findViewById(R.id.llItem);
		ADLayout ad = activity.findViewById(R.id.ad);
		XImageView image1 = lineView.findViewById(R.id.image1);
		// Waits for all three together: the sections, the ad points and image1's logo each come
		// from a separate load.
		waitFor(() -> sections.getChildCount() == 3 && ad.getADPointLayout().getChildCount() == 3 && image1.getDrawable() != null);
		assertEquals("Spring farm fair", ((TextView) ad.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, image1.getVisibility());
		assertEquals("1", tap(image1));
	}
}
