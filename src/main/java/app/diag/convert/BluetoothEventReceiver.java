/*
 * Handles two kinds of broadcasts, picked by the kind value given at construction. Kind 0 launches
 * a StartupJob in the application scope for any intent it receives. Any other kind drives
 * Bluetooth scanning and pairing through a PairingController. It reacts to discovery finishing,
 * devices found, PIN pairing requests and bond-state changes. Every change to the shared scanState
 * flow reads the current value, builds a copy and retries compareAndSet until no other writer has
 * changed it in between.
 */
package app.diag.convert;

import app.obd.PairedDevice;
import app.obd.PairingController;
import app.obd.ScanState;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import id.hucar.HuCarApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BluetoothEventReceiver extends BroadcastReceiver {

  /**
   * 0 selects the startup path; every other value selects the Bluetooth path.
   */
  public final int kind;
  /**
   * A HuCarApp for kind 0, a PairingController otherwise; each case casts it.
   */
  public final Object target;

  public BluetoothEventReceiver(final int kind, final Object target) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onReceive(final Context context, final Intent intent) {
    switch(this.kind) {
      case 0: {
        context.getClass();
        intent.getClass();
        final HuCarApp app = (HuCarApp)this.target;
        app.getClass();
        StartupJob startupJob = new StartupJob(app, null);
        kotlinx.coroutines.BuildersKt.launch(app.appScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, startupJob);
        return;
      }

      default: {
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if(action == null) {
          return;
        }

        PairingController controller = (PairingController)this.target;
        // The switch on hashCode only narrows the choice. Each case still calls equals, so another
        // string with the same hash just breaks out.
        switch(action.hashCode()) {
          case -1780914469: {
            if(!action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
              break;
            }
            kotlinx.coroutines.flow.MutableStateFlow scanState = controller.scanState;
            Object old;
            do {
              old = scanState.getValue();
            } while(!scanState.compareAndSet(old, ScanState.copy((ScanState)old, false, null, null, 0, ((ScanState)old).found.isEmpty() ?
                    "Tidak ada perangkat baru. Pastikan kunci kontak ON (dongle menyala) lalu cari lagi." :
                    null, 0xE)));
            break;
          }

          case -223687943: {
            if(!action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
              break;
            }
            BluetoothDevice device = PairingController.extractDevice(controller, intent);
            // Only a PIN request for the device being paired right now is answered. Other requests
            // are left for other receivers.
            if(device == null ||
                    !kotlin.jvm.internal.Intrinsics.areEqual(controller.scanState.getValue().pairing, device.getAddress()) ||
                    intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", -1) !=
                    BluetoothDevice.PAIRING_VARIANT_PIN) {
              break;
            }
            List pins = PairingController.PINS;
            int pinIndex = controller.pinIndex;
            int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(pins);
            // The index is clamped to the last PIN. For example, if the list held two PINs and
            // pinIndex were 2, pins[1] would be used.
            String pin = (String)pins.get(pinIndex > lastIndex ? lastIndex : pinIndex);
            Object result;
            // Any exception from setPin, such as a missing permission, becomes a failure result
            // and counts as false.
            try {
              byte[] bytes = pin.getBytes(kotlin.text.Charsets.UTF_8);
              result = device.setPin(bytes);
            }
            catch(Throwable e) {
              result = kotlin.ResultKt.createFailure(e);
            }

            // Only a PIN that was accepted aborts the broadcast, which keeps an ordered broadcast
            // from reaching later receivers. An error from abortBroadcast is swallowed.
            if((Boolean)(result instanceof kotlin.Result.Failure ? Boolean.FALSE : result)) {
              try {
                abortBroadcast();
              }
              catch(Throwable e) {
                kotlin.ResultKt.createFailure(e);
              }
            }
            break;
          }

          case 1167529923: {
            if(!action.equals("android.bluetooth.device.action.FOUND")) {
              break;
            }
            BluetoothDevice device = PairingController.extractDevice(controller, intent);
            // Devices already bonded and Bluetooth LE-only devices are never added to the scan
            // list.
            if(device == null ||
                    device.getBondState() == BluetoothDevice.BOND_BONDED ||
                    device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
              break;
            }

            // The label falls back from the device name, to the name extra in the intent, to the
            // address.
            String name = device.getName();
            if(name == null) {
              name = intent.getStringExtra("android.bluetooth.device.extra.NAME");
            }
            String label;
            if(name == null) {
              label = device.getAddress();
            }
            else {
              label = name;
            }

            PairedDevice found = new PairedDevice(label, device.getAddress());
            kotlinx.coroutines.flow.MutableStateFlow scanState;
            Object old;
            List updated;
            // Each retry rebuilds the list from the value just read, so a lost compareAndSet race
            // cannot bring back an old list.
            do {
              scanState = controller.scanState;
              old = scanState.getValue();
              ScanState current = (ScanState)old;
              // Every entry with the same address is dropped, so each address appears once after
              // the update.
              ArrayList others = new ArrayList();
              Iterator iterator = current.found.iterator();
              while(iterator.hasNext()) {
                Object entry = iterator.next();
                if(!kotlin.jvm.internal.Intrinsics.areEqual(((PairedDevice)entry).address, found.address)) {
                  others.add(entry);
                }
              }

              PairedDevice existing = null;
              Iterator existingIterator = current.found.iterator();
              while(existingIterator.hasNext()) {
                Object entry = existingIterator.next();
                if(kotlin.jvm.internal.Intrinsics.areEqual(((PairedDevice)entry).address, found.address)) {
                  existing = (PairedDevice)entry;
                  break;
                }
              }

              // An entry seen before keeps its label unless the device now reports a name.
              if(existing == null || name != null) {
                existing = found;
              }

              // The chosen entry is appended, then the whole list is sorted by DEVICE_ORDER before
              // it is stored.
              updated = kotlin.collections.CollectionsKt.plus(others, existing);
              PairingController.Companion.getClass();
            } while(!scanState.compareAndSet(old, ScanState.copy((ScanState)old,
                    false, kotlin.collections.CollectionsKt.sortedWith(updated, PairingController.DEVICE_ORDER), null, 0, null, 0x1D)));
            break;
          }

          case 2116862345: {
            if(!action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
              break;
            }
            BluetoothDevice device = PairingController.extractDevice(controller, intent);
            if(device == null) {
              break;
            }

            // A missing bond-state extra defaults to BOND_NONE, so it takes the failure path
            // below.
            int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.BOND_NONE);
            kotlinx.coroutines.flow.MutableStateFlow scanState = controller.scanState;
            // Bond changes for any device other than the one being paired are ignored.
            if(!kotlin.jvm.internal.Intrinsics.areEqual(((ScanState)scanState.getValue()).pairing, device.getAddress())) {
              break;
            }

            if(bondState != BluetoothDevice.BOND_NONE) {
              // BOND_BONDING and other in-between states change nothing.
              if(bondState != BluetoothDevice.BOND_BONDED) {
                break;
              }

              // An entry from the scan list is reused so its label is kept. Otherwise a new one is
              // built from the device name or its address.
              PairedDevice paired = null;
              Iterator iterator = ((ScanState)scanState.getValue()).found.iterator();
              while(iterator.hasNext()) {
                Object entry = iterator.next();
                if(kotlin.jvm.internal.Intrinsics.areEqual(((PairedDevice)entry).address, device.getAddress())) {
                  paired = (PairedDevice)entry;
                  break;
                }
              }

              if(paired == null) {
                String name = device.getName();
                if(name == null) {
                  name = device.getAddress();
                }
                paired = new PairedDevice(name, device.getAddress());
              }

              Object previous;
              int bondRev;
              ArrayList remaining;
              do {
                previous = scanState.getValue();
                ScanState current = (ScanState)previous;
                // Each successful bond raises bondRev by one and removes the device from the found
                // list.
                bondRev = current.bondRev + 1;
                remaining = new ArrayList();
                Iterator remainingIterator = current.found.iterator();
                while(remainingIterator.hasNext()) {
                  Object entry = remainingIterator.next();
                  if(!kotlin.jvm.internal.Intrinsics.areEqual(((PairedDevice)entry).address, device.getAddress())) {
                    remaining.add(entry);
                  }
                }
              } while(!scanState.compareAndSet(previous, ScanState.copy((ScanState)previous, false, remaining, null, bondRev, null, 1)));

              // Called once, after the loop, with the entry found before the loop.
              controller.store.invoke(paired);
              break;
            }

            // Bonding failed: try the next default PIN before reporting the failure.
            if(++controller.pinIndex < PairingController.PINS.size() && PairingController.tryNextPin(device)) {
              break;
            }

            Object old;
            do {
              old = scanState.getValue();
            } while(!scanState.compareAndSet(old, ScanState.copy((ScanState)old, false, null, null, 0,
                    "Pairing gagal (PIN 1234 dan 0000 ditolak). Coba pair lewat Setelan Bluetooth, lalu pilih di daftar atas.",
                    0xB)));
            break;
          }

          default:
            break;
        }
        return;
      }
    }
  }
}
