package app.obd;

import android.content.Context;
import android.content.Intent;

import id.hucar.obd.ObdService;
import kotlin.jvm.internal.Intrinsics;

public final class ObdServiceStarter {
    public static void startObdService(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Any Throwable from starting the foreground service is caught and turned into a failed Result,
            // so callers never see it.
            context.startForegroundService(new Intent(context, ObdService.class));
        } catch (Throwable error) {
            kotlin.ResultKt.createFailure(error);
        }
    }
}
