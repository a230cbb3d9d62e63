/*
 * Keeps a count of started activities and uses its move from zero to one as the signal that the
 * app came back to the foreground. The OBD work runs only when the app reports obdReady. It bases
 * every decision on the connection state read once at the start. The foreground flag is set to
 * true on each start and recomputed from the count on each stop.
 */
package app.diag.convert;

import app.obd.ConnectionState;
import app.obd.LoadStateJob;
import app.obd.ObdSession;
import app.obd.ObdServiceStarter;
import app.obd.ObdState;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import id.hucar.HuCarApp;
import id.hucar.obd.ObdService;

/**
 * Counts started activities. When the app comes back to the foreground it restarts the OBD
 * service, reconnects a Bluetooth link that has gone quiet and publishes the foreground flag.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Never negative: onActivityStopped clamps at zero, so an extra stop cannot push it below zero
   * and hide the next foreground entry.
   */
  public int startedCount;
  public final HuCarApp app;

  public ActivityTracker(final HuCarApp app) {
    this.app = app;
  }

  @Override
  public final void onActivityStarted(final Activity activity) {
    activity.getClass();
    // Post-increment compares the old value, so only the start that moves the count from 0 to 1
    // runs this block.
    if(this.startedCount++ == 0) {
      final HuCarApp app = this.app;
      if(app.obdReady) {
        final ObdSession conn = app.getObdConnector();
        final ConnectionState current = conn.connectionState.getValue().conn;
        // The service is restarted only while a link is wanted, connected or connecting, and only
        // if it is not running already.
        if(current == ConnectionState.CONNECTED || current == ConnectionState.CONNECTING) {
          ObdService.Companion.getClass();
          if(!ObdService.isRunning) {
            ObdServiceStarter.startObdService(conn.context);
          }
        }

        // The link counts as stale when nothing arrived for more than four seconds.
        if(current == ConnectionState.CONNECTED &&
                SystemClock.elapsedRealtime() - conn.lastUpdateTime > 4_000L) {
          kotlinx.coroutines.Job job = conn.getConnectJob();
          // While a connect job is still active, only scanActive is set and the link is
          // left open.
          if(job != null && job.isActive()) {
            conn.scanActive = true;
          }
          else {
            // The address is read before the link is closed and the state replaced.
            final String target = conn.connectionState.getValue().deviceAddress;
            conn.dataStore.getConnection().close();
            kotlinx.coroutines.flow.MutableStateFlow stateFlow = conn.connectionState;
            Object old;
            // Repeats until compareAndSet succeeds, so each attempt copies the value read just before it.
            do {
              old = stateFlow.getValue();
            } while(!stateFlow.compareAndSet(old, ObdState.copy((ObdState)old, ConnectionState.ERROR, "Bluetooth putus, menyambung ulang…", null, null, null,
                    null, null, null, null, 0.0, null, null, null, null, 0xFFF6)));

            // With no known address nothing reconnects, and the state is left at ERROR.
            if(target != null) {
              LoadStateJob reconnectJob = new LoadStateJob(conn, target, null);
              kotlinx.coroutines.BuildersKt.launch(conn.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, reconnectJob);
            }
          }
        }

        // current is the value read before the stale check. A link just marked ERROR above was
        // CONNECTED in that value, so it is not polled here, only reconnected.
        if(current == ConnectionState.IDLE || current == ConnectionState.ERROR) {
          conn.startPolling();
        }
      }
    }

    kotlinx.coroutines.flow.MutableStateFlow foreground = this.app.inForeground;
    Boolean visible = Boolean.TRUE;
    foreground.setValue(visible);
  }

  @Override
  public final void onActivityStopped(final Activity activity) {
    activity.getClass();
    // Example: a stop without a matching start gives 0 - 1 = -1, which is clamped to 0.
    int remaining = this.startedCount - 1;
    if(remaining < 0) {
      remaining = 0;
    }

    this.startedCount = remaining;
    kotlinx.coroutines.flow.MutableStateFlow foreground = this.app.inForeground;
    // The flag turns false only when the last started activity stops.
    Boolean visible = remaining > 0;
    foreground.setValue(visible);
  }

  @Override
  public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    activity.getClass();
  }

  @Override
  public final void onActivityResumed(final Activity activity) {
    activity.getClass();
  }

  @Override
  public final void onActivityPaused(final Activity activity) {
    activity.getClass();
  }

  @Override
  public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
    activity.getClass();
    outState.getClass();
  }

  @Override
  public final void onActivityDestroyed(final Activity activity) {
    activity.getClass();
  }
}
