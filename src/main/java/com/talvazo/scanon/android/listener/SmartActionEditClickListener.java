/*
 * Edit-mode version of the smart-action button listener. It opens an ActionDialogFactory dialog
 * for the action's "type" instead of executing the action. The dialog is shown on the context's
 * fragment manager, so init must supply an Activity.
 */
package com.talvazo.scanon.android.listener;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvazo.scanon.android.action.edit.ActionDialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartActionEditClickListener extends SmartActionClickListener {
   private Context context;
   private JSONObject actionSet;
   private JSONObject action;
   private final static String logTag = SmartActionEditClickListener.class.getSimpleName();

   @Override
   public void init(Context context, JSONObject actionSet, JSONObject action) {
      this.context = context;
      this.actionSet = actionSet;
      this.action = action;
   }

   @Override
   public void onClick(View view) {
      try {
         // Only the nested "action" object is needed here; the action set passed to init plays no
         // part in editing.
         JSONObject smartAction = action.getJSONObject("action");
         String actionType = smartAction.getString("type");

         Log.d(logTag, "OnItemClick(). Invoking ActionEditHandler.");
         DialogFragment dialog = ActionDialogFactory.create(actionType, smartAction, context);

         dialog.show(((Activity)context).getFragmentManager(), "Edit");

      } catch (JSONException e) {
         Log.e(logTag, "Exception", e);
         Toast.makeText(context, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG).show();
      }
   }
}
