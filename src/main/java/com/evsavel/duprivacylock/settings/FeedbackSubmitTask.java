/*
 * Worker-thread body for one feedback submission: run calls postFeedback, parses the reply as JSON
 * and posts it to the activity's resultHandler as message 0x6663.
 */
package com.evsavel.duprivacylock.settings;

import org.json.JSONObject;

final class FeedbackSubmitTask implements Runnable {
        private FeedbackActivity activity;
        private String content;
        private String contact;

        FeedbackSubmitTask(FeedbackActivity act, String content, String contact) {
            this.activity = act;
            this.content = content;
            this.contact = contact;
        }

        @Override
        public final void run() {
            try {
                // A null or non-JSON reply throws here and is only logged, so no message is sent.
                JSONObject json = new JSONObject(this.activity.postFeedback(this.content, this.contact));
                activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(
                	0x6663, json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
