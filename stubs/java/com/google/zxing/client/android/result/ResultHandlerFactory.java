/*
 * Stand-in for the ZXing Android client's result.ResultHandlerFactory (com.google.zxing.client.android),
 * which no registry serves. A small replacement written from this app's calls, not the library.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;

/**
 * Picks the handler for a decoded result, parsed with zxing core's ResultParser.
 */
public final class ResultHandlerFactory {

  private ResultHandlerFactory() {
  }

  public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
    ParsedResult parsed = ResultParser.parseResult(rawResult);
    // Unlike ZXing, only links get a dedicated handler here.
    if (parsed.getType() == ParsedResultType.URI) {
      return new URIResultHandler(activity, (URIParsedResult) parsed);
    }
    return new ResultHandler(activity, parsed);
  }
}
