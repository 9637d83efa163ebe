/*
 * Shows the details of one shipment, which arrive as a JSON string in the intent extra
 * "shipmentDetail". onCreate fills the private fields in one of two ways: isBuffered restores them
 * from a saved bundle, or parseJsonObject reads them from the JSON. fillGuiData then copies the
 * fields into the layout and adds one text line per entry to each of the four reference sections.
 * If the JSON reports an error or an unknown number, parsing sets a result code and finishes, and
 * the screen is left unfilled. From API level 11 on, the value views get a context menu whose
 * single item copies the pressed text to the clipboard.
 */
package com.obvoria.shpandapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AbstractTitleBarActivity {
    private static final String TAG = DetailActivity.class.getSimpleName();
    private String statusDate, statusTime, statusIcon, status, statusInt, location1, location2, containerNr, info,
        orderNum, packingListNum, purchaseOrderNum, sscc, consignmentNum, orderDate, weight, consignee;
    /**
     * Each reference kind is held either as a list (a JSON array) or as the matching single string
     * (info, orderNum, packingListNum, purchaseOrderNum). Parsing sets at most one of each pair,
     * and fillGuiData uses the list whenever it is not null.
     */
    private ArrayList<String> lstInfo, lstOrderNum, lstPackListNum, lstPurchOrderNum;
    /**
     * If either flag is true after parsing, onCreate does not fill the screen. Both flags are
     * saved and restored with the rest of the state.
     */
    private boolean processingError, trackAndTraceNumberNotFound;
    /**
     * Passed to Const.referenceLabelForIndex, which picks the label text shown above the value of
     * the "reference" key.
     */
    private int indexLblReferences;
    private String aboutToBeCopied = null; // the value to be copied to the clip board


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString("statusDate", statusDate);
        savedInstanceState.putString("statusTime", statusTime);
        savedInstanceState.putString("lastStatusIcon", statusIcon);
        savedInstanceState.putString("status", status);
        savedInstanceState.putString("statusInt", statusInt);
        savedInstanceState.putString("location1", location1);
        savedInstanceState.putString("location2", location2);

        // Only one key of each list/string pair is written. On restore the absent key reads back
        // as null, so fillGuiData takes the same branch as before the restart.
        if (lstInfo != null)
            savedInstanceState.putStringArrayList("listInfo", lstInfo);
        else
            savedInstanceState.putString("info", info);

        if (lstOrderNum != null)
            savedInstanceState.putStringArrayList("listOrderNumber", lstOrderNum);
        else
            savedInstanceState.putString("orderNumber", orderNum);

        if (lstPackListNum != null)
            savedInstanceState.putStringArrayList("listPackListNumber", lstPackListNum);
        else
            savedInstanceState.putString("packingListNumber", packingListNum);

        if (lstPurchOrderNum != null)
            savedInstanceState.putStringArrayList("listPurchaseOrderNumber", lstPurchOrderNum);
        else
            savedInstanceState.putString("purchaseOrderNumber", purchaseOrderNum);

        savedInstanceState.putString("sscc", sscc);
        savedInstanceState.putString("consignmentNumber", consignmentNum);
        savedInstanceState.putString("orderDate", orderDate);
        savedInstanceState.putString("weight", weight);
        savedInstanceState.putString("consignee", consignee);
        savedInstanceState.putBoolean("processingError", processingError);
        savedInstanceState.putBoolean("trackAndTraceNumberNotFound", trackAndTraceNumberNotFound);
        savedInstanceState.putString("containerNr", containerNr);
        savedInstanceState.putInt("indexLblReferences", indexLblReferences);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // A fresh start, or a bundle that isBuffered rejects, falls back to parsing the intent
        // extra. When isBuffered accepts the bundle, it has already filled every field itself.
        if (savedInstanceState == null || !isBuffered(savedInstanceState)) {
            // get the extra added to the bundle
            String strJsonObject = getIntent().getExtras().getString("shipmentDetail");
            // parse the JsonObject
            parseJsonObject(strJsonObject);
        }


        // parseJsonObject may already have called finish(), but that does not stop this method.
        // These flags keep fillGuiData from reading fields that were never set.
        if (!processingError && !trackAndTraceNumberNotFound) {
            fillGuiData();  // now go filling up the GUI

            // ClipData and android.content.ClipboardManager exist only from API level 11, the
            // first level above GINGERBREAD_MR1. Without this check, no view is registered and no
            // context menu appears.
            if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1){ // can we copy?
                // register all TextViews for the possibility to copy them
                registerValuesForCopying();
            }
        }
    }


    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { // can we copy?
            // The text is kept in a field because onContextItemSelected receives only the menu
            // item, not the view that was pressed.
            aboutToBeCopied = (String)((TextView)v).getText();
            // The item takes the pressed view's id, and its title shows the copy label followed by
            // the quoted text, e.g. for the text ABC123 the title ends in - "ABC123".
            menu.add(0, v.getId(), 0, getString(R.string.lbl_copy) + " - \"" + aboutToBeCopied + "\"");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) { // can we copy?
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Whatever item is selected, the text stored by the last onCreateContextMenu is
            // copied, since that menu holds only one item.
            ClipData clip = ClipData.newPlainText("eLogistics", aboutToBeCopied);
            clipboard.setPrimaryClip(clip);
        } // selection has been made -> nothing else to do!!
        return super.onContextItemSelected(item);
    }


    /**
     * Accepts the bundle only when both statusInt and location2 are present. Parsing sets them
     * only on the success path, so a bundle saved after a reported error or a not-found answer
     * holds neither. In that case this returns false and onCreate parses the intent again.
     */
    private boolean isBuffered(Bundle savedInstanceState) {
        boolean buffered = false;

        if (   savedInstanceState.getString("statusInt") != null
            && savedInstanceState.getString("location2") != null) {
            statusDate = savedInstanceState.getString("statusDate");
            statusTime = savedInstanceState.getString("statusTime");
            statusIcon = savedInstanceState.getString("lastStatusIcon");
            status = savedInstanceState.getString("status");
            statusInt = savedInstanceState.getString("statusInt");
            location1 = savedInstanceState.getString("location1");
            location2 = savedInstanceState.getString("location2");
            info = savedInstanceState.getString("info");
            // A list reads back as null when only its string was saved, and a string reads back as
            // null when its list was saved.
            lstInfo = savedInstanceState.getStringArrayList("listInfo");
            orderNum = savedInstanceState.getString("orderNumber");
            lstOrderNum = savedInstanceState.getStringArrayList("listOrderNumber");
            packingListNum = savedInstanceState.getString("packingListNumber");
            lstPackListNum = savedInstanceState.getStringArrayList("listPackListNumber");
            purchaseOrderNum = savedInstanceState.getString("purchaseOrderNumber");
            lstPurchOrderNum = savedInstanceState.getStringArrayList("listPurchaseOrderNumber");
            sscc = savedInstanceState.getString("sscc");
            consignmentNum = savedInstanceState.getString("consignmentNumber");
            orderDate = savedInstanceState.getString("orderDate");
            weight = savedInstanceState.getString("weight");
            consignee = savedInstanceState.getString("consignee");
            processingError = savedInstanceState.getBoolean("processingError");
            trackAndTraceNumberNotFound = savedInstanceState.getBoolean("trackAndTraceNumberNotFound");
            containerNr = savedInstanceState.getString("containerNr");
            indexLblReferences = savedInstanceState.getInt("indexLblReferences");

            buffered = true;                    // ok, you've made it! Bundle is really present!
        }

        return buffered;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // get the item Id and decide which activity to call
        if (item.getItemId() == R.id.menu_help)         // the help item was selected!
            showHelp();

        // The base class still receives every item, including the help item just handled.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Must run after fillGuiData, because the loops below register the text lines that fillGuiData
     * added to the four reference layouts.
     */
    private void registerValuesForCopying() {
        // now register the view fields massively,
        // including the dynamically created reference lines

        registerForContextMenu(findViewById(R.id.valDate));
        registerForContextMenu(findViewById(R.id.valTime));
        registerForContextMenu(findViewById(R.id.valStatus));
        registerForContextMenu(findViewById(R.id.valStatusInt));
        registerForContextMenu(findViewById(R.id.valLocation1));
        registerForContextMenu(findViewById(R.id.valLocation2));
        registerForContextMenu(findViewById(R.id.valSSCC));
        registerForContextMenu(findViewById(R.id.valOrderDate));
        registerForContextMenu(findViewById(R.id.valConsignmentNumber));
        registerForContextMenu(findViewById(R.id.valWeight));
        registerForContextMenu(findViewById(R.id.valConsignee));

        // Be aware! The first entry within the Layout is the lable (at index zero) so begin with 1 !!!!
        LinearLayout layInfo = (LinearLayout) findViewById(R.id.layInfo);
        // Example: a layout holding its label and three added lines has four children, so only
        // indexes 1 to 3 are registered.
        for (int i=1; i<layInfo.getChildCount(); i++) registerForContextMenu(layInfo.getChildAt(i));
        LinearLayout layOrderNumber = (LinearLayout) findViewById(R.id.layOrderNumber);
        for (int i=1; i<layOrderNumber.getChildCount(); i++) registerForContextMenu(layOrderNumber.getChildAt(i));
        LinearLayout layPackingListNumber = (LinearLayout) findViewById(R.id.layPackingListNumber);
        for (int i=1; i<layPackingListNumber.getChildCount(); i++) registerForContextMenu(layPackingListNumber.getChildAt(i));
        LinearLayout layPurchaseOrderNumber = (LinearLayout) findViewById(R.id.layPurchaseOrderNumber);
        for (int i=1; i<layPurchaseOrderNumber.getChildCount(); i++) registerForContextMenu(layPurchaseOrderNumber.getChildAt(i));
    }


    /**
     * Expects an object with a "return" member. Any exception is logged and ends parsing with
     * processingError set, the result 666 and finish().
     */
    private void parseJsonObject (String strJsonObject)	{
        try {
            // parse the JsonObject
            // first the main part "return" out of the JSonObject
            JSONObject jsonObject = new JSONObject(strJsonObject).getJSONObject("return");
            // get throws JSONException when the key is missing, and the cast throws
            // ClassCastException when the value is not a JSON boolean. Both end in the outer
            // catch.
            processingError = (Boolean) jsonObject.get("processingError");
            trackAndTraceNumberNotFound = (Boolean) jsonObject.get("trackAndTraceNumberNotFound");

            // processingError is checked first, so when both flags are true only the
            // processing-error code is set.
            if (processingError) {
                // the result 666 signals the processingError
                setResult(Const.RETURN_CODE_PROCESSING_ERROR);
                finish();
            } else if (trackAndTraceNumberNotFound) {
                // no match for the track and trace number, signaled by the result 555
                setResult(Const.RETURN_CODE_TRACK_AND_TRACE_NUMBER_NOT_FOUND);
                finish();
            } else {
                // each list may be delivered as an array or as a plain string

                JSONArray jsonArray = jsonObject.getJSONArray("lstStatus");
                // lstStatus has no string fallback. A value that is not an array throws
                // JSONException, which goes straight to the outer catch.
                if (jsonArray.length() == 0) {
                    status = "---"; // no status known
                    // statusInt is set to an empty string rather than left null: fillGuiData calls
                    // equals on it, and isBuffered accepts a bundle only when it is present.
                    statusInt = "";
                } else {
                    // Two or more entries: e.g. ["A","B","C"] gives status "A" and statusInt "B",
                    // and "C" is dropped.
                    if (jsonArray.length() != 1) {
                        status = jsonArray.getString(0);                // only first elements is known
                        statusInt = jsonArray.getString(1);        // status in international coding
                    } else {
                        status = jsonArray.getString(0);                // only first elements is known
                        statusInt = "";                                    // empty status in international coding
                    }
                }

                // getJSONArray throws JSONException when lstLocation is not an array, which
                // selects the string model. If the key is missing entirely, get in the catch
                // throws again and parsing ends in the outer catch.
                try {
                    // array data model
                    jsonArray = jsonObject.getJSONArray("lstLocation");
                    if (jsonArray.length() == 0) {
                        location1 = "---"; // no location known
                        location2 = "";         // no international location
                    } else {
                        if (jsonArray.length() != 1) {
                            location1 = jsonArray.getString(0);            // use the first locations
                            location2 = jsonArray.getString(1);            // use the second locations
                        } else {
                            location1 = jsonArray.getString(0);            // use the first location
                            location2 = "";                                // no second location
                        }
                    }
                } catch (JSONException ex) {
                    // string data model
                    // uses a string lstLocation!!!
                    location1 = jsonObject.get("lstLocation").toString();
                    location2 = "";                                    // no second location
                }

                try {
                    // array data model
                    jsonArray = jsonObject.getJSONArray("lstInfo");
                    // The list is created only after getJSONArray succeeds. In the string model it
                    // therefore stays null, and fillGuiData shows info instead of an empty
                    // section.
                    lstInfo = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        lstInfo.add(jsonArray.getString(i));
                } catch (JSONException ex) {
                    // string data model
                    // uses a string lstInfo!!!
                    info = jsonObject.get("lstInfo").toString();
                }

                // Same array-or-string handling as lstInfo, for the order numbers.
                try {
                    // array data model
                    jsonArray = jsonObject.getJSONArray("lstOrderNumber");
                    lstOrderNum = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        lstOrderNum.add(jsonArray.getString(i));
                } catch (JSONException ex) {
                    // string data model
                    // uses a string lstOrderNumber!!!
                    orderNum = jsonObject.get("lstOrderNumber").toString();
                }

                // Same array-or-string handling, for the packing list numbers.
                try {
                    // array data model
                    jsonArray = jsonObject.getJSONArray("lstPackingListNumber");
                    lstPackListNum = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        lstPackListNum.add(jsonArray.getString(i));
                } catch (JSONException ex) {
                    // string data model
                    // uses a string lstPackingListNumber!!!
                    packingListNum = jsonObject.get("lstPackingListNumber").toString();
                }

                // Same array-or-string handling, for the purchase order numbers.
                try {
                    // array data model
                    jsonArray = jsonObject.getJSONArray("lstPurchaseOrderNumber");
                    lstPurchOrderNum = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++)
                        lstPurchOrderNum.add(jsonArray.getString(i));
                } catch (JSONException ex) {
                    // string data model
                    // uses a string lstPurchaseOrderNumber!!!
                    purchaseOrderNum = jsonObject.get("lstPurchaseOrderNumber").toString();
                }

                // only string fields left
                // search type 7 means the search value is the container number
                if (MainActivity.searchValType == 7)
                    containerNr = MainActivity.searchVal.toUpperCase(); // this variable isn't part of the JS object!
                // containerNr is taken from MainActivity's static fields, not from the JSON, and
                // stays null for any other search type. The keys read from here on have no
                // fallback: a missing key, or an indexLblReferences that cannot be read as an int,
                // ends parsing in the outer catch, with the fields above already set.
                indexLblReferences = jsonObject.getInt("indexLblReferences");
                statusDate = jsonObject.get("statusDate").toString();
                statusTime = jsonObject.get("statusTime").toString();
                statusIcon = jsonObject.get("lastStatusIcon").toString();
                // The value of the "reference" key is shown in the valSSCC view, under the label
                // chosen by indexLblReferences.
                sscc = jsonObject.get("reference").toString();
                consignmentNum = jsonObject.get("consignmentNumber").toString();
                orderDate = jsonObject.get("orderDate").toString();
                weight = jsonObject.get("weight").toString();
                consignee = jsonObject.get("postalCodeConsignee").toString();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            // an unreadable detail ends like a processing error
            processingError = true;
            setResult(Const.RETURN_CODE_PROCESSING_ERROR);
            finish();
        }
    }

    // fills the screen with the parsed shipment data
    protected void fillGuiData() {
        // the dynamical created text field with the reference numbers

        LinearLayout layInfo = (LinearLayout) findViewById(R.id.layInfo);
        // In the string model exactly one line is added, and it is empty when the value is null.
        // In the array model an empty array adds no line at all.
        if (lstInfo != null) {
            for (String info : lstInfo) {
                // Inflating with a null parent returns a detached TextView. The root's layout
                // attributes in the XML are dropped, and addView supplies default LayoutParams.
                TextView txtInfoLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text,null);
                txtInfoLine.setText(info);
                layInfo.addView(txtInfoLine);
            }
        } else {
            TextView txtInfoLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
            txtInfoLine.setText(info == null ? "" : info);
            layInfo.addView(txtInfoLine);
        }

        LinearLayout layOrderNumber = (LinearLayout) findViewById(R.id.layOrderNumber);
        if (lstOrderNum != null) {
            for (String orderNumber : lstOrderNum) {
                TextView txtOrderNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
                txtOrderNumberLine.setText(orderNumber);
                layOrderNumber.addView(txtOrderNumberLine);
            }
        } else {
            TextView txtOrderNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
            txtOrderNumberLine.setText(orderNum == null ? "" : orderNum);
            layOrderNumber.addView(txtOrderNumberLine);
        }

        LinearLayout layPackingListNumber = (LinearLayout) findViewById(R.id.layPackingListNumber);
        if (lstPackListNum != null) {
            for (String packingListNumber : lstPackListNum) {
                TextView txtPackingListNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text,null);
                txtPackingListNumberLine.setText(packingListNumber);
                layPackingListNumber.addView(txtPackingListNumberLine);
            }
        } else {
            TextView txtPackingListNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
            txtPackingListNumberLine.setText(packingListNum == null ? "" : packingListNum);
            layPackingListNumber.addView(txtPackingListNumberLine);
        }

        LinearLayout layPurchaseOrderNumber = (LinearLayout) findViewById(R.id.layPurchaseOrderNumber);
        if (lstPurchOrderNum != null) {
            for (String purchaseOrderNumber : lstPurchOrderNum) {
                TextView txtPurchaseOrderNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
                txtPurchaseOrderNumberLine.setText(purchaseOrderNumber);
                layPurchaseOrderNumber.addView(txtPurchaseOrderNumberLine);
            }
        } else {
            TextView txtPurchaseOrderNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
            txtPurchaseOrderNumberLine.setText(purchaseOrderNum == null ? "" : purchaseOrderNum);
            layPurchaseOrderNumber.addView(txtPurchaseOrderNumberLine);
        }

        LinearLayout layContainerNumber = (LinearLayout) findViewById(R.id.layContainerNumber);
        // The container section is made visible and gets a line only for a container-number
        // search.
        if (containerNr != null) {
            layContainerNumber.setVisibility(View.VISIBLE);
            TextView txtContainerNumberLine = (TextView) getLayoutInflater().inflate(R.layout.dynamic_reference_text, null);
            txtContainerNumberLine.setText(containerNr);
            layContainerNumber.addView(txtContainerNumberLine);
        }

        // now all the other fields are assigned
        TextView txtDate  = (TextView) findViewById(R.id.valDate);
		txtDate.setText(statusDate);
        TextView txtTime  = (TextView) findViewById(R.id.valTime);
		txtTime.setText(statusTime);
        TextView txtStatusInt  = (TextView) findViewById(R.id.valStatusInt);
		// An empty statusInt hides the view instead of showing a blank line. location2 is handled
		// the same way below.
		if (statusInt.equals(""))
			/* no international status */
			txtStatusInt.setVisibility(View.GONE);
		else
			txtStatusInt.setText(statusInt);
        TextView txtStatus = (TextView) findViewById(R.id.valStatus);
		txtStatus.setText(status);
        TextView txtLocation1  = (TextView) findViewById(R.id.valLocation1);
		txtLocation1.setText(location1);
        TextView txtLocation2  = (TextView) findViewById(R.id.valLocation2);
		if (location2.equals(""))
			/* no international location */
			txtLocation2.setVisibility(View.GONE);
		else
			txtLocation2.setText(location2);
        TextView txtSscc  = (TextView) findViewById(R.id.valSSCC);
		txtSscc.setText(sscc);
        TextView lblSscc  = (TextView) findViewById(R.id.lblSSCC);
		lblSscc.setText(Const.referenceLabelForIndex(indexLblReferences, this));
        TextView txtConsignmentNumber  = (TextView) findViewById(R.id.valConsignmentNumber);
		txtConsignmentNumber.setText(consignmentNum);
        TextView txtOrderDate  = (TextView) findViewById(R.id.valOrderDate);
		txtOrderDate.setText(orderDate);
        TextView txtWeight  = (TextView) findViewById(R.id.valWeight);
		txtWeight.setText(weight);
        TextView txtConsignee  = (TextView) findViewById(R.id.valConsignee);
        txtConsignee.setText(consignee);

        // which icon should be displayed
        ImageView imgStatusIcon = (ImageView) findViewById(R.id.statusIcon);
        // The icon name is matched exactly. Any name not listed below keeps this default, so an
        // unknown name shows the delivered icon.
        imgStatusIcon.setImageResource(R.drawable.delivered); // set default icon first
        if (statusIcon.equals("cancelled.png")) imgStatusIcon.setImageResource(R.drawable.cancelled);
        else if (statusIcon.equals("collect.png")) imgStatusIcon.setImageResource(R.drawable.collect);
        else if (statusIcon.equals("delivered.png")) imgStatusIcon.setImageResource(R.drawable.delivered);
        else if (statusIcon.equals("delivered_info.png")) imgStatusIcon.setImageResource(R.drawable.delivered_info);
        else if (statusIcon.equals("in_distribution.png")) imgStatusIcon.setImageResource(R.drawable.in_distribution);
        else if (statusIcon.equals("in_distribution_info.png")) imgStatusIcon.setImageResource(R.drawable.in_distribution_info);
        else if (statusIcon.equals("inbound.png")) imgStatusIcon.setImageResource(R.drawable.inbound);
        else if (statusIcon.equals("inbound_info.png")) imgStatusIcon.setImageResource(R.drawable.inbound_info);
        else if (statusIcon.equals("not_delivered_info.png")) imgStatusIcon.setImageResource(R.drawable.not_delivered_info);
        else if (statusIcon.equals("outbound.png")) imgStatusIcon.setImageResource(R.drawable.outbound);
        else if (statusIcon.equals("outbound_info.png")) imgStatusIcon.setImageResource(R.drawable.outbound_info);
    }

	/**
	 * Both title-bar buttons, back and help, are shown on this screen.
	 */
	@Override
    protected boolean isBackBtnVisible() {
        return true;
    }

    @Override
    protected boolean isHelpBtnVisible() {
        return true;
    }
}
