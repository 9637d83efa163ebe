/*
 * Tests MainActivity and the screens it leads to under Robolectric, against the ShipPoint service
 * that ShipPointTestService runs on loopback. Each test drives the UI by typing and clicking, then
 * polls the main looper with await while the AsyncTask calls go over HTTP, and checks list rows,
 * the views of a DetailActivity built from MainActivity's started intent, or the text of the
 * message dialog that comes up. Results of a finished detail or scanner are handed back to
 * MainActivity by hand, since Robolectric does not deliver them.
 */
package com.obvoria.shpandapp;

import static com.obvoria.shpandapp.ShipPointTestService.await;
import static com.obvoria.shpandapp.ShipPointTestService.awaitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shippoint.ShipPointService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startService() throws Exception {
		// ShipPointTestService.start only starts a server while shp.service.uri is unset, so all
		// test classes in the JVM share one server.
		ShipPointTestService.start();
	}

	/**
	 * Returns right after the click; the call runs in the background, so callers must await the
	 * list, the detail or a dialog.
	 */
	private static MainActivity search(String value) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((EditText) main.findViewById(R.id.txtSearch)).setText(value);
		main.findViewById(R.id.btnSearch).performClick();
		return main;
	}

	/** The detail that the main screen starts, created as Android would. */
	static ActivityController<DetailActivity> awaitDetail(MainActivity main) throws InterruptedException {
		// peekNextStartedActivity only looks, so polling does not use up the intent;
		// getNextStartedActivity then takes it.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail is built from the very intent MainActivity sent, and setup takes it through
		// its lifecycle up to a resumed, visible screen.
		return Robolectric.buildActivity(DetailActivity.class, intent).setup();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String lines(View parent, int groupId) {
		ViewGroup group = (ViewGroup) parent.findViewById(groupId);
		StringBuilder lines = new StringBuilder();
		// Starts at 1 and so skips child 0; each further child's text is followed by a semicolon,
		// e.g. two entries give Fragile;Two pallets; and a group with only child 0 gives an empty
		// string.
		for (int i = 1; i < group.getChildCount(); i++) {
			lines.append(((TextView) group.getChildAt(i)).getText()).append(';');
		}
		return lines.toString();
	}

	private static int icon(View screen) {
		// getCreatedFromResId tells which drawable resource the icon was made from, so icons are
		// compared by resource id.
		return shadowOf(((ImageView) screen.findViewById(R.id.statusIcon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startsUnderTheTitleBarWithHelpAndWithoutBack() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// These three checks follow MainActivity's isHelpBtnVisible and isBackBtnVisible
		// overrides.
		assertEquals(View.VISIBLE, main.findViewById(R.id.helpButtonWrapper).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.backButton).getVisibility());
		assertFalse(main.findViewById(R.id.titleLogoWrapper).hasOnClickListeners());
	}

	@Test
	public void typedSearchListsSeveralMatches() throws Exception {
		// The lower-case value still matches, because the service compares values ignoring case.
		MainActivity main = search("ord-2002");
		ListView list = (ListView) main.findViewById(R.id.lstShipments);
		// The adapter is set only once the list answer is handled, so it marks the end of the
		// call.
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("00340123450000000017\nZugestellt", list.getAdapter().getItem(0));
		assertEquals("HBL-2002\nIn Verteilung", list.getAdapter().getItem(1));
		// With more than one match MainActivity closes the busy dialog instead of opening a
		// detail.
		assertFalse(main.busyDialog.isShowing());
	}

	@Test
	public void tappedMatchOpensItsDetail() throws Exception {
		MainActivity main = search("ORD-2002");
		ListView list = (ListView) main.findViewById(R.id.lstShipments);
		await(() -> list.getAdapter() != null);
		// Position 0 picks the first entry of MainActivity's shipments array, the one shown in row
		// 0.
		shadowOf(list).performItemClick(0);
		// 1 because the service found ORD-2002 in lstOrderNumber, the first of its list fields,
		// which it numbers from 1; showDetail sets the value before the detail call starts.
		assertEquals(1, MainActivity.searchValType);

		DetailActivity detail = awaitDetail(main).get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("Zugestellt", text(screen, R.id.valStatus));
		assertEquals("Delivered", text(screen, R.id.valStatusInt));
		assertEquals("2026-12-01", text(screen, R.id.valDate));
		assertEquals("14:30", text(screen, R.id.valTime));
		assertEquals("Berlin", text(screen, R.id.valLocation1));
		assertEquals("Germany", text(screen, R.id.valLocation2));
		assertEquals("SSCC", text(screen, R.id.lblSSCC));
		assertEquals("00340123450000000017", text(screen, R.id.valSSCC));
		assertEquals("Fragile;Two pallets;", lines(screen, R.id.layInfo));
		assertEquals("ORD-1001;ORD-2002;", lines(screen, R.id.layOrderNumber));
		assertEquals("PL-1001;", lines(screen, R.id.layPackingListNumber));
		assertEquals("PO-7;", lines(screen, R.id.layPurchaseOrderNumber));
		assertEquals(View.GONE, screen.findViewById(R.id.layContainerNumber).getVisibility());
		assertEquals("CN-1001", text(screen, R.id.valConsignmentNumber));
		assertEquals("2026-11-28", text(screen, R.id.valOrderDate));
		assertEquals("120 kg", text(screen, R.id.valWeight));
		assertEquals("10115", text(screen, R.id.valConsignee));
		assertEquals(R.drawable.delivered_info, icon(screen));
	}

	@Test
	public void singleContainerMatchOpensItsDetailAtOnce() throws Exception {
		// A lower-case container number matches only through containerNr, which the service
		// reports as type 7; being the only match, it opens the detail without a tap.
		MainActivity main = search("mscu1234565");
		View screen = awaitDetail(main).get().getWindow().getDecorView();
		assertEquals(7, MainActivity.searchValType);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layContainerNumber).getVisibility());
		assertEquals("MSCU1234565;", lines(screen, R.id.layContainerNumber));
		assertEquals("HBL", text(screen, R.id.lblSSCC));
		assertEquals(View.GONE, screen.findViewById(R.id.valStatusInt).getVisibility());
		assertEquals("Hamburg", text(screen, R.id.valLocation1));
		assertEquals(View.GONE, screen.findViewById(R.id.valLocation2).getVisibility());
		assertEquals("Call before delivery;", lines(screen, R.id.layInfo));
		assertEquals("ORD-2002;", lines(screen, R.id.layOrderNumber));
		assertEquals("PL-2002;PL-2003;", lines(screen, R.id.layPackingListNumber));
		assertEquals(R.drawable.in_distribution, icon(screen));
	}

	@Test
	public void emptyListsShowNoLinesAndNoStatus() throws Exception {
		MainActivity main = search("HAWB-3001");
		View screen = awaitDetail(main).get().getWindow().getDecorView();
		assertEquals("---", text(screen, R.id.valStatus));
		assertEquals("---", text(screen, R.id.valLocation1));
		assertEquals("HAWB", text(screen, R.id.lblSSCC));
		assertEquals("", lines(screen, R.id.layInfo));
		assertEquals("PO-7;", lines(screen, R.id.layPurchaseOrderNumber));
		assertEquals(R.drawable.cancelled, icon(screen));
	}

	@Test
	public void detailSurvivesRecreationWithoutANewParse() throws Exception {
		ActivityController<DetailActivity> controller = awaitDetail(search("HBL-2002"));
		// a new parse of this would fail and leave the screen empty
		controller.get().getIntent().putExtra("shipmentDetail", "{}");
		// recreate builds a new DetailActivity from the changed intent, so the values below can
		// only appear if the state saved by the first instance is restored.
		controller.recreate();
		View screen = controller.get().getWindow().getDecorView();
		assertEquals("In Verteilung", text(screen, R.id.valStatus));
		assertEquals("HBL-2002", text(screen, R.id.valSSCC));
		assertEquals("PL-2002;PL-2003;", lines(screen, R.id.layPackingListNumber));
	}

	@Test
	public void longPressCopiesAValue() throws Exception {
		DetailActivity detail = awaitDetail(search("HBL-2002")).get();
		View weight = detail.findViewById(R.id.valWeight);
		// performLongClick is true only when a listener consumed the press; the menu it opens is
		// read as the latest alert dialog.
		assertTrue(weight.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The first item's title quotes the value, here the weight 3.5 t of HBL-2002.
		assertEquals("Copy - \"3.5 t\"", ((MenuItem) shadowOf(menu).getAdapter().getItem(0)).getTitle().toString());
		shadowOf(menu).clickOnItem(0);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("3.5 t", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void helpOpensFromTheTitleBarAndTheMenu() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.helpButtonWrapper)).getChildAt(0).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		DetailActivity detail = awaitDetail(search("HBL-2002")).get();
		shadowOf(detail).clickMenuItem(R.id.menu_help);
		assertEquals(HelpActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// HelpActivity turns both title bar flags the other way.
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		assertEquals(View.INVISIBLE, help.findViewById(R.id.helpButtonWrapper).getVisibility());
		assertEquals(View.VISIBLE, help.findViewById(R.id.backButton).getVisibility());
	}

	@Test
	public void titleLogoClosesTheScreen() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		help.findViewById(R.id.titleLogoWrapper).performClick();
		// isFinishing holds once finish has been called.
		assertTrue(help.isFinishing());
	}

	@Test
	public void noMatchAndTooManyShowTheirMessages() throws Exception {
		MainActivity main = search("unknown");
		assertEquals(main.getString(R.string.msg_no_shipments_found), awaitMessage());

		// The service reports tooManyResults once more than three shipments match, and then sends
		// an empty shipments array.
		main = search("po-7");
		assertEquals(main.getString(R.string.msg_too_many_results), awaitMessage());
	}

	@Test
	public void unknownDivisionOrNumberShowTheirMessages() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The task is started directly; a division the data does not hold makes the service answer
		// processingError.
		main.new WsDetailCallTask().execute("XX99", "1001");
		assertEquals(main.getString(R.string.msg_internal_ws_failure), awaitMessage());

		// Known division with an unknown number: the service answers trackAndTraceNumberNotFound,
		// and the detail that still opens finishes itself with that code.
		main.new WsDetailCallTask().execute("DE01", "9999");
		DetailActivity detail = awaitDetail(main).get();
		assertTrue(detail.isFinishing());
		assertEquals(Const.RETURN_CODE_TRACK_AND_TRACE_NUMBER_NOT_FOUND, shadowOf(detail).getResultCode());
		// onActivityResult maps the code to dialog 5, whose text is the no-shipments message.
		shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		assertEquals(main.getString(R.string.msg_no_shipments_found), awaitMessage());
	}

	@Test
	public void unreadableDetailEndsAsProcessingError() {
		// Both flags are false yet no shipment fields follow, so the detail gives up with the
		// processing-error code.
		Intent intent = new Intent().putExtra("shipmentDetail",
			"{\"return\":{\"processingError\":false,\"trackAndTraceNumberNotFound\":false}}");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertTrue(detail.isFinishing());
		assertEquals(Const.RETURN_CODE_PROCESSING_ERROR, shadowOf(detail).getResultCode());
	}

	@Test
	public void serviceDownShowsNoConnection() throws Exception {
		// The port is kept so the finally block can restart the server where shp.service.uri still
		// points.
		int port = ShipPointTestService.server.getAddress().getPort();
		ShipPointTestService.server.stop(0);
		try {
			MainActivity main = search("HBL-2002");
			assertEquals(main.getString(R.string.msg_no_connection), awaitMessage());
		}
		finally {
			// Restarted even when the assertion fails, so later tests still reach the service.
			ShipPointTestService.server = ShipPointService.start(port, "stubs/shipments.json");
		}
	}
}
