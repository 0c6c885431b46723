/*
 * Carries an HTTP request across an Android Binder boundary by flattening it into a Parcel and
 * rebuilding it on the other side. The Request-taking constructor copies the request's values into
 * fields and wraps its body, SSL and retry callbacks so they can travel as binders. writeToParcel
 * writes in a fixed order from the wrapped Request, and fromParcel, reached through CREATOR, reads
 * back in exactly that order into a new instance that holds no Request. The receiving side then
 * reads values through the getters.
 */
package me.tallaro.wireless.anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.tallaro.wireless.anetwork.channel.Param;
import me.tallaro.wireless.anetwork.channel.Request;
import me.tallaro.wireless.anetwork.channel.aidl.adapter.ParcelableBodyHandlerWrapper;
import me.tallaro.wireless.anetwork.channel.aidl.adapter.ParcelablePersistentRetryCallbackWrapper;
import me.tallaro.wireless.anetwork.channel.aidl.ssl.ParcelableSslCallback;
import me.tallaro.wireless.anetwork.channel.aidl.ssl.adapter.ParcelableSslCallbackWrapper;
import me.tallaro.wireless.anetwork.channel.entity.KeyValueParam;

import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;

public class ParcelableRequest implements Parcelable {

    private ProtocolVersion protocolVersion;

    /**
     * Stays null when the request's URI cannot be converted to a URL.
     */
    private URL url;

    /**
     * Starts as an empty list so fromParcel can append decoded headers; the Request constructor
     * replaces it with the request's own list.
     */
    private List<Header> headers = new ArrayList<Header>();

    private List<Param> params = new ArrayList<Param>();

    private String method;

    private String charset;

    private int retryTime;

    private boolean followRedirects;

    /**
     * Source of every value writeToParcel emits except sequence; instances built by fromParcel
     * leave it null.
     */
    private Request request;

    private ParcelableBodyHandler bodyHandler;

    private ParcelableSslCallback sslCallback = null;

    private ParcelablePersistentRetryHandler retryHandler;

    private long heartInterval;

    private int connectTimeout;

    private int readTimeout;

    /**
     * Set by callers rather than the constructor, and carried through the parcel unchanged.
     */
    public long sequence;

    public ParcelableRequest() {
    }

    /**
     * A null request leaves every field at its default. Otherwise the URI takes priority over the
     * URL. The body handler is always wrapped, while the SSL and retry callbacks are wrapped only
     * when present.
     */
    public ParcelableRequest(Request request) {
        this.request = request;
        if (request != null) {
            this.retryTime = request.getRetryTime();
            if (request.getURI() != null) {
                try {
                    this.url = request.getURI().toURL();
                } catch (MalformedURLException ex) {
                    // The failure is logged but not rethrown, so construction finishes with url
                    // left null.
                    TBSdkLog.w("ParcelableRequest", "getURI().toURL()", ex);
                }
            } else {
                this.url = request.getURL();
            }
            this.charset = request.getCharset();
            this.followRedirects = request.getFollowRedirects();
            // The request's lists are shared, not copied, so later changes through getHeaders or
            // getParams show up here.
            this.headers = request.getHeaders();
            this.method = request.getMethod();
            this.protocolVersion = request.getProtocolVersion();
            this.params = request.getParams();
            this.bodyHandler = new ParcelableBodyHandlerWrapper(request.getBodyHandler());
            if (request.getSslCallback() != null) {
                this.sslCallback = new ParcelableSslCallbackWrapper(request.getSslCallback());
            }

            if (request.getRetryCallback() != null) {
                retryHandler = new ParcelablePersistentRetryCallbackWrapper(request.getRetryCallback());
            }

            this.heartInterval = request.getHeartInterval();
            this.connectTimeout = request.getConnectTimeout();
            this.readTimeout = request.getReadTimeout();

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hands the unmarshalled instance to fromParcel, so reading stays in one place.
     */
    public static final Creator<ParcelableRequest> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {

            return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ParcelableRequest[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With no wrapped Request nothing is written, including sequence.
        if (request != null) {
            try {
                dest.writeInt(request.getRetryTime());
                // Falls back to an empty string when the request has neither a URI nor a URL.
                String url = "";
                if (request.getURI() != null) {
                    url = request.getURI().toString();
                } else if (request.getURL() != null) {
                    url = request.getURL().toString();
                }
                dest.writeString(url);
                dest.writeString(request.getCharset());
                // Written as a one-element array. fromParcel must read it into an array of the
                // same length.
                dest.writeBooleanArray(new boolean[]{request.getFollowRedirects()});
                dest.writeString(request.getMethod());

                // Headers and params are flattened to "name,value" strings
                ArrayList<String> headerList = new ArrayList<String>();
                if (request.getHeaders() != null) {
                    for (int i = 0; i < request.getHeaders().size(); i++) {
                        if (request.getHeaders().get(i) != null ) {
                            headerList.add(request.getHeaders().get(i).getName() + "," + request.getHeaders().get(i).getValue());
                        }
                    }
                }

                dest.writeStringList(headerList);
                List<Param> paramList = request.getParams();
                ArrayList<String> params = new ArrayList<String>();
                if (paramList != null) {
                    for (int i = 0; i < paramList.size(); i++) {
                        Param p = paramList.get(i);
                        if (p != null ){
                            params.add(p.getKey()+","+p.getValue());
                        }
                    }
                }

                dest.writeStringList(params);
                ProtocolVersion version = request.getProtocolVersion();
                // A flag int comes before the optional protocol fields so the reader knows whether
                // the protocol string and the major and minor numbers follow.
                if (version != null) {
                    dest.writeInt(1);
                    dest.writeString(version.getProtocol());
                    dest.writeInt(version.getMajor());
                    dest.writeInt(version.getMinor());
                } else {
                    dest.writeInt(0);
                }
                // Callbacks travel as binders. A missing wrapper is written as a null binder so
                // the positions of later fields still line up.
                dest.writeStrongBinder(bodyHandler != null ? bodyHandler.asBinder() : null);
                dest.writeStrongBinder(sslCallback != null ? sslCallback.asBinder() : null);
                dest.writeStrongBinder(retryHandler != null ? retryHandler.asBinder() : null);
                dest.writeLong(request.getHeartInterval());
                // Taken from this object's field rather than from the Request.
                dest.writeLong(sequence);
                dest.writeInt(request.getConnectTimeout());
                dest.writeInt(request.getReadTimeout());
            } catch (Throwable e) {
                TBSdkLog.w("ParcelableRequest", "[writeToParcel]", e);
            }
        }

    }

    /**
     * Reads values in the same order writeToParcel wrote them. If any read throws, the rest are
     * skipped and keep their defaults, and the partly filled instance is still returned.
     */
    public static ParcelableRequest fromParcel(Parcel dest) {
        ParcelableRequest p = new ParcelableRequest();
        try {
            p.retryTime = dest.readInt();
            // Throws if the string is not a well-formed URL. The catch below then stops all
            // further reading.
            p.url = new URL(dest.readString());
            p.charset = dest.readString();
            boolean[] booleanValues = new boolean[1];
            dest.readBooleanArray(booleanValues);
            p.followRedirects = booleanValues[0];
            p.method = dest.readString();
            ArrayList<String> headersStringList = dest.createStringArrayList();
            if (headersStringList != null)
                for (int i = 0; i < headersStringList.size(); i++) {
                    String headerString = headersStringList.get(i);
                    if (headerString != null)
                    {
                        // Entries without a comma split into fewer than two parts and are dropped.
                        // The name ends at the first comma, and the value keeps its own commas.
                        String[] header = headerString.split(",", 2);
                        if(header != null && header.length >=2){
                            Header h = new BasicHeader(header[0], header[1]);
                            p.headers.add(h);
                        }
                    }
                }

            List<String> paramStringList = dest.createStringArrayList();
            if (paramStringList != null)
                for (int i = 0; i < paramStringList.size(); i++) {
                    String paramString = paramStringList.get(i);
                    if (paramString != null) {
                        // Uses the same split as headers: "q=a,b" becomes key "q=a" and value "b",
                        // and "k,v,w" becomes key "k" and value "v,w".
                        String[] params = paramString.split(",", 2);
                        if(params != null && params.length >= 2 ){
                            p.params.add(new KeyValueParam(params[0], params[1]));
                        }
                    }
                }
            // Zero means writeToParcel found no protocol version, so protocolVersion stays null.
            if (dest.readInt() != 0) {
                String protocol = dest.readString();
                int major = dest.readInt();
                int minor = dest.readInt();
                p.protocolVersion = new ProtocolVersion(protocol, major, minor);
            }
            // Each binder is turned back into its callback interface. The order must match the
            // three writeStrongBinder calls.
            p.bodyHandler = ParcelableBodyHandlerWrapper.asInterface(dest.readStrongBinder());
            p.sslCallback = ParcelableSslCallbackWrapper.asInterface(dest.readStrongBinder());
            p.retryHandler = ParcelablePersistentRetryCallbackWrapper.asInterface(dest.readStrongBinder());
            p.heartInterval = dest.readLong();
            p.sequence = dest.readLong();
            p.connectTimeout = dest.readInt();
            p.readTimeout = dest.readInt();

        } catch (Throwable e) {
            TBSdkLog.w("ParcelableRequest", "[readFromParcel]", e);
        }
        return p;
    }

    public String getCharset() {
        return charset;
    }

    public String getMethod() {
        return method;
    }

    public URL getUrl() {
        return url;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public ParcelableBodyHandler getBodyHandler() {
        return bodyHandler;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Param> getParams() {
        return this.params;
    }

    public List<Header> getHeaders() {
        return this.headers;
    }

    public ParcelableSslCallback getSslCallback() {
        return sslCallback;
    }

    public ParcelablePersistentRetryHandler getRetryHandler() {
        return retryHandler;
    }

    public long getHeartInterval() {
        return heartInterval;
    }

    /**
     * After this call writeToParcel sends a null binder in the SSL callback slot.
     */
    public void clearSslCallback() {
        this.sslCallback = null;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

}
