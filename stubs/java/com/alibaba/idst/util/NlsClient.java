// Stand-in for the Alibaba NLS client (com.alibaba.idst.util.NlsClient): makes transcribers.
package com.alibaba.idst.util;

public class NlsClient {

    private boolean released;

    public SpeechTranscriber createTranscriberRequest(SpeechTranscriberCallback callback) {
        return new SpeechTranscriber(callback);
    }

    public void release() {
        released = true;
    }
}
