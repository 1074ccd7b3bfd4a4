// Stand-in for the Alibaba NLS speech transcriber (com.alibaba.idst.util.SpeechTranscriber): no
// recognition service behind it, so no sentence is ever recognised. start reports the task started
// to its callback (or failed without a token), stop reports it completed and the channel closed;
// audio is taken while started. Status 0 is success.
package com.alibaba.idst.util;

import android.text.TextUtils;

import java.util.UUID;

public class SpeechTranscriber {

    private final SpeechTranscriberCallback callback;
    private String token;
    private String appkey;
    private boolean intermediateResult;
    private boolean punctuationPrediction;
    private boolean inverseTextNormalization;
    private String taskId;
    private boolean started;

    SpeechTranscriber(SpeechTranscriberCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void enableIntermediateResult(boolean enable) {
        intermediateResult = enable;
    }

    public void enablePunctuationPrediction(boolean enable) {
        punctuationPrediction = enable;
    }

    public void enableInverseTextNormalization(boolean enable) {
        inverseTextNormalization = enable;
    }

    public int start() {
        taskId = UUID.randomUUID().toString().replace("-", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(appkey)) {
            callback.onTaskFailed(taskId, -1);
            return -1;
        }
        started = true;
        callback.onTranscriptionStarted(taskId, 0);
        return 0;
    }

    public int sendAudio(byte[] data, int length) {
        return started ? length : -1;
    }

    public int stop() {
        if (!started) {
            return -1;
        }
        started = false;
        callback.onTranscriptionCompleted(taskId, 0);
        callback.onChannelClosed(taskId, 0);
        return 0;
    }
}
