/*
 * Carries a chat message with a text body, an optional extra string and optional sender UserInfo,
 * and converts it to and from two wire forms. encode and the byte[] constructor use a UTF-8 JSON
 * object with the keys "content", "extra" and "user", and encode also turns "[/uXXXX]" tags in the
 * body into Unicode characters. writeToParcel and the Parcel constructor carry the same three
 * values through an Android Parcel, and CREATOR routes unparcelling to that constructor. Only the
 * JSON form applies the tag conversion.
 */
package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "GJ:TxtCustom", flag = 3)
public class CustomerMessage extends MessageContent{

    private static final String TAG = CustomerMessage.class.getSimpleName();
    private String content;
    private String extra;

    public CustomerMessage() { }

    /**
     * Each key is optional, and a missing key leaves its field null. A JSON error is printed and
     * stops parsing at that point, so fields set before it are kept and later keys are not read.
     */
    public CustomerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if(jsonObj.has("extra")){
                setExtra(jsonObj.optString("extra"));
            }
            // The nested user object becomes a UserInfo through the inherited parseJsonToUserInfo
            // helper.
            if(jsonObj.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads extra, then content, then UserInfo, which is the order writeToParcel writes them;
     * reordering either side mixes up the fields.
     */
    public CustomerMessage(Parcel in) {
        setExtra(in.readString());
        setContent(in.readString());
        setUserInfo(in.readParcelable(UserInfo.class.getClassLoader()));
    }
    public CustomerMessage(String content) {
        setContent(content);
    }

    /**
     * Static factory equal to the String constructor, so extra and user info stay null.
     */
    public static CustomerMessage obtain(String content) {
        CustomerMessage msg = new CustomerMessage(content);
        return msg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // content is passed through getEmotion before encoding. A null content is left out.
            if (getContent() != null) {
                jsonObj.put("content", getEmotion(getContent()));
            }
            // An empty extra is dropped just like a null one, so decoding such a message yields
            // null rather than "".
            if(extra != null && !extra.isEmpty()){
                jsonObj.put("extra", getExtra());
            }
            if(null != getJSONUserInfo())
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // Returns null only if the UTF-8 charset is unavailable. After an earlier JSON error
            // it still returns the keys that were put before that error.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    // replaces "[/uXXXX]" tags with the matching Unicode characters
    private String getEmotion(String str) {
        // Example: "hi[/u1F600]" matches once with group "1F600", which is parsed as the hex code
        // point 0x1F600; Character.toChars turns it into a two-char surrogate pair.
        // appendReplacement and appendTail copy the text outside tags unchanged.
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)]"); // 匹配正则表达式
        StringBuffer sb = new StringBuffer();
        Matcher m = p.matcher(str);
        while (m.find()) {
            // quoteReplacement stops a produced "$" or "\" from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(Character.toChars(
                    Integer.parseInt(m.group(1), 16)))));
        }
        m.appendTail(sb);
        // Logs the converted body at debug level on every encode.
        Log.d(TAG, "getEmotion -> " + sb.toString());
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw content rather than the tag-converted form, so a parcelled copy keeps its
        // "[/uXXXX]" tags.
        dest.writeString(extra);
        dest.writeString(content);
        dest.writeParcelable(getUserInfo(),0);
    }

    /**
     * The overrides satisfy the raw Creator type, and createFromParcel and newArray delegate to
     * the typed helpers below.
     */
    public static final Parcelable.Creator<CustomerMessage> CREATOR =  new Parcelable.Creator() {

        @Override
        public CustomerMessage createFromParcel(Parcel parcel) {
            return createMessage(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }

        public CustomerMessage createMessage(Parcel parcel) {
            return new CustomerMessage(parcel);
        }

        public CustomerMessage[] createArray(int i) {
            return new CustomerMessage[i];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
