/*
 * Handles a tap on an action row in a header-topped list by opening an edit dialog instead of
 * running the action. The row's JSON "action" object and its "type" pick the dialog through
 * ActionDialogFactory. The dialog is shown on the fragment manager of the context set through
 * setContext, so that context must be an Activity. Bad JSON shows a toast.
 */
package com.talvazo.scanon.android.listener;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.talvazo.scanon.android.action.edit.ActionDialogFactory;
import com.talvazo.scanon.android.adapter.ActionListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionEditItemClickListener extends ActionItemClickListener {
   private Context context;
   private JSONObject actionSet;
   private final static String logTag = ActionEditItemClickListener.class.getSimpleName();

   @Override
   public void setContext(Context context) {
      this.context = context;
   }
   @Override
   public void setActionSet(JSONObject actionSet) {
      this.actionSet = actionSet;
   }

   @Override
   public void onItemClick(AdapterView adapterView, View view, int index, long rowId) {
      // The list is expected to carry a header, so its adapter is a HeaderViewListAdapter wrapping
      // the ActionListAdapter; any other adapter fails these casts.
      HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter)adapterView.getAdapter();
      ActionListAdapter adapter = (ActionListAdapter)headerAdapter.getWrappedAdapter(); // Listview adapter
      // List positions count the header as 0, so one is subtracted to index the wrapped adapter:
      // tapping position 3 edits item 2, and tapping the header gives -1 and returns.
      index--;
      if(index==-1) return;
      JSONObject item = (JSONObject) adapter.getItem(index);
      try {
         JSONObject action = item.getJSONObject("action");
         String actionType = action.getString("type");

         Log.d(logTag, "OnItemClick(). Invoking ActionEditHandler.");
         // The whole action object, not just its data, is passed so the dialog can edit every
         // field.
         DialogFragment dialog = ActionDialogFactory.create(actionType, action, context);

			// The cast requires the context from setContext to be an Activity; "Edit" is the
			// fragment tag.
			dialog.show(((Activity)context).getFragmentManager(), "Edit");

      } catch (JSONException e) {
         Log.e(logTag, "Exception", e);
         Toast.makeText(context, "Unable to process your request. Please re-launch.", Toast.LENGTH_LONG).show();
      }
   }

}
