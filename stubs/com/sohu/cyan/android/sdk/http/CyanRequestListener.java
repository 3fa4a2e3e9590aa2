package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

/** Stand-in for the hosted comment service's client: the answer to a request, on the main thread. */
public interface CyanRequestListener {

    void onRequestSucceeded(Object response);

    void onRequestFailed(CyanException error);
}
