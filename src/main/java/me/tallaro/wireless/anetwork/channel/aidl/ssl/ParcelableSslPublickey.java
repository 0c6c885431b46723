/*
 * Carries a public key over binder as module and exponent byte arrays, plus a sequence number and
 * error code. writeToParcel writes each array as an explicit length followed by writeByteArray, or
 * a lone 0 when the array is null or empty, then seqnum and error. readFromParcel and CREATOR read
 * back the same order. Failures on either side are caught and logged instead of propagated.
 */
package me.tallaro.wireless.anetwork.channel.aidl.ssl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import mtopsdk.common.util.TBSdkLog;

/**
 *  SSL publickey wrapper class.
 */
public class ParcelableSslPublickey implements Parcelable {
    private static final String TAG = "ANet.SSL-ParcelablePublickey";
    public byte[] module;
    public byte[] exponent;
    //current seqnum
    public int seqnum = 1;
    /**
     * Fields keep their defaults, 1 and -1, when readFromParcel fails before reaching them.
     */
    public int error = -1;

    /**
     * Set by writeToParcel to the size of the whole destination parcel, which can include data
     * written before this object; describeContents returns it.
     */
    private int dataSize;

    public ParcelableSslPublickey(){
    }
    
    public ParcelableSslPublickey(byte[] module, byte[] exponent, int seqnum, int error){
        this.module = module;
        this.exponent = exponent;
        this.seqnum = seqnum;
        this.error = error;
    }

    public static final Creator<ParcelableSslPublickey> CREATOR = new Creator<ParcelableSslPublickey>() {

        @Override
        public ParcelableSslPublickey createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ParcelableSslPublickey[] newArray(int size) {
            return new ParcelableSslPublickey[size];
        }
    };

    @Override
    public int describeContents() {
        return this.dataSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            try {
                // writeByteArray adds its own length after the explicit one, so a 3-byte module
                // writes 3, then 3 again and the bytes.
                if (this.module != null && this.module.length != 0) {
                    dest.writeInt(this.module.length);
                    dest.writeByteArray(this.module);
                } else {
                    dest.writeInt(0);
                }

                if (this.exponent != null && this.exponent.length != 0) {
                    dest.writeInt(this.exponent.length);
                    dest.writeByteArray(this.exponent);
                } else {
                    dest.writeInt(0);
                }
                dest.writeInt(this.seqnum);
                dest.writeInt(this.error);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[writeToParcel]", e);
            } finally {
                // Runs even if a write throws, recording the parcel size reached at that point.
                this.dataSize = dest.dataSize();
            }
        }
    }
    
    public static ParcelableSslPublickey readFromParcel(Parcel source){
        ParcelableSslPublickey pb = new ParcelableSslPublickey();
        try {
            int val = source.readInt();
            // A length of 0 leaves the field null, so an array written empty comes back null.
            // readByteArray reads the embedded length and requires it to equal the allocated size;
            // a mismatch throws and lands in the catch below.
            if (val > 0) {
                pb.module = new byte[val];
                source.readByteArray(pb.module);
            }
            
            val = source.readInt();
            if (val > 0) {
                pb.exponent = new byte[val];
                source.readByteArray(pb.exponent);
            }

            pb.seqnum = source.readInt();
            pb.error = source.readInt();
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[readFromParcel]", e);
        }
        
        return pb;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder("ParcelableSslPublickey");
        // The module bytes are decoded as text with the platform default charset, while exponent
        // is shown as a list of byte values.
        sBuilder.append(" [module=").append((module == null) ? "" : new String(module));
        sBuilder.append(", exponent=").append(Arrays.toString(exponent));
        sBuilder.append(", seqnum=").append(seqnum);
        sBuilder.append(", error=").append(error);
        sBuilder.append(", dataSize=").append(dataSize);
        sBuilder.append("]");
        return sBuilder.toString();
    }
}
