/* Stand-in for ZBar's Java binding (net.sourceforge.zbar, a native library that cannot load on a JVM): hands the decoding of a Y800 frame on to ZXing core, limited to the enabled symbologies. */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ImageScanner {
    /** ZBar symbol types and the ZXing formats they name. */
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<Integer, BarcodeFormat>();
    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    private final Set<Integer> enabled = new TreeSet<Integer>(FORMATS.keySet());
    private SymbolSet results = new SymbolSet();

    /** Symbology 0 (NONE) stands for all of them; only ENABLE is acted on, densities are ZBar tuning. */
    public void setConfig(int symbology, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        Set<Integer> which = symbology == Symbol.NONE ? FORMATS.keySet() : Collections.singleton(symbology);
        if (value != 0) {
            enabled.addAll(which);
        } else {
            enabled.removeAll(which);
        }
    }

    /** Returns the number of codes found: 1, or 0 when none is. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (enabled.isEmpty() || image.data == null) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        for (int type : enabled) {
            formats.add(FORMATS.get(type));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // The image's format string is not read here: the first width × height bytes are taken as
        // luminance whatever format was named.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            int type = Symbol.NONE;
            for (Map.Entry<Integer, BarcodeFormat> e : FORMATS.entrySet()) {
                if (e.getValue() == result.getBarcodeFormat()) {
                    type = e.getKey();
                }
            }
            results.symbols.add(new Symbol(result.getText(), type));
            // Stops after one code, whereas ZBar's scanImage counts and returns every symbol it
            // finds in the frame.
            return 1;
        } catch (ReaderException e) {
            return 0;
        }
    }

    public SymbolSet getResults() {
        return results;
    }
}
