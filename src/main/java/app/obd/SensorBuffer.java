/*
 * Keeps a bounded, time-bucketed history of samples for a fixed set of twelve sensor keys. Each
 * key owns a deque of Sample objects. record, synchronized on the buffer, keeps at most one sample
 * per key for each window, stamps it with the window's start time and drops the oldest once a
 * deque passes capacity.
 */
package app.obd;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/** Penimbun riwayat sampel per sensor, dibatasi kapasitas. */
public final class SensorBuffer {
    public static final SensorBufferCompanion Companion = new SensorBufferCompanion();
    /**
     * The map of deques is built in this key order, and only these keys are ever recorded.
     */
    public static final List KEYS = kotlin.collections.CollectionsKt.listOf(new String[]{"ect", "volt", "rpm", "speed", "ttft1", "stft1", "ltft1", "map", "iat", "tps", "o2_b1s1", "timing"});
    public final List keys;
    public final long windowMs;
    public final int capacity;
    public final LinkedHashMap windows;
    public long lastTimestamp;

    public SensorBuffer() {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(KEYS, "keys");
        this.keys = KEYS;
        this.windowMs = 1000L;
        this.capacity = 1800;
        int capacityHint = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(keys, 10));
        // Initial map capacity is never below 16.
        LinkedHashMap buffers = new LinkedHashMap(capacityHint < 16 ? 16 : capacityHint);
        for (Object key : keys) {
            Object keyWrapper = key;
            String k = (String)keyWrapper;
            kotlin.collections.ArrayDeque deque = new kotlin.collections.ArrayDeque();
            buffers.put(keyWrapper, deque);
        }

        this.windows = buffers;
        // Long.MIN_VALUE means nothing has been recorded yet; it is tested first, so the
        // subtraction now - Long.MIN_VALUE is never relied on.
        this.lastTimestamp = Long.MIN_VALUE;
    }

    public final synchronized void record(long now, Map map) {
        // sampel dalam jendela yang sama menimpa sampel terakhir
        boolean sameWindow = true;
        // A new window opens on the first call, or once 1000 ms have passed since the current
        // window's start; for example, calls at 0, 400 and 1000 open windows at 0 and 1000, and
        // the call at 400 stays in the window at 0.
        if (this.lastTimestamp == Long.MIN_VALUE || now - this.lastTimestamp >= this.windowMs) {
            sameWindow = false;
            this.lastTimestamp = now;
        }

        LinkedHashMap windows = this.windows;
        Set entries = windows.entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            Map.Entry entry = (Map.Entry)obj;
            String key = (String)entry.getKey();
            kotlin.collections.ArrayDeque buffer = (kotlin.collections.ArrayDeque)entry.getValue();
            // Only keys in KEYS are read from the map, and the values must be Double; a missing or
            // null value leaves that key's deque untouched.
            Double value = (Double)map.get(key);
            if (value != null) {
                double dValue = value;
                if (sameWindow) {
                    if (!buffer.isEmpty()) {
                        if (buffer.isEmpty()) {
                            throw new NoSuchElementException("ArrayDeque is empty.");
                        }
                        Sample last = (Sample)buffer.last();
                        // A sample is replaced only if it carries this window's stamp, so at 400
                        // the new value replaces the one stamped 0, while a key first seen at 400
                        // is simply appended.
                        if (last.timestamp == this.lastTimestamp) {
                            buffer.removeLast();
                        }
                    }
                }

                buffer.addLast(new Sample(this.lastTimestamp, dValue));
                // Because windows start at least 1000 ms apart, a full deque of 1800 samples spans
                // at least 1799 seconds.
                while (buffer.size() > this.capacity) {
                    buffer.removeFirst();
                }
            }
        }
    }
}
