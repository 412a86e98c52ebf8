package com.milerio.detector.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.milerio.detector.R;
import com.milerio.detector.base.Constants;
import com.milerio.detector.bean.ScanResult;
import com.milerio.detector.database.MacSupplierModel;
import com.milerio.detector.database.MacSupplierModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 局域网扫描: probes the Wi-Fi subnet, reads the neighbour table and names each device's maker
 * from the MacSupplierModel table. Addresses are IPv4 values in network order, as longs.
 */
public class NetworkScanner {
    private static final String ARP_TABLE = "/proc/net/arp";
    private static final String EMPTY_MAC = "00:00:00:00:00:00";
    private static final int ARP_FLAG_COMPLETE = 0x2;
    private static final int PROBE_TIMEOUT = 300;
    private static final int PROBE_THREADS = 32;

    /**
     * Scans the subnet of dhcpInfo, which must hold this device's address. Blocks: call it off the
     * main thread.
     */
    public static ArrayList<ScanResult> scan(Context context, WifiManager wifiManager, DhcpInfo dhcpInfo) {
        long ownIp = toAddress(dhcpInfo.ipAddress);
        long gateway = toAddress(dhcpInfo.gateway);
        long mask = toAddress(dhcpInfo.netmask);
        long network = ownIp & mask;
        // At most the 254 addresses of the /24 around this device's own.
        long first = Math.max(network + 1, (ownIp & 0xFFFFFF00L) + 1);
        long last = Math.min((network | ~mask & 0xFFFFFFFFL) - 1, (ownIp & 0xFFFFFF00L) + 254);

        Set<Long> addresses = ConcurrentHashMap.newKeySet();
        ExecutorService pool = Executors.newFixedThreadPool(PROBE_THREADS);
        for (long address = first; address <= last; address++) {
            final long probed = address;
            pool.execute(() -> {
                try {
                    if (InetAddress.getByName(toText(probed)).isReachable(PROBE_TIMEOUT)) {
                        addresses.add(probed);
                    }
                } catch (IOException ignored) {
                    // Not reachable.
                }
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        Map<Long, String> macs = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            macs = readArp(reader, network, mask);
        } catch (IOException ignored) {
            // No neighbour table readable: the probes alone name the devices.
        }
        String[] cameraMakers = context.getResources().getStringArray(R.array.camera_makers);
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(describe(context, ownIp, wifiManager.getConnectionInfo().getMacAddress(),
                ownIp, gateway, cameraMakers));
        Set<Long> others = new TreeSet<>(addresses);
        others.addAll(macs.keySet());
        others.add(gateway);
        others.remove(ownIp);
        for (long address : others) {
            results.add(describe(context, address, macs.get(address), ownIp, gateway, cameraMakers));
        }
        return results;
    }

    /**
     * The supplier that the MacSupplierModel table lists for the first three bytes of mac, or null.
     */
    public static String lookupSupplier(String mac) {
        MacSupplierModel model = SQLite.select().from(MacSupplierModel.class)
                .where(MacSupplierModel_Table.mac.eq(mac.substring(0, 8).toUpperCase(Locale.US)))
                .querySingle();
        return model == null ? null : model.getSupplier();
    }

    /**
     * 本机0 路由1 手机2 相机3 疑似相机4: a device whose maker is unknown may be a camera.
     */
    static int typeOf(long address, long ownIp, long gateway, String supplier, String[] cameraMakers) {
        if (address == ownIp) {
            return Constants.TYPE_MY_PHONE;
        } else if (address == gateway) {
            return Constants.TYPE_ROUTER;
        } else if (supplier == null) {
            return Constants.TYPE_CAMERA_MAYBE;
        }
        return Arrays.asList(cameraMakers).contains(supplier) ? Constants.TYPE_CAMERA : Constants.TYPE_PHONE;
    }

    /**
     * The MAC of each complete neighbour-table entry of the subnet, by address.
     */
    static Map<Long, String> readArp(BufferedReader reader, long network, long mask) throws IOException {
        Map<Long, String> macs = new HashMap<>();
        reader.readLine(); // IP address, HW type, Flags, HW address, Mask, Device
        String line;
        while ((line = reader.readLine()) != null) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length < 4 || (Integer.decode(fields[2]) & ARP_FLAG_COMPLETE) == 0
                    || EMPTY_MAC.equals(fields[3])) {
                continue;
            }
            long address = ScanResult.addressValue(fields[0]);
            if ((address & mask) == network) {
                macs.put(address, fields[3]);
            }
        }
        return macs;
    }

    private static ScanResult describe(Context context, long address, String mac, long ownIp, long gateway,
                                       String[] cameraMakers) {
        String supplier = mac == null ? null : lookupSupplier(mac);
        String name = address == ownIp ? Build.MODEL
                : supplier != null ? supplier : context.getString(R.string.unknown_device);
        return new ScanResult(toText(address), mac, name, supplier,
                typeOf(address, ownIp, gateway, supplier, cameraMakers));
    }

    /**
     * DhcpInfo holds addresses in Android's byte order, the first byte lowest.
     */
    private static long toAddress(int dhcpValue) {
        return Integer.reverseBytes(dhcpValue) & 0xFFFFFFFFL;
    }

    private static String toText(long address) {
        return (address >> 24 & 0xFF) + "." + (address >> 16 & 0xFF) + "." + (address >> 8 & 0xFF) + "." + (address & 0xFF);
    }
}
