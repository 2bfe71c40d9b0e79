/*
 * Edit dialog for a phone-call action. After the base class sets the title, onActivityCreated
 * binds the inputs, labels the data field Number with a phone keyboard and fills them from the
 * action JSON. save sends id, type CALL, title, number, active and visibility through the
 * inherited sendRequest, which first runs the isValid override here.
 */
package com.talvazo.scanon.android.action.edit;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallActionEditDialog extends BaseActionEditDialog {

	private static final String TAG = CallActionEditDialog.class.getSimpleName();
	
	private EditText titleField;
	private EditText numberField;
	private CheckBox activeBox;
	private CheckBox visibilityBox;
	private TextView label;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
 
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
        	 
             label = (TextView)view.findViewById(R.id.tv_f_action_edit_data);    
             titleField = (EditText)view.findViewById(R.id.et_f_action_edit_title);    
             numberField = (EditText)view.findViewById(R.id.et_f_action_edit_data);
             activeBox = (CheckBox)view.findViewById(R.id.chk_f_action_edit_isactive);
             visibilityBox = (CheckBox)view.findViewById(R.id.chk_f_action_edit_visibility);                
        	
			JSONObject actionData;
			// Throws when the action has no data object; the catch prints it and the fields below
			// stay unfilled.
			actionData = data.getJSONObject("data");
            label.setText("Number");
        	// Sets a phone-number keyboard for this dialog, since the layout's data field is
        	// shared with other action types.
        	numberField.setInputType(InputType.TYPE_CLASS_PHONE);
    		titleField.setText(data.has("title") ? data.getString("title") : "");
    		numberField.setText(actionData.has("number")? actionData.getString("number") : "");
             activeBox.setChecked(data.has("active")? data.getBoolean("active") : false);
             // Checked means any visibility other than PUBLIC; save writes it back as PRIVATE or
             // PUBLIC.
             visibilityBox.setChecked(data.has("visibility")? !data.getString("visibility").equals("PUBLIC") : false);

        } catch (Exception e) {
			e.printStackTrace();
		}
        
     }
	
    @Override
    public void save() {
		try {
			// A missing id throws here, so no request is sent.
			long id = data.getLong("id");
			Map params = new HashMap();
			params.put("id", String.valueOf(id));
			params.put("type", "CALL");
			params.put("title", titleField.getText().toString());
			params.put("actionData.number", numberField.getText().toString());
			params.put("active", activeBox.isChecked()?"true":"false");
			params.put("visibility", visibilityBox.isChecked()? "PRIVATE": "PUBLIC");
			
			sendRequest(params, titleField.getText().toString(), numberField.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
        
		
	}
    
    /**
     * Inactive actions skip all checks, so any title or number is sent when active is unchecked.
     * An active one needs an alphanumeric title first, then a number that Validator.isPhone
     * accepts; only the first failing check shows a toast.
     */
    @Override
    protected boolean isValid(){
    	boolean valid = true;		
		if (activeBox.isChecked()){             
			if (!Validator.isAlphanumeric(titleField.getText())){
				Toast.makeText(context, "Please enter valid title.", Toast.LENGTH_LONG).show();
				valid = false;
			}else{
				valid = Validator.isPhone(numberField.getText());
				if (!valid){
					Toast.makeText(context, "Please enter valid phone number.", Toast.LENGTH_LONG).show();
					valid = false;
				}						
			}				
		}
		return valid;
    }
}
