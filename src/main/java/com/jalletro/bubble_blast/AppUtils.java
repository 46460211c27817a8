package com.jalletro.bubble_blast;

import android.app.Activity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device and number helpers shared by the screens.
 */
public class AppUtils {

    /**
     * The hardware address of the named interface as "aa:bb:cc:dd:ee:ff", or "" when it has none.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            // getByName gives null for an unknown name, and an interface may have no hardware
            // address; both return "".
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // "%02x" keeps the leading zero and prints a byte as unsigned, so 10 gives "0a"
                // and -1 gives "ff".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The first address of an interface that is not the loopback, IPv4 or IPv6 as asked, or "".
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first match in the system's interface order wins, so a device with
                    // several networks returns whichever is listed first.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // An IPv6 address can carry a zone after '%', as in "fe80::1%wlan0"; only
                        // the part before it is returned.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while listing interfaces gives "" instead of an exception.
            return "";
        }
        return "";
    }

    /**
     * Whole days from the first time to the second, both in milliseconds.
     */
    public static long getDayDifference(long from, long to) {
        // Integer division truncates toward zero: 36 hours gives 1, and 36 hours backwards gives
        // -1.
        return (to - from) / (24L * 60 * 60 * 1000);
    }

    public static String formatNumber(int value) {
        return GameScreen.formatScore(value);
    }

    /**
     * Keeps only the digits of the multiplier text, so "x2" becomes "2".
     */
    public static String formatNumberText(String text) {
        // Every non-digit is dropped, so "x1.5" becomes "15".
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * Writes the player's level, coins, rubies and high score to the user's document, once the
     * user is set up.
     */
    public static void saveProgress(Activity activity) {
        PlayerStats stats = new PlayerStats(activity);
        // Without a stored user id there is no document to write to, so progress stays on the
        // device.
        if (stats.getUserId() == null) {
            return;
        }
        Map<String, Object> progress = new HashMap<>();
        progress.put("level", stats.getLevel());
        progress.put("coins", stats.getCoins());
        progress.put("rubies", stats.getRubies());
        progress.put("high_score", stats.getHighScore());
        // Merge overwrites only these four fields and keeps the rest of the document.
        FirebaseFirestore.getInstance().collection("Users").document(stats.getUserId()).set(progress, SetOptions.merge());
    }

    /**
     * Stand-in for the ad service, which is not rebuilt here: no ad is ever shown.
     */
    public static void showAd(Activity activity) {
    }
}
