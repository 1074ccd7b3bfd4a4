/*
 * Runs shell commands such as ping on background threads and uploads their output. startPing
 * starts one thread per call, while startPingAll runs its commands one after another on a single
 * thread. execPing executes the given string as a whole command line, logs the loss and timing
 * lines it recognises, and sends the collected output with the count through ReportHelper.
 */
package com.lormedex.feizao.common;

import android.util.Log;

import com.lormedex.feizao.common.api.ReportHelper;
import com.lormedex.feizao.library.util.LogUtil;
import com.sytadex.lib.network.EmptyObserver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkDiagnose {
    private static final String TAG = NetworkDiagnose.class.getSimpleName();

    public NetworkDiagnose() {
    }

    /**
     * Returns a new object on each call; all the work methods are static.
     */
    public static NetworkDiagnose getInstance() {
        return new NetworkDiagnose();
    }

    public static String pingCommand(String url) {
        // Builds a command for four 64-byte pings one second apart. The result is what execPing
        // expects, not a bare host.
        String str = "ping -c 4  -i 1  -s 64 "+url;
        return str;
    }

    public static String tracerouteCommand(String url) {
        return "traceroute "+url;
    }

    public static void startPing(final String host, final int count) {
        new Thread(){
            public void run() {
                // The host argument is run as-is, so callers must pass a full command line, such
                // as one from pingCommand.
                execPing(host,count);
            };
        }.start();

    }

    public static void startPingAll(final String[] hosts, final int count) {
        new Thread() {
            public void run() {
                for (String host : hosts) {
                    execPing(host, count);
                }
            }

        }.start();
    }


    /**
     * 执行命令并上报其输出
     */
    public static void execPing(String callNetPing, int count) {
        Process p = null;
        BufferedReader in = null;;
        BufferedReader err = null;;
        DataOutputStream out = null;

        LogUtil.logDebug2(TAG,"startCmd ----- "+ callNetPing);

        SYSLOG_LINE:try {
            // exec splits the string on whitespace, so the repeated spaces in pingCommand do not
            // create empty arguments.
            p = Runtime.getRuntime().exec(callNetPing);
            InputStream is = p.getInputStream();
            p.getOutputStream();
             in = new
                    BufferedReader(
                    new InputStreamReader(is));
            err = new
                    BufferedReader(
                    new InputStreamReader(p.getErrorStream()));
            String line;

            StringBuffer lineBuffer = new StringBuffer();//选择线程安全

            while(true) {
                // Reads standard output to the end of the stream, keeping every line for the
                // report.
                while ((line = in.readLine()) != null) {
                    LogUtil.logDebug(TAG,"====receive====:" + line);

                    lineBuffer.append(line+"\n");
                    if (line != null && line.contains("packet loss")) {
                        LogUtil.logDebug(TAG,"=====Message=====" + line.toString());

                        int p1 = line.indexOf("received");
                        int p2 = line.indexOf("%");
                        // Skips "received, " to reach the loss figure. For example, "4 received,
                        // 0% packet loss" yields "0%".
                        String str1 = line.substring(p1 + 10, p2 + 1);
                        Log.i(TAG, ""+str1);

                    }
                    if(line!=null && line.contains("avg")){
                        // rtt min/max/avg/mdev = 0.375/0.375/0.375/0.000 ms
                        int i= line.indexOf("/",20);
                        // In the sample line, the first '/' at or after index 20 is the one after
                        // the first value. The logged text is therefore the integer part of the
                        // next value, "0" here.
                        int j = line.indexOf(".",i);
                        LogUtil.logDebug(TAG,""+line.substring(i+1,j));
                    }
                }

                LogUtil.logFlagged(TAG, "========pingCmd : " + callNetPing, true);

                LogUtil.logFlagged(TAG, "====lineBuffer : " + lineBuffer.toString(), true);

                    // The report is sent once, after the output ends. The outer loop always leaves
                    // through the labelled break.
                    ReportHelper
                            .reportUserInfo(lineBuffer.toString(), null, count).subscribe(new EmptyObserver());

                break SYSLOG_LINE;
            }


        }  catch (Exception e) {
            // 资源在 finally 中释放
        }
        finally {

            // Streams close before the process is destroyed, and any close failure is ignored.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if(err!=null){
                    err.close();
                }

            } catch (IOException e) {
                // ignore
            }
            if (p != null) {
                p.destroy();
            }
        }
    }
}
