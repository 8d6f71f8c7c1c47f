/*
 * Passes a FeedLoadTask's progress messages on to that task's listener and records errors on the
 * task; success and completion calls are dropped because the task reports those itself.
 */
package com.cyvotia.app150662.data;

import com.cyvotia.app150662.task.ResultCallback;

final class ProgressForwarder implements ResultCallback {
    private FeedLoadTask task;

    ProgressForwarder(FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object data, Integer status) {

    }

    @Override
    public final void onComplete(Object data, Integer status) {

    }

    @Override
    public final void onMessage(String message) {
        task.listener.onMessage(message);
    }

    @Override
    public final void onError(Exception error, Integer status) {
        // Recording the error makes fetchFeed skip its failure onComplete and lets onPostExecute
        // call onError.
        task.error = error;
    }
}
