/*
 * Dialog fragment for editing an action set's title and description. Like the action edit dialog
 * it builds a full-screen white Dialog, inflates its own layout with cancel and save wired to the
 * action set listener classes, and fills the fields from the JSON given through setData once the
 * activity exists. save reads the two fields back together with the set's id. sendRequest posts
 * them only if isValid accepts the text, and shows a progress dialog that the listeners later
 * dismiss.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.ApiUrls;
import com.talvazo.scanon.android.util.HeaderParamsRequest;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActionSetEditDialog extends DialogFragment {
	static final String TAG = BaseActionSetEditDialog.class.getSimpleName();

	protected View view;
	protected Context context;
	protected JSONObject data;
	protected ProgressDialog progressDialog;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dialog_as_edit, container, false);
        
        Button cancelButton = (Button) view.findViewById(R.id.btn_f_as_edit_cancel);
        cancelButton.setOnClickListener(new ActionSetCancelListener(this));
        
        Button saveButton = (Button) view.findViewById(R.id.btn_f_as_edit_save);
        saveButton.setOnClickListener(new ActionSetSaveClickListener(this));
        
        return view;
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
        EditText titleEditText = (EditText)view.findViewById(R.id.et_f_as_edit_title);    
        EditText descriptionEditText = (EditText)view.findViewById(R.id.et_f_as_edit_description);                
		// A title is required here; if it is missing the exception also skips the description,
		// leaving both fields empty.
		titleEditText.setText(data.getString("title"));
		descriptionEditText.setText(data.has("description")? data.getString("description"): "");
        }catch (Exception e) {
			e.printStackTrace();
		}
		
  	}
	
    public void save() {
		try {
			// Read first, so a missing id throws before any parameters are built and no request is
			// sent.
			long id = data.getLong("id");
	        EditText titleEditText = (EditText)view.findViewById(R.id.et_f_as_edit_title);    
	        EditText descriptionEditText = (EditText)view.findViewById(R.id.et_f_as_edit_description);                
			Map params = new HashMap();
			// All form values are strings, so the numeric id is converted here.
			params.put("id", String.valueOf(id));
			params.put("title", titleEditText.getText().toString());
			params.put("description", descriptionEditText.getText().toString());
			
			sendRequest(params, titleEditText.getText().toString(), descriptionEditText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    
	    RelativeLayout rl = new RelativeLayout(getActivity());
	    rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    // Kept local, unlike the action edit base, so the title set here is not changed later.
	    Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("Edit Details");	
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
	 * Checks the title first and checks the description only if the title passes, so at most one
	 * toast appears per save attempt. Each field is looked up again from the view rather than
	 * cached.
	 */
	protected boolean isValid(){
		boolean valid = true;
		
        EditText titleEditText = (EditText)view.findViewById(R.id.et_f_as_edit_title); 
        if(!Validator.isAlphanumeric(titleEditText.getText())){
        	Toast.makeText(context, "Please enter valid title. Special characters are not allowed.", Toast.LENGTH_LONG).show();
        	valid = false;
        } else {
            EditText descriptionEditText = (EditText)view.findViewById(R.id.et_f_as_edit_description);                
            if(!Validator.isSafeText(descriptionEditText.getText())){
            	Toast.makeText(context, "Please enter valid description. Special characters are not allowed.", Toast.LENGTH_LONG).show();
            	valid = false;
            }
        }
		return valid;
	}
	
	protected void sendRequest(Map params, String title, String description){
		
		if (isValid()){

		
			// Posts to the action set edit endpoint, not the single action one.
			String url = ApiUrls.editActionSetUrl(context);
			HeaderParamsRequest request = new HeaderParamsRequest(Method.POST, url,
				new ActionSetSaveResponseListener(this),
				new ActionSetErrorListener(this),
				params, Validator.buildDefaultParams(context));
			request.setShouldCache(false);				
			// 10 second initial timeout with one retry, as in the action edit dialog.
			request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
			Volley.newRequestQueue(context).add(request);		
			
			// Shown only after a valid request is queued; the action set response or error
			// listener dismisses it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}

	}
}
