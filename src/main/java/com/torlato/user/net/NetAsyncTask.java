/*
 * Adds nothing to Android's AsyncTask; subclasses define all the work.
 */
package com.torlato.user.net;

import android.os.AsyncTask;

public abstract class NetAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

}
