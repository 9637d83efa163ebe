/*
 * Gathers the app's fixed values: pieces of the service address, status icon file names, numeric
 * return codes and the JSON keys used to read service responses. They live on a class that cannot
 * be instantiated, so they are read statically. referenceLabelForIndex turns a reference-type
 * index into its localized label through a supplied Context.
 */
package com.obvoria.shpandapp;

import android.content.Context;

public class Const {
	
	//SHP Webservice URL, the system property "shp.service.uri" overrides it
	public static final String SHP_SERVICE_URI = System.getProperty("shp.service.uri", "https://ws.shipper.example/shpserv/services/ShipPointService/");
	
	/**
	 * Each query fragment ends with an open locale parameter, and JSON_URI begins with an
	 * ampersand. Joining base + SHIPMENT_LIST_URI + "de" + JSON_URI therefore yields a path ending
	 * in getShipments?locale=de&response=application/json.
	 */
	public static final String SHIPMENT_LIST_URI = "getShipments?locale=";
	public static final String SHIPMENT_DETAIL_URI = "getShipmentDetail?locale=";
	public static final String JSON_URI = "&response=application/json";
	
	// icon file names
	public static final String ICON_NAME_INBOUND = "inbound.png";
	public static final String ICON_NAME_INBOUND_INFO = "inbound_info.png";
	public static final String ICON_NAME_OUTBOUND = "outbound.png";
	public static final String ICON_NAME_OUTBOUND_INFO = "outbound_info.png";
	public static final String ICON_NAME_IN_DISTRIBUTION = "in_distribution.png";
	public static final String ICON_NAME_IN_DISTRIBUTION_INFO = "in_distribution_info.png";
	public static final String ICON_NAME_DELIVERED = "delivered.png";
	public static final String ICON_NAME_DELIVERED_INFO = "delivered_info.png";
	public static final String ICON_NAME_COLLECT = "collect.png";
	public static final String ICON_NAME_CANCELLED = "cancelled.png";
	public static final String ICON_NAME_NOT_DELIVERED_INFO = "not_delivered_info.png";
	
	//Return codes
	public static final int RETURN_CODE_PROCESSING_ERROR = 666;
	public static final int RETURN_CODE_TRACK_AND_TRACE_NUMBER_NOT_FOUND = 555;
	public static final int RETURN_CODE_CAMERA_NOT_AVAILABLE = 777;
	
	//keys
	public static final String KEY_SSCC = "sscc";
	public static final String KEY_INDEX_LABEL_REFERENCE = "indexLblReferences";
	public static final String KEY_CONSIGNEE = "consignee";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_STATUS = "status";
	public static final String KEY_STATUS_DATE = "statusDate";
	public static final String KEY_STATUS_TIME = "statusTime";
	public static final String KEY_LOCATION1 = "location1";
	public static final String KEY_LOCATION2 = "location2";
	/**
	 * Read from the response's "return" object in AbstractTitleBarActivity; if it is absent,
	 * parsing fails and the JSON error dialog is shown.
	 */
	public static final String KEY_PROCESSING_ERROR = "processingError";
	
	public static final String KEY_TRACK_AND_TRACE_NUMBER_NOT_FOUND = "trackAndTraceNumberNotFound";
	public static final String KEY_LIST_INFO = "listInfo";
	public static final String KEY_LIST_ORDER_NUM = "listOrderNumber";
	public static final String KEY_LIST_PURCHASE_ORDER_NUM = "listPurchaseOrderNumber";
	public static final String KEY_LIST_PACKLIST_NUM = "listPackListNumber";
	public static final String KEY_INFO = "info";
	public static final String KEY_ORDER_NUM = "orderNumber";
	public static final String KEY_ORDER_DATE = "orderDate";
	public static final String KEY_PURCHASE_ORDER_NUM = "purchaseOrderNumber";
	public static final String KEY_PACKLIST_NUM = "packingListNumber";
	public static final String KEY_CONSIGNMENT_NUM = "consignmentNumber";
	public static final String KEY_CONTAINER_NR = "containerNr";
	
	//keys for the status icon
	public static final String KEY_STATUS_INT = "statusInt";
	public static final String KEY_STATUS_ICON = "lastStatusIcon";

	
	/**
	 * A private constructor leaves the class usable only as a holder of static members.
	 */
	private Const() {
	  }
	
	/**
	 * Indices 0 to 7 map to localized labels, so 2, for example, gives the lbl_packing_list_number
	 * text. Any other value, negative ones included, returns an empty string rather than throwing.
	 */
	public static String referenceLabelForIndex(int i, Context context) {
		switch(i) {
			case 0:
				return context.getString(R.string.lbl_sscc);
			case 1:
				return context.getString(R.string.lbl_order_number);
			case 2:
				return context.getString(R.string.lbl_packing_list_number);
			case 3:
				return context.getString(R.string.lbl_purchase_order_number);
			case 4:
				return context.getString(R.string.lbl_consignment_number);
			case 5:
				return context.getString(R.string.lbl_hawb);
			case 6:
				return context.getString(R.string.lbl_hbl);
			case 7:
				return context.getString(R.string.lbl_container);
			default:
				return "";
		}
	}

}
