/*
 * Runs the start screen's shipment search: a typed or scanned value is stored in searchVal,
 * WsListCallTask fetches the matches through WsClient off the UI thread, and onPostExecute shows
 * an error dialog, fills the list, or with exactly one match calls showDetail at once. Scanner
 * results return through onActivityResult, which searches the label as scanned.
 */
package com.obvoria.shpandapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.obvoria.shpandapp.ws.WsClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start screen: searches shipments by a typed or scanned reference, lists several matches and
 * opens the detail of a single or a tapped one.
 */
public class MainActivity extends AbstractTitleBarActivity {
	// the search value and the reference type of the shipment whose detail is shown
	public static String searchVal;
	public static int searchValType;

	private EditText txtSearch;
	private ListView lstShipments;
	/**
	 * Matches of the last list call, in the same order as the list rows, so a tapped row's
	 * position indexes it directly.
	 */
	private JSONArray shipments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		lstShipments = (ListView) findViewById(R.id.lstShipments);
		lstShipments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDetail(shipments.optJSONObject(position));
			}
		});
	}

	public void search(View v) {
		search(txtSearch.getText().toString(), false);
	}

	public void scan(View v) {
		startActivityForResult(new Intent(this, ScannerActivity.class), 0);
	}

	private void search(String value, boolean isScanned) {
		// Set before the task starts because doInBackground reads this static field, not a task
		// parameter.
		searchVal = value;
		busyDialog.show();
		// The scanned flag is the task's only parameter and arrives there as isScanned[0].
		new WsListCallTask().execute(isScanned);
	}

	private void showDetail(JSONObject shipment) {
		// optInt gives 0 when the key is absent.
		searchValType = shipment.optInt(Const.KEY_INDEX_LABEL_REFERENCE);
		busyDialog.show();
		// optString sends an empty string for a missing key.
		new WsDetailCallTask().execute(shipment.optString("operationalDivision"), shipment.optString("trackAndTraceNumber"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so scanner and detail results are told apart by resultCode
		// alone.
		super.onActivityResult(requestCode, resultCode, data);
		// the detail ends with 555 or 666 on failure, the scanner with RESULT_OK and the label's text
		if (resultCode == Const.RETURN_CODE_TRACK_AND_TRACE_NUMBER_NOT_FOUND) {
			showDialog(5);
		}
		else if (resultCode == Const.RETURN_CODE_PROCESSING_ERROR) {
			showDialog(4);
		}
		else if (resultCode == Const.RETURN_CODE_CAMERA_NOT_AVAILABLE) {
			showDialog(Const.RETURN_CODE_CAMERA_NOT_AVAILABLE);
		}
		else if (resultCode == RESULT_OK) {
			// The extra name matches the one ScannerActivity sets with RESULT_OK.
			String label = data.getStringExtra("scanResult");
			txtSearch.setText(label);
			search(label, true);
		}
	}

	/*
	 * Ws call for the list of shipments matching searchVal
	 */
	class WsListCallTask extends AsyncTask<Boolean, Void, String> {

		@Override
		protected String doInBackground(Boolean... isScanned) {
			// Returns the service's JSON text or one of the markers TimeOut and Error tested in
			// onPostExecute.
			return WsClient.getInstance().getShipmentList(searchVal, getWindowManager(), isScanned[0]);
		}

		protected void onPostExecute(String jsonResponse) {
			if (jsonResponse.equals("TimeOut")) {
				showDialog(50);
			}
			else if (jsonResponse.equals("Error")) {
				showDialog(51);
			}
			else {
				try {
					// The payload sits under return; a missing key throws and ends in dialog 52.
					JSONObject entries = new JSONObject(jsonResponse).getJSONObject("return");
					if (entries.getBoolean(Const.KEY_PROCESSING_ERROR)) {
						showDialog(4);
					}
					else if (entries.getBoolean("tooManyResults")) {
						showDialog(3);
					}
					else {
						shipments = entries.getJSONArray("shipments");
						ArrayList<String> rows = new ArrayList<String>();
						for (int i = 0; i < shipments.length(); i++) {
							JSONObject shipment = shipments.getJSONObject(i);
							// A row is the reference, a line break and the status, e.g.
							// 00340123450000000017 then Zugestellt.
							rows.add(shipment.getString("reference") + "\n" + shipment.getString(Const.KEY_STATUS));
						}
						// Replaced even when nothing matched, so an earlier list is cleared.
						lstShipments.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_list_item_1, rows));

						if (shipments.length() == 0) {
							showDialog(5);
						}
						else if (shipments.length() == 1) {
							// a single match opens its detail at once
							showDetail(shipments.getJSONObject(0));
						}
						else {
							// Only several matches close the busy dialog here; with one it stays
							// up through the detail call.
							busyDialog.dismiss();
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					showDialog(52);
				}
			}
		}
	}

	@Override
	protected boolean isBackBtnVisible() {
		// Title bar hooks: this screen hides back and shows help.
		return false;
	}

	@Override
	protected boolean isHelpBtnVisible() {
		return true;
	}
}
