/*
 * Holds one OkHttpClient with 60-second call and read timeouts for the whole process; the nested
 * holder creates it lazily, on the first getInstance call, through class initialization.
 */
package com.evnoto.cardbook.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {
  private OkHttpClient client;

  private OkHttpManager() {
    client = new OkHttpClient.Builder().callTimeout(60000, TimeUnit.MILLISECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).build();
  }

  private static class OkHttpManagerHolder{
    private static OkHttpManager instance = new OkHttpManager();
  }

  public OkHttpClient getClient() {
    return client;
  }

  public static OkHttpManager getInstance(){
    return OkHttpManagerHolder.instance;
  }
}
