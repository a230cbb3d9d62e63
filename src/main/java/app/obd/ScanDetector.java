/*
 * Picks one of stateCount numbered states from a stream of ok or fail responses fed to update.
 * Without a valid locked state it starts searching on the last state, which is the default, and
 * counts ok responses. It then probes the states from 0 upward, measures each one's ok rate, ends
 * on the fastest state with at most one failure and locks it. Outside a probe, five failures in a
 * row on a non-default state drop back to the default and lock it. update returns true when
 * current may have changed, and changed tells whether locked was set during that call.
 */
package app.obd;

/** Kotak hitam deteksi scan — bisa dijalankan tanpa HP, tanpa Bluetooth. */
public final class ScanDetector {
    public static final ScanDetectorCompanion Companion = new ScanDetectorCompanion();
    public final int stateCount;
    public final int defaultState;
    public Integer locked;
    public int current;
    public boolean searching;
    public int searchHits;
    public int probeIndex;
    public int probeOk;
    public int probeFail;
    public long probeStart;
    public int bestIndex;
    public double bestRate;
    public int failStreak;
    public boolean changed;

    public ScanDetector(int stateCount, Integer locked) {
        this.stateCount = stateCount;
        this.defaultState = stateCount - 1;
        Integer validLocked = locked;
        if (validLocked != null) {
            int idx = validLocked;
            // A locked index outside 0..stateCount-1 is discarded; for example, stateCount 4 with
            // locked 7 starts unlocked on state 3 and searching.
            if (idx < 0 || idx >= stateCount) {
                validLocked = null;
            }
        }
        this.locked = validLocked;
        int idx; idx = validLocked == null ? stateCount - 1 : validLocked;
        this.current = idx;
        this.probeIndex = -1;
        // With a single state there is nothing to choose, so no search happens.
        this.searching = this.locked == null && stateCount > 1;
        this.bestIndex = this.defaultState;
    }

    public final int current() {
        return this.current;
    }

    public final boolean update(boolean ok, long now, StepListener listener) {
        this.changed = false;
        boolean wasSearching = this.searching;
        // cukup banyak respons saat mencari: mulai menguji state dari 0
        if (wasSearching && this.probeIndex < 0 && this.searchHits >= 5) {
            this.searching = false;
            this.probeIndex = 0;
            this.current = 0;
            return true;
        }

        if (this.probeIndex >= 0) {
            if (this.probeStart == 0) {
                this.probeStart = now;
            }

            if (ok) {
                this.probeOk++;
            } else {
                this.probeFail++;
            }

            int found = this.probeOk;

            int misses = this.probeFail;
            int hits = found + misses;
            // A state is judged after 15 responses, or as soon as 3 of them fail, whichever comes
            // first.
            if (hits < 15 && misses < 3) {
                return false;
            }

            // Ok responses per second since the state's first response; for example, 14 ok over
            // 2000 ms gives 7.0, which beats a bestRate of 0 when at most 1 response failed.
            double rate = found * 1000.0 / ObdMath.coerceAtLeast(now - this.probeStart, 1L);

            int failures = this.probeFail;
            if (failures <= 1 && rate > this.bestRate) {
                this.bestRate = rate;
                this.bestIndex = this.probeIndex;
            }

            boolean failed = failures >= 3;
            this.probeIndex++;
            this.probeOk = 0;
            this.probeFail = 0;
            this.probeStart = 0;
            if (failed) {
                // The listener hears onStep only for a state that ended with 3 failures.
                listener.onStep();
            }

            int next = this.probeIndex;
            if (next >= this.stateCount) {
                // semua state sudah diuji: pakai yang tercepat
                this.probeIndex = -1;
                this.current = this.bestIndex;
                int best = this.current;
                // If no state qualified, bestRate is still 0, current returns to defaultState and
                // nothing is locked; searching stays false, so no new search starts.
                if (this.bestRate > 0) {
                    this.locked = best;
                    this.changed = true;
                }
            } else {
                this.current = next;
            }

            return true;
        }

        // gagal beruntun di luar state bawaan: kembali ke state bawaan
        if (!ok) {
            int cur = this.current;
            int def = this.defaultState;
            // The streak grows only on a non-default state, and any ok response resets it.
            if (cur != def && ++this.failStreak >= 5) {
                this.current = def;
                this.locked = def;
                this.changed = true;
                this.failStreak = 0;
                return true;
            }
        }

        if (ok) {
            this.failStreak = 0;

            if (wasSearching) {
                this.searchHits += 1;
            }
        }

        return false;
    }
}
