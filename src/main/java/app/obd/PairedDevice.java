/*
 * Immutable name-and-address pair for one device; both fields must be non-null and both are used
 * in equality, hashing and text form.
 */
package app.obd;

import kotlin.jvm.internal.Intrinsics;

public final class PairedDevice {
    public final String name;
    public final String address;

    public PairedDevice(String name, String address) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(address, "address");
        this.name = name;
        this.address = address;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairedDevice)) {
            return false;
        }
        PairedDevice other = (PairedDevice) obj;
        return Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.address, other.address);
    }

    @Override
    public final int hashCode() {
        // Equals name.hashCode() * 31 + address.hashCode(); for example, hashes 1 and 2 give 33.
        return this.address.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PairedDevice(name=" + this.name + ", address=" + this.address + ")";
    }
}
