/*
 * Imports action sets into the scan history, first from a bundled JSON file and then, on request,
 * from linked sets fetched over the network. importActionSets walks the "actionSets" array and
 * stores each set as a QR history item whose details hold the set's JSON. It skips any code
 * already stored with details. When loadExtra is true, each newly stored set's "linkedActionSets"
 * metadata triggers a GET. The GET's response is imported again with loadExtra false, so links are
 * followed one level deep.
 */
package com.talvazo.scanon.android.startup;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.ExtraParamsRequest;
import com.talvazo.scanon.android.util.NetworkUtils;
import com.talvazo.scanon.android.util.Validator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultAppsInstaller {
   private Context context;
   final static String logTag = DefaultAppsInstaller.class.getSimpleName();
	
	public DefaultAppsInstaller(Context context) {
		this.context = context;
	}
		
	public void installDefaultApps() {
		// The bundled file is imported with loadExtra false, so no network request is made at
		// install time.
		String json = NetworkUtils.readJsonFile(context, "json/default-apps.json");
      importActionSets(json, false);
	}
	
	public void loadLinkedActionSets(JSONObject actionSet, boolean overwrite) {
		try {
			JSONObject metaData = null;
			// metaData is stored as a JSON string, not a nested object, so it is parsed
			// separately; a missing, blank or unparsable value quietly ends the load.
			if (actionSet.has("metaData")) {
				metaData = new JSONObject(actionSet.getString("metaData"));
			}
			if (metaData == null) return;
			String linkedActionSets = null;
			if (metaData.has("linkedActionSets")) {
				linkedActionSets = metaData.getString("linkedActionSets");
			}
			if (linkedActionSets == null) return;
			if (linkedActionSets.trim().isEmpty()) return;

         String url = ApiUrls.buildCodesUrl(context, linkedActionSets);
         
         ExtraParamsRequest request = new ExtraParamsRequest(
            Request.Method.GET,
            url,
            new DefaultAppsSuccessListener(this),
            new DefaultAppsErrorListener(this), Validator.buildParams(context, true));

         // Caching is off and the retry policy allows a 10 s timeout, one retry and a backoff
         // multiplier of 1.
         request.setShouldCache(false);
         request.setRetryPolicy(new DefaultRetryPolicy(
           10000,
           1,
           1));
         // A fresh request queue is created for every linked-set load.
         Volley.newRequestQueue(context).add(request);
		} catch (JSONException e) {
		}
	}

   public void importActionSets(String json, boolean loadExtra) {
      try {
         // A JSON error stops the loop, but sets imported before the bad element stay in history.
         JSONObject results = new JSONObject(json);
         JSONArray array = results.getJSONArray("actionSets");
         for(int i=0; i<array.length();i++) {
            JSONObject actionSet = array.getJSONObject(i);
            importActionSet(actionSet, loadExtra);
         }
      } catch (JSONException e) {
      }
   }

   /**
    * If actionSet.id is missing, actionSetId stays null and is still passed on to buildShortUrl.
    */
   public void importActionSet(JSONObject actionSet, boolean loadExtra) {
      JSONObject content = null;
      String actionSetId = null;
      try {

         content = actionSet.getJSONObject("actionSet");
         actionSetId = content.getString("id");

      } catch (JSONException e) {
         // Ignore
      }

      // The history key is the short URL built from the set id, so a set with the same id maps to
      // the same entry.
      String code = Validator.buildShortUrl(actionSetId, false);
      // Check if the link already exists.
      com.google.zxing.client.android.history.HistoryManager historyManager = new com.google.zxing.client.android.history.HistoryManager(context);
      com.google.zxing.client.android.history.HistoryItem item = historyManager.buildHistoryItem(code);
      Result result = null;
      if (item != null) {
         result = item.getResult();
      }
      // An entry counts as present only if it has both a result and details; otherwise it is added
      // or re-added, which also keeps one set from being imported twice.
      if (item == null ||
          result == null ||
          item.getDetails() == null) {
         historyManager.addHistoryItem(
            new Result(code, null, null, BarcodeFormat.QR_CODE),
            null,
            true);
         // The full outer set JSON, not just its inner "actionSet", is stored as the item's
         // details.
         historyManager.addHistoryItemDetails(code, actionSet.toString());
         if (loadExtra) {
            // Only the inner "actionSet" object carries the metaData read by loadLinkedActionSets.
            loadLinkedActionSets(content, loadExtra);
         }
      }
   }
}
