/*
 * Stand-in for the ShipPoint web service, which can't be reached from here: a small HTTP server on
 * loopback that answers getShipments and getShipmentDetail by searching the shipments of a JSON data
 * file (stubs/shipments.json). Started alone by main (port, data file), or by the tests with start.
 */
package shippoint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipPointService {
	public static final String PATH = "/shpserv/services/ShipPointService/";
	private static final String[] LIST_FIELDS = {"lstOrderNumber", "lstPackingListNumber", "lstPurchaseOrderNumber"};

	private final JSONArray shipments;

	private ShipPointService(JSONArray shipments) {
		this.shipments = shipments;
	}

	/** Serves the shipments of dataFile on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
		String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		final ShipPointService service = new ShipPointService(new JSONArray(data));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> service.handle(exchange));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/shipments.json");
		System.out.println("ShipPoint stand-in: -Dshp.service.uri=http://localhost:" + server.getAddress().getPort() + PATH);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		JSONObject answer;
		try {
			if (path.equals(PATH + "getShipments")) {
				answer = new JSONObject().put("return", list(query));
			}
			else if (path.equals(PATH + "getShipmentDetail")) {
				answer = new JSONObject().put("return", detail(query));
			}
			else {
				answer = null;
			}
		}
		catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject list(Map<String, String> query) throws JSONException {
		String value = query.get("searchValue");
		if (value == null || query.get("ua") == null) {
			return new JSONObject().put("processingError", true);
		}
		boolean scanned = Boolean.parseBoolean(query.get("isScanned"));
		JSONArray found = new JSONArray();
		for (int i = 0; i < shipments.length(); i++) {
			JSONObject shipment = shipments.getJSONObject(i);
			JSONObject detail = shipment.getJSONObject("detail");
			int type = matchType(shipment, value.trim(), scanned);
			if (type >= 0) {
				JSONArray status = detail.getJSONArray("lstStatus");
				found.put(new JSONObject()
						.put("operationalDivision", shipment.getString("operationalDivision"))
						.put("trackAndTraceNumber", shipment.getString("trackAndTraceNumber"))
						.put("indexLblReferences", type)
						.put("reference", detail.getString("reference"))
						.put("status", status.length() == 0 ? "" : status.getString(0))
						.put("statusDate", detail.getString("statusDate")));
			}
		}
		boolean tooMany = found.length() > 3;
		return new JSONObject().put("processingError", false).put("tooManyResults", tooMany)
				.put("shipments", tooMany ? new JSONArray() : found);
	}

	/** The reference type by which the shipment matches the value, -1 when it does not. */
	private static int matchType(JSONObject shipment, String value, boolean scanned) throws JSONException {
		JSONObject detail = shipment.getJSONObject("detail");
		if (value.equalsIgnoreCase(detail.getString("reference"))) {
			return detail.getInt("indexLblReferences");
		}
		if (scanned) {
			return -1;
		}
		for (int i = 0; i < LIST_FIELDS.length; i++) {
			if (contains(detail.opt(LIST_FIELDS[i]), value)) {
				return i + 1;
			}
		}
		if (value.equalsIgnoreCase(detail.getString("consignmentNumber"))) {
			return 4;
		}
		if (shipment.has("containerNr") && value.equalsIgnoreCase(shipment.getString("containerNr"))) {
			return 7;
		}
		return -1;
	}

	/** Whether a list field, an array or a plain string, holds the value. */
	private static boolean contains(Object field, String value) throws JSONException {
		if (field instanceof JSONArray) {
			JSONArray entries = (JSONArray) field;
			for (int i = 0; i < entries.length(); i++) {
				if (value.equalsIgnoreCase(entries.getString(i))) {
					return true;
				}
			}
			return false;
		}
		return field != null && value.equalsIgnoreCase(field.toString());
	}

	private JSONObject detail(Map<String, String> query) throws JSONException {
		boolean divisionKnown = false;
		for (int i = 0; i < shipments.length(); i++) {
			JSONObject shipment = shipments.getJSONObject(i);
			if (shipment.getString("operationalDivision").equals(query.get("operationalDivision"))) {
				divisionKnown = true;
				if (shipment.getString("trackAndTraceNumber").equals(query.get("trackAndTraceNumber"))) {
					return new JSONObject(shipment.getJSONObject("detail").toString())
							.put("processingError", false).put("trackAndTraceNumberNotFound", false);
				}
			}
		}
		return new JSONObject().put("processingError", !divisionKnown).put("trackAndTraceNumberNotFound", divisionKnown);
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				query.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}
}
