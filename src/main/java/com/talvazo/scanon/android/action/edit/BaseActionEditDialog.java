/*
 * Base dialog fragment for editing a single action. onCreateDialog builds a full-screen white
 * Dialog and keeps it in a field, onCreateView inflates the shared edit layout and wires cancel
 * and save to the listener classes, and onActivityCreated sets the title from the action JSON.
 * Callers must set the context and data before the fragment is shown, since both are read in these
 * callbacks. Subclasses override save to collect fields and call sendRequest, which posts them and
 * passes the reply to the save and error listeners.
 */
package com.talvazo.scanon.android.action.edit;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.Validator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActionEditDialog extends DialogFragment {
	static final String TAG = BaseActionEditDialog.class.getSimpleName();

	protected View view;
	protected Context context;
	protected JSONObject data;
	protected ProgressDialog progressDialog;
	/**
	 * Kept from onCreateDialog so setDialogTitle can change its title; it is null before that
	 * callback runs.
	 */
	protected Dialog dialog;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dialog_action_edit, container, false);
        
        Button cancelButton = (Button) view.findViewById(R.id.btn_f_action_edit_cancel);
        cancelButton.setOnClickListener(new ActionEditCancelListener(this));
        
        Button saveButton = (Button) view.findViewById(R.id.btn_f_action_edit_save);
        saveButton.setOnClickListener(new ActionEditSaveClickListener(this));
        
        return view;
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
        	// Replaces the Edit Action title set in onCreateDialog; an action without a title
        	// keeps it, because the exception is only printed.
        	setDialogTitle(data.getString("title"));
        } catch (JSONException e) {
			e.printStackTrace();
		}
  	}
	
    /**
     * Does nothing here, so a save click on a dialog type that does not override it sends no
     * request.
     */
    public void save() {
		// Nothing to do
	}
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    
	    RelativeLayout rl = new RelativeLayout(getActivity());
	    rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    dialog = new Dialog(getActivity());
		dialog.setTitle("Edit Action");	
		dialog.setContentView(rl);	
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    return dialog;
	}
    
	public void setContext(Context context){
		this.context = context;
	}

	public void setData(JSONObject data){
		this.data = data;
	}
	
	/**
	 * Always passes here; subclasses override it to block sending with their own checks.
	 */
	protected boolean isValid(){
		return true;
	}
	
	protected void setDialogTitle(CharSequence title){
		dialog.setTitle(title);
	}
	
	protected void sendRequest(Map params, String title, String description){
		
		// Nothing is sent and no progress dialog appears when validation fails; any message comes
		// from the isValid override.
		if (isValid()){

		
			String url = ApiUrls.editActionUrl(context);
			HeaderParamsRequest request = new HeaderParamsRequest(Method.POST, url,
				new ActionEditSaveResponseListener(this),
				new ActionEditErrorListener(this),
				params, Validator.buildDefaultParams(context));
			request.setShouldCache(false);				
			// 10 second initial timeout with one retry.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
			// Each save builds a new request queue from the stored context rather than sharing
			// one.
			Volley.newRequestQueue(context).add(request);		
			
			// Shown after queuing; the response and error listeners dismiss it through this field.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

	}
}
