/*
 * Converts a raw PCM recording into a WAV-shaped file and creates audio files under external
 * storage. pcmToWav first writes a 44-byte header block through writeWavHeader. It then streams
 * the PCM bytes behind that block in chunks sized by AudioRecord's minimum buffer for 16 kHz,
 * 16-bit mono. The sample-rate, format and channel fields feed both the buffer size and the
 * byte-rate arithmetic, so changing one changes the other.
 */
package com.lormedex.feizao.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AudioFileUtils {

    //采样频率，类似于照片的清晰度，决定录制出的音频文件所占内存大小。
    private int sampleRate = 16000;
    // 采样精度，就16，差别不大。可选AudioFormat.ENCODING_PCM_8BIT
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    //单声道
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //缓存大小
    private int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

    /**
     * pcm文件转wav文件
     * @param inFilename 源文件路径
     * @param outFilename 目标文件路径
     */
    public void pcmToWav(String inFilename, String outFilename) {
        FileInputStream in;
        FileOutputStream out;
        long totalAudioLen = 0;
        long totalDataLen;
        long longSampleRate = sampleRate;
        int channels = 1;
        // Bytes per second for 16-bit mono audio: 16 * 16000 * 1 / 8 = 32000.
        long byteRate = 16 * sampleRate * channels / 8;
        byte[] data = new byte[bufferSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            // The RIFF size counts everything after the first 8 bytes, and 44 - 8 = 36. A
            // 64000-byte PCM file therefore gives 64036.
            totalDataLen = totalAudioLen + 36;
            writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
            int length;
            // Each pass writes only the bytes actually read, so a short final read does not copy
            // stale buffer contents.
            while ((length = in.read(data)) != -1) {
                out.write(data, 0, length);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void writeWavHeader(FileOutputStream out, long totalAudioLen, long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        out.write(header, 0, 44);
    }

    /**
     * 为了创建音频文件，音频路径位于存储卡中，所以我们必须在AndroidMaindest.xml注册读写权限
     * 创建音频文件，以存放声音数据
     *
     * @param fileName
     *            录制音频文件名
     * @return File
     */
    public static File createAudioFile(String fileName) {
        String audioPath = Environment.getExternalStorageDirectory().getPath()
                + "/AudioRecord/";
        // 创建文件夹用来存放声音
        File audioRecordFile = new File(audioPath);
        if (!audioRecordFile.exists()) {
            audioRecordFile.mkdirs();
        }

        String path = audioPath + fileName;
        // 创建文件用来存放声音
        File audioFile = new File(path);
        // Returns the File only when it did not exist and was created. An existing file or a
        // failed creation yields null, so callers must check for null.
        if (!audioFile.exists()) {
            try {
                audioFile.createNewFile();
                return audioFile;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return null;
    }

}
