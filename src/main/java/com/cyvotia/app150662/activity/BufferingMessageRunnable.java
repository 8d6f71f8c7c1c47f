/*
 * Sets the video progress dialog's message to a buffering line, formatting the percentage with the
 * activity's percentFormat; it is meant to run on the UI thread.
 */
package com.cyvotia.app150662.activity;

final class BufferingMessageRunnable implements Runnable{
	private VideoProgressListener listener;
	private float percent;
	BufferingMessageRunnable(VideoProgressListener listener, float percent){
		this.listener = listener;
		this.percent = percent;
	}
	@Override
	public final void run(){
		listener.owner.progressDialog.setMessage("Buffering... " + listener.owner.activity.percentFormat.format(percent) + "%");
	}
}
