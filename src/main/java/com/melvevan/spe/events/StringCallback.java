/*
 * Receives the downloaded body from StringFetchTask on the UI thread.
 */
package com.melvevan.spe.events;

public interface StringCallback {
    void onResult(String content);
}
