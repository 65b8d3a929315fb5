/*
 * Tests the CPU screen by pointing its static cpuInfo and cpuDir paths at files in a temporary
 * folder. It checks the model, core count and per-core frequencies, then checks that a missing
 * cpuinfo file reads as unknown.
 */
package com.cpux;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalnotia.toolbox.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a fresh activity on each call, so path changes made in between take effect.
     */
    private String shown() {
        return ((TextView) Robolectric.buildActivity(ActivitySplash.class).setup().get()
                .findViewById(R.id.cpu_info)).getText().toString();
    }

    @Test
    public void showsTheProcessorCoresAndFrequenciesOrUnknown() throws Exception {
        String cpuInfo = ActivitySplash.cpuInfo, cpuDir = ActivitySplash.cpuDir;
        try {
            File info = folder.newFile("cpuinfo");
            Files.write(info.toPath(), "processor\t: 0\nmodel name\t: Test CPU @ 2.00GHz\n".getBytes());
            File freq = new File(folder.getRoot(), "cpu/cpu0/cpufreq");
            assertTrue(freq.mkdirs());
            // Only the maximum is written, in kHz: 2000000 kHz shows as 2000 MHz, and the absent
            // min and current files show as unknown.
            Files.write(new File(freq, "cpuinfo_max_freq").toPath(), "2000000\n".getBytes());
            ActivitySplash.cpuInfo = info.getPath();
            ActivitySplash.cpuDir = folder.getRoot() + "/cpu/";
            String text = shown();
            for (String part : new String[]{"Processor: Test CPU @ 2.00GHz",
                    "Cores: " + Runtime.getRuntime().availableProcessors(),
                    "Core 0: min unknown, max 2000 MHz, current unknown"}) {
                assertTrue(text, text.contains(part));
            }

            ActivitySplash.cpuInfo = folder.getRoot() + "/missing";
            assertTrue(shown().contains("Processor: unknown"));
        } finally {
            ActivitySplash.cpuInfo = cpuInfo;
            ActivitySplash.cpuDir = cpuDir;
        }
    }
}
