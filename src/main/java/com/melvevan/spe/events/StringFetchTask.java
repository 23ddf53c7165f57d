/*
 * Downloads text over HTTP off the UI thread and hands it to a StringCallback. A caller sets the
 * callback, then calls execute with the URL as the first argument. doInBackground passes the URL
 * to download, which reads the whole response body line by line through readStream. onPostExecute
 * forwards the string to the callback back on the UI thread.
 */
package com.melvevan.spe.events;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StringFetchTask extends AsyncTask {

    Context context;
    StringCallback callback;

    public StringFetchTask(Context context){
        this.context = context;
    }

    /**
     * Appends a newline after every line, so lines "a" and "b" become "a\nb\n"; a read error keeps
     * what was read so far, and the stream is closed either way.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // downloads the given url and returns its body, or an empty string on failure
    protected String download(String... param) {
        // Only the first argument is used, and any exception yields this empty string, so callers
        // cannot tell a failed request from an empty body.
        String result = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(param[0]);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            result = readStream(stream);
        } catch (Exception err) {
            return result;
        }
        return result;
   }

    public void setCallback(StringCallback callback){
        this.callback = callback;
    }

    protected void notifyResult(String content){
        super.onPostExecute(content);
        // A result that arrives before setCallback has been called is dropped.
        if(callback != null) {
            callback.onResult(content);
        }
    }


    @Override
    protected Object doInBackground(Object[] praams) {
        return this.download((String) praams[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.notifyResult((String)o);
    }
}
