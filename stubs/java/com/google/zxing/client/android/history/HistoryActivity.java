/*
 * Stand-in for the ZXing Android client's history.HistoryActivity (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.scanon.android.model.ScanMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the history, newest first; a tap opens the entry the way an app tile does.
 */
public class HistoryActivity extends Activity implements AdapterView.OnItemClickListener {

  private final List<HistoryItem> items = new ArrayList<HistoryItem>();
  private ArrayAdapter<String> adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ListView list = new ListView(this);
    adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    setContentView(list);
  }

  @Override
  protected void onResume() {
    super.onResume();
    items.clear();
    items.addAll(new HistoryManager(this).buildHistoryItems());
    adapter.clear();
    for (HistoryItem item : items) {
      String display = item.getDisplay();
      adapter.add(display != null && display.length() > 0 ? display : item.getResult().getText());
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Result result = items.get(position).getResult();
    new com.talvazo.scanon.android.result.ResultHandler(this).handleResult(result,
        ResultHandlerFactory.makeResultHandler(this, result), null, null, ScanMode.HISTORY);
  }
}
