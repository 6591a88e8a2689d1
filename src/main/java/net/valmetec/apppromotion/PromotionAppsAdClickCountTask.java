/*
 * Sends one ad-click record to a counter service in the background. doInBackground hands the first
 * entity to postData, which form-encodes four of its fields into an HTTP POST, executes it and
 * reads the reply through inputStreamToString, whose text is then discarded. Network and protocol
 * errors are only printed, so callers learn nothing of failure.
 */
package net.valmetec.apppromotion;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PromotionAppsAdClickCountTask extends
		AsyncTask<PromotionAppsAdClickCountTaskEntity, Integer, Double> {

	@Override
	protected Double doInBackground(
			PromotionAppsAdClickCountTaskEntity... promotionAppsAdClickCountTaskEntity) {
		// Only the first argument is posted; further entities passed to execute are ignored.
		postData(promotionAppsAdClickCountTaskEntity[0]);
		// The result stays null, so onPostExecute always receives null.
		return null;
	}

	protected void onProgressUpdate(Integer... progress) {
	}

	protected void onPostExecute(Double result) {
	}
	
	public void postData(PromotionAppsAdClickCountTaskEntity promotionAppsAdClickCountTaskEntity) {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// The endpoint comes from the counter.service.url system property, falling back to the
		// built-in default when it is unset.
		HttpPost httppost = new HttpPost(System.getProperty("counter.service.url",
				"https://service.example/php/web/CounterService.php"));

		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("appName",promotionAppsAdClickCountTaskEntity.get_appName()));
			nameValuePairs.add(new BasicNameValuePair("adAppName",promotionAppsAdClickCountTaskEntity.get_adAppName()));
			nameValuePairs.add(new BasicNameValuePair("adType",promotionAppsAdClickCountTaskEntity.get_adType()));
			nameValuePairs.add(new BasicNameValuePair("appPlatform",promotionAppsAdClickCountTaskEntity.get_platform()));
			// The four pairs become a URL-encoded form body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP POST Respond
			HttpResponse response = httpclient.execute(httppost);
			inputStreamToString(response.getEntity().getContent()).toString();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins every line without separators, so line breaks in the reply are lost; a read error
	 * stops reading and returns what was gathered so far.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Return full string
		return total;
	}

}
