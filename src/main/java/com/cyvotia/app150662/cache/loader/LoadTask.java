/*
 * Runs one queued load in the AsyncTask background: the loadable's load is called, its result
 * stored on it and passed to onComplete there, then to onSuccess on the main thread through
 * onPostExecute.
 */
package com.cyvotia.app150662.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app150662.error.ErrorReporter;

public final class LoadTask extends AsyncTask
{
    private LoadRequest request;

    public LoadTask()
    {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return load((LoadRequest[])params);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // A cancelled AsyncTask never reaches onPostExecute, so cancelCurrent suppresses
        // onSuccess.
        if (request != null && request.getListener() != null)
        {
            request.getListener().onSuccess(request.getPersistable(), (Integer)obj);
        }
    }

    private Integer load(LoadRequest requests[])
    {
        try
        {
            request = requests[0];
            int result = request.getPersistable().load(request.getContext(), request.getListener());
            request.getPersistable().setResult(result);
            if (request.getListener() != null)
                request.getListener().onComplete(request.getPersistable(), result);
            return Integer.valueOf(result);
        } catch (Exception exception)
        {
            ErrorReporter.report(exception);
        }
        // When the loadable's load throws, this code still reaches onSuccess, since request was
        // set before the call.
        return Integer.valueOf(0x10000100);
    }
}
