package com.obvoria.shpandapp.ws;

import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.obvoria.shpandapp.Const;
import com.obvoria.shpandapp.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Webservice access client
 * Builds the url to reach the shipment webservice and deals
 * with the webservice request and filtering the corresponding
 * web service response.
 */
public class WsClient {
    /** Object on which is operated, allowing just one instance */
    private static WsClient instance;

    /** HttpGet method which is used to request the webservice*/
    private HttpGet httpGet;

    /** The information about the running device */
    private String uaInfo;

    /** Client used to make the webservice http request */
    private DefaultHttpClient httpClient;

    /** Private constructor not allowing instantiation */
    private WsClient() {}

    /**
     * If instance is null, creates a new one. Always returns the instance itself.
     *
     * @return WS instance
     */
    public static synchronized WsClient getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new WsClient();
        }
        return instance;
    }

    /**
     * If httpClient is null, creates a new one provides with Parameter.
     * Returns the HttpClient instance
     *
     * @return httpClient
     */
    private HttpClient getHttpClient() {
        // The client is created once and reused for every request made through this singleton.
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();
            final HttpParams params = httpClient.getParams();
            // Connect and socket read timeouts are both 10 000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 10*1000);
            HttpConnectionParams.setSoTimeout(params, 10*1000);
        }
        return httpClient;
    }

    /**
     * Creates a new if not exists and initializes httpGet with string url.
     * Return httpGet
     *
     * @param uri url element to search for uri
     * @return HttpGet as the uri argument initialized.
     * @throws IOException if uri is not a valid URI
     */
    private HttpGet getHttpGet(String uri) throws IOException {
        // One HttpGet is shared by all calls, so each request overwrites the URI of the previous
        // one.
        if (httpGet == null) {
            httpGet = new HttpGet();
        }
        try {
            this.httpGet.setURI(new URI(uri));
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage());
        }
        return httpGet;
    }

    /**
     * Requests a list of shipment information defined by searchValue. Results will be either in format
     * of ShipmentInformation type or ShipmentInformationList type object depending on the isScanned
     * value. Builds an URL which will be used to parse the response
     *
     * @param searchValue string with the value to use as search argument
     * @param manager used to get the device info
     * @param isScanned boolean with the value of response type expected
     * @return The string server response
     */
    public String getShipmentList(String searchValue, WindowManager manager, boolean isScanned) {
        String searchValueConverted = convertURL(searchValue);
        // The user agent text contains spaces, ":" and "||", so it is encoded like the search
        // value.
        String userAgentInfo = convertURL(getUserAgentInfo(manager));
        String isScannedString = "&isScanned="+isScanned;
        // The method path and the first parameter share this string. It must stay first in the URL
        // to carry the "?".
        String locale = Const.SHIPMENT_LIST_URI + Locale.getDefault().getLanguage();
        String searchVal = "&searchValue="+searchValueConverted;
        String ua = "&ua=" + userAgentInfo;
        String url = Const.SHP_SERVICE_URI + locale + searchVal + ua + isScannedString + Const.JSON_URI;

        return getJsonString(url);
    }

    /**
     * Requests a list of shipment detail defined by operational division and track and trace number .
     * Builds an URL which will be used to parse the response
     *
     * @param operationalDivision string value to use as division argument
     * @param trackAndTraceNumber string with the value to use as tracking number argument
     * @param manager used to get the device info
     * @param searchValue not used
     * @return the string server response of the shipment detail
     */
    public String getShipmentDetail(String operationalDivision, String trackAndTraceNumber,WindowManager manager, String searchValue) {
       String userAgentInfo = convertURL(getUserAgentInfo(manager));
        String locale = Const.SHIPMENT_DETAIL_URI + Locale.getDefault().getLanguage();
        String division = "&operationalDivision=" + convertURL(operationalDivision);
        String trackingNumber = "&trackAndTraceNumber=" + convertURL(trackAndTraceNumber);
        String ua = "&ua=" + userAgentInfo;
        // Detail requests always send an empty searchValue parameter.
        String emptySearchVal = "&searchValue="+convertURL("");
        String url = Const.SHP_SERVICE_URI + locale + division + trackingNumber + ua + emptySearchVal + Const.JSON_URI;

        return getJsonString(url);
    }

    /**
     * Creates a string describing properties of the device. This will be sent along requests
     * in a parameter called "ua"
     *
     * @param manager to get orientation
     * @return Returns a string describing the user agent
     */
    public String getUserAgentInfo(WindowManager manager) {
        StringBuilder userAgentInfo = new StringBuilder();

        // Both branches end with the rotation appended below, so the built text must end with
        // "orientation: ".
        if (uaInfo == null) {
            userAgentInfo.append("platform: ");
            userAgentInfo.append(Build.DEVICE);
            userAgentInfo.append(" " + Build.MODEL);

            // contains for example Android 4.2.2
            userAgentInfo.append("||os: Android ");
            userAgentInfo.append(Build.VERSION.RELEASE);

            Point screenSize = new Point();
            // get screensize
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                screenSize.y = manager.getDefaultDisplay().getHeight();
                screenSize.x = manager.getDefaultDisplay().getWidth();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
                manager.getDefaultDisplay().getSize(screenSize);
            }

            userAgentInfo.append("||screenHeight: ");
            userAgentInfo.append(String.valueOf(screenSize.y));

            userAgentInfo.append("||screenWidth: ");
            userAgentInfo.append(String.valueOf(screenSize.x));

            userAgentInfo.append("||language: ");
            userAgentInfo.append(Locale.getDefault().getLanguage());
            userAgentInfo.append("||orientation: ");
        } else {
            userAgentInfo.append(uaInfo);
        }

        // The rotation is read on every call because it changes as the device turns. The value is
        // a Surface rotation constant from 0 to 3.
        userAgentInfo.append(String.valueOf(
                manager.getDefaultDisplay().getRotation()));
        return userAgentInfo.toString();
    }

    /**
     * Converts an url string encoding it, and switching "+" for "%20"
     *
     * @param url original
     * @return converted url to string
     */
    private String convertURL(String url) {
        String webServerURL = null;
        try {
            // URLEncoder turns spaces into "+", and those are swapped for "%20". A literal "+" is
            // already "%2B" by then, so it is not affected. For example, "AB 12+3" becomes
            // "AB%2012%2B3".
            webServerURL = URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return webServerURL;
    }

    /**
     * Requests the given url and returns the response body.
     *
     * @param uri url to request
     * @return web service response, "" on a non-OK status, "TimeOut" on a timeout or "Error" on other failures
     */
    private String getJsonString(String uri) {

        // The result stays "Error" when a ClientProtocolException or another IOException is
        // thrown.
        String webAskResult = "Error";

        // Create a response handler
        ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
            @Override
            public String handleResponse(final HttpResponse httpResponse) throws IOException {
                // Ensure the answer was successfull and we received something
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    final HttpEntity entity = httpResponse.getEntity();

                    return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
                } else {
                    System.out.println(R.string.msg_no_connection);
                    return "";
                }
            }
        };


        // Start the connection
        try {
            webAskResult = getHttpClient().execute(getHttpGet(uri), responseHandler);
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
        }
        catch (SocketTimeoutException e) {
            webAskResult = "TimeOut";
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return webAskResult;
    }
}
