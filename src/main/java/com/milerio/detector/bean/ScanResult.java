package com.milerio.detector.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device found on the Wi-Fi network. Results sort by type (Constants), then by address.
 */
public class ScanResult implements Parcelable, Comparable<ScanResult> {
    private final String ip;
    private final String mac;
    private final String name;
    private final String macProvider;
    private final int type;

    public ScanResult(String ip, String mac, String name, String macProvider, int type) {
        this.ip = ip;
        this.mac = mac;
        this.name = name;
        this.macProvider = macProvider;
        this.type = type;
    }

    /**
     * Reads must follow writeToParcel's order: four strings (ip, mac, name, macProvider), then the
     * int type. Java evaluates the arguments left to right, so the reads happen in that order.
     */
    protected ScanResult(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getMacProvider() {
        return macProvider;
    }

    public int getType() {
        return type;
    }

    @Override
    public int compareTo(ScanResult other) {
        if (type != other.type) {
            return Integer.compare(type, other.type);
        }
        // A long holds any IPv4 value up to 0xFFFFFFFF without going negative, and Long.compare
        // avoids the overflow a subtraction could give.
        return Long.compare(addressValue(ip), addressValue(other.ip));
    }

    /**
     * The IPv4 address in network order, as a long: "127.0.0.3" gives 0x7F000003.
     */
    public static long addressValue(String ip) {
        long value = 0;
        for (String part : ip.split("\\.")) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the one the Parcel constructor reads back.
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(macProvider);
        dest.writeInt(type);
    }

    @Override
    public String toString() {
        return "ScanResult{" +
                "ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", macProvider='" + macProvider + '\'' +
                ", type=" + type +
                '}';
    }
}
