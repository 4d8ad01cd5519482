/*
 * Body factory that reports copy progress while body data is written. copyData wraps the output in
 * a counting stream and starts a timer that sends the running byte count to the ProgressListener
 * every 50 ms until the copy finishes or fails.
 */
package com.melletix.k9.controller;

import com.melletix.k9.mail.DefaultBodyFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.output.CountingOutputStream;

class ProgressBodyFactory extends DefaultBodyFactory {
    private final ProgressBodyFactory.ProgressListener progressListener;


    public ProgressBodyFactory(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void copyData(InputStream input, OutputStream output) throws IOException {
        Timer timer = new Timer();
        try (CountingOutputStream countingOutputStream = new CountingOutputStream(output)) {
            // A delay of 0 makes the first report run at once. Later reports follow every 50 ms on
            // the timer's own thread, not on the copying thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    progressListener.updateProgress(countingOutputStream.getCount());
                }
            }, 0L, 50L);

            super.copyData(input, countingOutputStream);
        } finally {
            // Cancelling in finally stops the timer even when the copy throws; without it the task
            // would keep reporting forever.
            timer.cancel();
        }
    }

    public interface ProgressListener {
        void updateProgress(int progress);
    }
}
