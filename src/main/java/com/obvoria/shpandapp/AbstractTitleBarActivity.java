/*
 * Base activity that installs a custom title bar, lets subclasses decide whether the help and back
 * controls show, and owns a non-cancelable busy dialog that subclasses share. A nested AsyncTask
 * fetches one shipment's detail from WsClient off the UI thread. Back on the UI thread it either
 * opens DetailActivity with the raw JSON or raises a numbered dialog. onCreateDialog maps those
 * numbers to messages and dismisses the busy dialog before the alert appears.
 */
package com.obvoria.shpandapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvoria.shpandapp.ws.WsClient;

import org.json.JSONObject;

public abstract class AbstractTitleBarActivity extends Activity{
	protected ImageButton btnBack;
	protected LinearLayout btnHelp;
	protected ProgressDialog busyDialog;
	
	
	public void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    // The custom title feature must be requested before setContentView, because Android
	    // rejects feature requests once content has been added; setFeatureInt then fills the title
	    // with its layout.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.activity_main);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
	    
		btnHelp = (LinearLayout) findViewById(R.id.helpButtonWrapper);
		// INVISIBLE rather than GONE keeps the button's space, so the title layout does not shift
		// when a subclass hides it.
		if(!isHelpBtnVisible()){
			btnHelp.setVisibility(View.INVISIBLE);
		}
	    
		//the title logo works as back button
		btnBack = (ImageButton) findViewById(R.id.backButton);
		if(!isBackBtnVisible()){
			btnBack.setVisibility(View.INVISIBLE);	
		}
		else{
			((LinearLayout)findViewById(R.id.titleLogoWrapper)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goBack(v);
				  	
				}
			});
		}
		
		//busy dialog stuff
		busyDialog = new ProgressDialog(this);
		// Because the dialog is non-cancelable, the back key cannot close it; it stays up until
		// code dismisses it, as onPause and onCreateDialog do.
		busyDialog.setMessage(getString(R.string.busy_dialog_message_search));
		busyDialog.setCancelable(false);
	}
	
	protected void onPause() {
		//when apk is on BG dismiss busy dialog
	    if(busyDialog.isShowing()) busyDialog.dismiss();
		super.onPause();
	}
	
	protected abstract boolean isHelpBtnVisible();
	protected abstract boolean isBackBtnVisible();
	
	public void showHelp(View v) {
	    Intent myIntent = new Intent(this, HelpActivity.class);
	    startActivity(myIntent);
	}
	
	public void showHelp() {
	    Intent myIntent = new Intent(this, HelpActivity.class);
	    startActivity(myIntent);
	}
	
	public void goBack(View v) {
	    finish();
	}
	
	/*
	 * Ws call for retrieving details to one shipment
	 */
	class WsDetailCallTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... divisionAndNumber) {
				// Expects two arguments, division first and number second; fewer than two throws
				// ArrayIndexOutOfBoundsException on this worker thread.
				return WsClient.getInstance().getShipmentDetail(divisionAndNumber[0], divisionAndNumber[1], getWindowManager(), MainActivity.searchVal);
			}
			
			// can use UI thread here
			protected void onPreExecute() {

			}
  
	        // we return a string value from doInBackground. Now we get the string and work with it in the UI thread
	        protected void onPostExecute (String jsonResponse){
	        	
				// Failures come back as the plain strings "TimeOut" and "Error" instead of JSON,
				// so they are checked before parsing; both end in the same no-connection message.
				if(jsonResponse.equals("TimeOut")){
					showDialog(50);	
				}
				else if(jsonResponse.equals("Error")){
					showDialog(51);
				}
				else{
					try {
						JSONObject json = new JSONObject(jsonResponse);
				    	// A missing "return" object or processingError key throws JSONException,
				    	// which the catch below turns into dialog 52.
				    	JSONObject entries = json.getJSONObject("return");
			            boolean processingError = entries.getBoolean(Const.KEY_PROCESSING_ERROR);
			            		            		            
						if(processingError){
							showDialog(4);
						}
						else{
							Intent intent = new Intent(AbstractTitleBarActivity.this, DetailActivity.class); 
							// The full response text is passed on unparsed, not the JSONObject
							// built above.
							intent.putExtra("shipmentDetail", jsonResponse);		    	
							startActivityForResult(intent, 0);
						}	
					}
					catch(Exception e) {
						e.printStackTrace();
				    	showDialog(52);
					}
				}
	        }
	    }
	
    /**
     * Activity caches the dialog created for each id, so this runs only the first time an id is
     * shown; later showDialog calls reuse that dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	//close busy dialog first
    	if (busyDialog.isShowing()){
    		busyDialog.dismiss();
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("");
		
		// Ids 50 and 51 both show the no-connection message, and any id not listed, for example 7,
		// falls to the general error text.
		switch (id) {
			case 3:
				builder.setMessage(R.string.msg_too_many_results);
				break;
			case 4:
				builder.setMessage(R.string.msg_internal_ws_failure);
				break;
			case 5:
				builder.setMessage(R.string.msg_no_shipments_found);
				break;
			case 50:
				builder.setMessage(R.string.msg_no_connection);
				break;
			case 51:
				builder.setMessage(R.string.msg_no_connection);
				break;
			case 52:
				builder.setMessage(R.string.msg_json_convert_error);
			break;
			//default case
			default:
				builder.setMessage(R.string.msg_general_error);
		}
		
		builder.setCancelable(false);
		
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
		        	//Close busy dialog again, just in case
		        	if(busyDialog.isShowing()){
		        		busyDialog.dismiss();
		        	}
	         }
	     });
	    
    return builder.create();
    }
}
