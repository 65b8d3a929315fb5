/*
 * Shows the processor name, core count, supported ABIs, each core's minimum, maximum and current
 * frequency, the device model and the Android version in one formatted text. The processor name
 * and frequencies come from Linux files under /proc and /sys. Any that cannot be read shows the
 * unknown text.
 */
package com.cpux;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.toolbox.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU information: processor, cores, ABIs, the cores' frequencies, device model and Android version. */
public class ActivitySplash extends AppCompatActivity {
    static String cpuInfo = "/proc/cpuinfo";
    /**
     * Each core's frequency files are in cpuN/cpufreq/ under this directory.
     */
    static String cpuDir = "/sys/devices/system/cpu/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_info);
        // One frequency line per core counted by availableProcessors, numbered from 0.
        int cores = Runtime.getRuntime().availableProcessors();
        StringBuilder freqs = new StringBuilder();
        for (int i = 0; i < cores; i++) {
            String dir = cpuDir + "cpu" + i + "/cpufreq/";
            freqs.append(getString(R.string.cpu_core, i, mhz(dir + "cpuinfo_min_freq"),
                    mhz(dir + "cpuinfo_max_freq"), mhz(dir + "scaling_cur_freq")));
        }
        ((TextView) findViewById(R.id.cpu_info)).setText(getString(R.string.cpu_info, processor(), cores,
                TextUtils.join(", ", Build.SUPPORTED_ABIS), freqs, Build.MANUFACTURER + " " + Build.MODEL,
                Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
    }

    /** The first "model name", "Processor" or "Hardware" entry of /proc/cpuinfo. */
    private String processor() {
        try (BufferedReader in = new BufferedReader(new FileReader(cpuInfo))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Splits at the first colon only, so values holding colons stay whole; a line
                // without a colon gives one element and is skipped.
                String[] entry = line.split(":", 2);
                String key = entry[0].trim();
                // Whichever of the three keys appears first in the file wins.
                if (entry.length == 2 && (key.equals("model name") || key.equals("Processor") || key.equals("Hardware"))) {
                    return entry[1].trim();
                }
            }
        } catch (IOException e) {
            // unknown below
        }
        return getString(R.string.cpu_unknown);
    }

    /** A frequency file's kHz value in MHz. */
    private String mhz(String file) {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            // The files hold kHz, e.g. 1804800 becomes 1804 MHz by integer division. An empty file
            // gives null and a NullPointerException, and non-numeric text a NumberFormatException;
            // both are caught as RuntimeException.
            return Long.parseLong(in.readLine().trim()) / 1000 + " MHz";
        } catch (IOException | RuntimeException e) {
            return getString(R.string.cpu_unknown);
        }
    }
}
